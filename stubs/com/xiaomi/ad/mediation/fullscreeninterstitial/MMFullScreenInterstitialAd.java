/*
 * Stand-in for the Xiaomi ad mediation SDK: a loaded full-screen interstitial ad. showAd shows it
 * over the activity as a full-screen dialog and tells the interaction listener; closing the dialog
 * tells it the ad closed. The player's actions on the ad on screen (click, close) and a failed
 * render are methods here, so tests can drive them.
 */
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

public class MMFullScreenInterstitialAd {

    public interface FullScreenInterstitialAdInteractionListener {
        void onAdClicked(MMFullScreenInterstitialAd ad);

        void onAdClosed(MMFullScreenInterstitialAd ad);

        void onAdRenderFail(MMFullScreenInterstitialAd ad, int errType, String errCause);

        void onAdShown(MMFullScreenInterstitialAd ad);

        void onAdVideoComplete(MMFullScreenInterstitialAd ad);

        void onAdVideoSkipped(MMFullScreenInterstitialAd ad);
    }

    private static MMFullScreenInterstitialAd shownAd;

    private FullScreenInterstitialAdInteractionListener listener;
    private Dialog dialog;
    private View adView;

    MMFullScreenInterstitialAd() {
    }

    /**
     * The ad on screen, or null.
     */
    public static MMFullScreenInterstitialAd getShownAd() {
        return shownAd;
    }

    public void setInteractionListener(FullScreenInterstitialAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        adView = new View(activity);
        adView.setOnClickListener(v -> listener.onAdClicked(this));
        dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(adView);
        dialog.setOnDismissListener(d -> {
            shownAd = null;
            listener.onAdClosed(this);
        });
        dialog.show();
        shownAd = this;
        listener.onAdShown(this);
    }

    public void click() {
        adView.performClick();
    }

    public void close() {
        dialog.dismiss();
    }

    public void failRender(int errType, String errCause) {
        dialog.setOnDismissListener(null);
        dialog.dismiss();
        shownAd = null;
        listener.onAdRenderFail(this, errType, errCause);
    }
}
