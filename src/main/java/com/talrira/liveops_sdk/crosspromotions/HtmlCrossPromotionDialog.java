/*
 * Shows one cross promotion: its page is loaded into a WebView inside a dialog, and the page talks
 * back through a CrossPromotionInterface. The dialog appears only when the page says it has
 * loaded. Yes opens the promoted target, no just closes, never closes and keeps that promotion
 * from being shown again. The page's calls arrive on a WebView thread, so window work is posted to
 * the UI thread.
 */
package com.talrira.liveops_sdk.crosspromotions;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.Window;
import android.webkit.WebView;

import com.talrira.liveops_sdk.LiveopsManager;
import com.talrira.liveops_sdk.utils.Log;

public class HtmlCrossPromotionDialog {

    static final String JS_INTERFACE_NAME = "CrossPromotion";
    private static final String NEVER_SHOW_PREFIX = "CROSS_PROMOTION_NEVER_SHOW_";

    private final Activity mActivity;
    private final String mPromotionId;
    private final String mPageUrl;
    private final String mTargetUrl;
    private Dialog mDialog;

    public HtmlCrossPromotionDialog(Activity activity, String promotionId, String pageUrl, String targetUrl) {
        mActivity = activity;
        mPromotionId = promotionId;
        mPageUrl = pageUrl;
        mTargetUrl = targetUrl;
    }

    /**
     * Builds the dialog and starts loading the page; returns false, building nothing, for a
     * promotion the player asked never to see again.
     */
    public boolean show() {
        if (LiveopsManager.getPrefValueInt(mActivity, NEVER_SHOW_PREFIX + mPromotionId, 0) != 0) {
            Log.d(LiveopsManager.TAG, "promotion not shown again: " + mPromotionId);
            return false;
        }
        WebView webView = new WebView(mActivity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new CrossPromotionInterface(mActivity, this), JS_INTERFACE_NAME);
        mDialog = new Dialog(mActivity);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(webView);
        webView.loadUrl(mPageUrl);
        return true;
    }

    public void onPromotionLoaded() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mDialog.show();
            }
        });
    }

    public void dismissPromotion() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mDialog.dismiss();
            }
        });
    }

    public void yesButtonClicked() {
        mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mTargetUrl)));
    }

    public void noButtonClicked() {
        Log.d(LiveopsManager.TAG, "promotion refused: " + mPromotionId);
    }

    public void neverButtonClicked() {
        LiveopsManager.setPrefValueInt(mActivity, NEVER_SHOW_PREFIX + mPromotionId, 1);
    }
}
