/*
 * Names of the SharedPreferences files that the SDK keeps.
 */
package com.talrator.mysdk.core.data.sharedpreferences;

public enum PrefName {
    PREF_PrivacyPolicy("mysdk_privacy_policy");

    private final String name;

    PrefName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
