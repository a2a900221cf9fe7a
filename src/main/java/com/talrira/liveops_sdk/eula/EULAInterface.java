/*
 * The bridge that EULAWindow gives its agreement page: the page's accept and cancel buttons call
 * these methods by name, and each is passed to the window. Calls arrive on a thread that WebView
 * owns; the window posts its own dismissal to the UI thread.
 */
package com.talrira.liveops_sdk.eula;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.talrira.liveops_sdk.LiveopsManager;
import com.talrira.liveops_sdk.utils.Log;

public class EULAInterface {

    private final Activity mActivity;
    private final EULAWindow mEulaWindow;

    public EULAInterface(Activity activity, EULAWindow eulaWindow) {
        mActivity = activity;
        mEulaWindow = eulaWindow;
    }

    @JavascriptInterface
    public void accept() {
        Log.d(LiveopsManager.TAG, "EULA accepted on " + mActivity.getLocalClassName());
        mEulaWindow.onEulaAccepted();
    }

    @JavascriptInterface
    public void cancel() {
        Log.d(LiveopsManager.TAG, "EULA canceled on " + mActivity.getLocalClassName());
        mEulaWindow.onEulaCanceled();
    }
}
