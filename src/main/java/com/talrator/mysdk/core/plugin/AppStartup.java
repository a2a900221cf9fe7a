/*
 * Start of the SDK. init readies the core singletons that need a Context, then runs each start-up
 * plug-in that the manifest lists: application meta-data named after the Initializer's class, with
 * the value "mysdk.startup". Each plug-in is created once, after its dependencies.
 */
package com.talrator.mysdk.core.plugin;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.talrator.mysdk.core.app.ForegroundActivityExecutor;
import com.talrator.mysdk.core.data.sharedpreferences.PrefProvider;
import com.talrator.mysdk.core.features.privacypolicy.PrivacyPolicyManager;
import com.talrator.mysdk.core.log.Logger;
import com.talrator.mysdk.core.util.ResourceProvider;

import java.util.HashMap;
import java.util.Map;

public enum AppStartup {
    INSTANCE;

    private static final String STARTUP_VALUE = "mysdk.startup";
    private static final Logger logger = Logger.getLogger(AppStartup.class);

    /**
     * Maps each Initializer class to the object its create returned. doInitialize uses it to
     * create a plug-in only once, even when several others list it as a dependency.
     */
    private final Map<Class<?>, Object> initialized = new HashMap<>();

    public void init(Context ctx) {
        Context appContext = ctx.getApplicationContext();
        // The core singletons are set up before any plug-in, so a plug-in's create can already use
        // the preferences, resources, privacy-policy state and foreground-activity tracking.
        ForegroundActivityExecutor.INSTANCE.init(appContext);
        PrefProvider.INSTANCE.init(appContext);
        ResourceProvider.INSTANCE.init(appContext);
        PrivacyPolicyManager.INSTANCE.init(appContext);

        // Cleared so that a second init creates every plug-in again instead of keeping the ones
        // made by the first call.
        initialized.clear();
        try {
            Bundle metaData = appContext.getPackageManager().getApplicationInfo(
                    appContext.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // With no application meta-data there are no plug-ins to run, but the core singletons
            // above are already set up.
            if (metaData == null) {
                return;
            }
            for (String key : metaData.keySet()) {
                // Only the value decides whether a key is used, and the key must then be a full
                // class name. A class that isn't an Initializer is skipped; a class that can't be
                // loaded stops start-up with IllegalStateException.
                if (STARTUP_VALUE.equals(metaData.get(key))) {
                    Class<?> cls = Class.forName(key);
                    if (Initializer.class.isAssignableFrom(cls)) {
                        doInitialize(cls.asSubclass(Initializer.class), appContext);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new IllegalStateException("Start-up plug-ins could not be read", e);
        }
    }

    private void doInitialize(Class<? extends Initializer> cls, Context ctx) {
        // The check comes before the dependencies are walked, so a dependency shared by several
        // plug-ins is created only the first time.
        if (initialized.containsKey(cls)) {
            return;
        }
        try {
            // Needs a no-arg constructor that can be called from here; otherwise the reflective
            // exception is rethrown as IllegalStateException naming the class.
            Initializer<?> initializer = cls.getDeclaredConstructor().newInstance();
            // Dependencies are created depth-first before this plug-in. If A lists B and B lists
            // C, creation runs C, then B, then A.
            for (Class<? extends Initializer<?>> dependency : initializer.dependencies()) {
                doInitialize(dependency, ctx);
            }
            logger.i("MySDK_Startup", "Initializing " + cls.getName());
            // The plug-in is recorded only after create returns, so one whose create throws is not
            // marked as done.
            initialized.put(cls, initializer.create(ctx));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Start-up plug-in " + cls.getName() + " could not be created", e);
        }
    }
}
