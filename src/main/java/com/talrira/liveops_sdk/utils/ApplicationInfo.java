/*
 * The application section of a live-ops server response, kept as the server sent it.
 */
package com.talrira.liveops_sdk.utils;

import org.json.JSONObject;

public class ApplicationInfo {

    private final JSONObject mInfo;

    public ApplicationInfo(JSONObject info) {
        mInfo = info;
    }
}
