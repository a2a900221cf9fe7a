/*
 * The live-ops library's entry object: it knows the game's activity (handed in when the game makes
 * it), names the library's log tag, and keeps the library's small values (strings and ints) through
 * ApplicationSettings.
 */
package com.talrira.liveops_sdk;

import android.app.Activity;
import android.content.Context;

import com.talrira.liveops_sdk.settings.ApplicationSettings;

public class LiveopsManager {

    public static final String TAG = "LiveopsManager";

    private final Activity mActivity;

    public LiveopsManager(Activity activity) {
        mActivity = activity;
    }

    public Activity getActivity() {
        return mActivity;
    }

    public static String getPrefValueString(Context context, String key, String defValue) {
        return ApplicationSettings.getValueString(context, key, defValue);
    }

    public static void setPrefValueString(Context context, String key, String value) {
        ApplicationSettings.setValue(context, key, value);
    }

    public static int getPrefValueInt(Context context, String key, int defValue) {
        return ApplicationSettings.getValueInt(context, key, defValue);
    }

    /**
     * Kept as its decimal string, which is how ApplicationSettings stores every value and what
     * getValueInt parses back.
     */
    public static void setPrefValueInt(Context context, String key, int value) {
        ApplicationSettings.setValue(context, key, String.valueOf(value));
    }
}
