/*
 * Settings that the login gate reads. The game activity is the SDK's MAIN_ACTIVITY setting (the
 * one PlaytimeHandler compares against). The installation id is made once, at its first read, and
 * kept in the SDK's preferences, so it stays the same for as long as the app is installed.
 */
package com.talrator.common;

import android.content.SharedPreferences;

import com.talrator.mysdk.core.data.sharedpreferences.PrefProvider;
import com.talrator.mysdk.core.settings.Config;

import java.security.SecureRandom;

public enum Settings {
    Instance;

    private static final String KEY_INSTALLATION_ID = "installation_id";

    public String getGameActivityName() {
        return PrefProvider.INSTANCE.getPrefs().getString(Config.MAIN_ACTIVITY.key(), Config.MAIN_ACTIVITY.defValue() + "");
    }

    public synchronized long getInstallationID() {
        SharedPreferences prefs = PrefProvider.INSTANCE.getPrefs();
        if (!prefs.contains(KEY_INSTALLATION_ID)) {
            prefs.edit().putLong(KEY_INSTALLATION_ID, new SecureRandom().nextLong()).apply();
        }
        return prefs.getLong(KEY_INSTALLATION_ID, 0);
    }
}
