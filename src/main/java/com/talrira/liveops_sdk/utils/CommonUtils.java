/*
 * Small helpers shared by the live-ops classes: log writes a debug line under the library's tag.
 */
package com.talrira.liveops_sdk.utils;

import com.talrira.liveops_sdk.LiveopsManager;

public class CommonUtils {

    public static void log(String msg) {
        Log.d(LiveopsManager.TAG, msg);
    }
}
