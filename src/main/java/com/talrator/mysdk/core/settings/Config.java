/*
 * SDK settings kept in PrefProvider's preferences: each has its key and the value used when none
 * is stored. The main activity is the game's activity.
 */
package com.talrator.mysdk.core.settings;

public enum Config {
    MAIN_ACTIVITY("main_activity", "com.talrira.hcr2.AppActivity");

    private final String key;
    private final Object defValue;

    Config(String key, Object defValue) {
        this.key = key;
        this.defValue = defValue;
    }

    public String key() {
        return key;
    }

    public Object defValue() {
        return defValue;
    }
}
