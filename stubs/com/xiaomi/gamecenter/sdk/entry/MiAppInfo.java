/*
 * Stand-in for the Xiaomi game SDK (not available outside Xiaomi's store builds): the app's info
 * that the SDK is started with.
 */
package com.xiaomi.gamecenter.sdk.entry;

public class MiAppInfo {

    private String appId;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
