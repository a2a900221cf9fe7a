/*
 * The SDK's own SharedPreferences, opened at start by init.
 */
package com.talrator.mysdk.core.data.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

public enum PrefProvider {
    INSTANCE;

    private static final String PREFS_NAME = "mysdk_prefs";

    /**
     * Null until init runs, so getPrefs returns null before AppStartup.init has run.
     */
    private SharedPreferences prefs;

    /**
     * A later call opens the same "mysdk_prefs" file again. MODE_PRIVATE keeps the file to this
     * app.
     */
    public void init(Context ctx) {
        prefs = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public SharedPreferences getPrefs() {
        return prefs;
    }
}
