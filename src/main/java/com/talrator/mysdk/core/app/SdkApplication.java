/*
 * Application class whose onCreate runs AppStartup initialization with the application context,
 * unless Z.a(this) returns true, in which case it only calls the superclass onCreate.
 * attachBaseContext starts the native crash support through CrashpadLoader.
 */
package com.talrator.mysdk.core.app;

import android.content.Context;

import com.talrator.mysdk.core.plugin.AppStartup;

import no.zenrevel.backtrace_support.CrashpadLoader;
import wevpkhq.C;
import wevpkhq.Z;

public class SdkApplication extends C {
    static {
        Z.a();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        CrashpadLoader.onAttachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        if(Z.a(this)) {
            super.onCreate();
            return;
        }
        super.onCreate();

        AppStartup.INSTANCE.init(getApplicationContext());
    }
}
