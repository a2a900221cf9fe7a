/*
 * Stand-in for the Xiaomi ad mediation SDK: a loaded full-screen interstitial ad. showAd shows it
 * over the activity as a full-screen dialog and tells the interaction listener; closing the dialog
 * tells it the ad closed. The player's actions on the ad on screen (click, close) and a failed
 * render are methods here, so tests can drive them.
 */
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.app.Activity;

import com.xiaomi.ad.mediation.FullScreenAdWindow;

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
    private FullScreenAdWindow window;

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
        window = new FullScreenAdWindow(activity, () -> listener.onAdClicked(this), () -> {
            shownAd = null;
            listener.onAdClosed(this);
        });
        shownAd = this;
        listener.onAdShown(this);
    }

    public void click() {
        window.click();
    }

    public void close() {
        window.close();
    }

    public void failRender(int errType, String errCause) {
        window.closeSilently();
        shownAd = null;
        listener.onAdRenderFail(this, errType, errCause);
    }
}
