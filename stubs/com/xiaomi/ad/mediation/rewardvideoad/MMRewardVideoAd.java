/*
 * Stand-in for the Xiaomi ad mediation SDK: a loaded reward video ad. showAd shows it over the
 * activity as a full-screen dialog and tells the interaction listener; closing the dialog tells it
 * the ad closed. The player's actions on the ad on screen (click, watch to the end, skip, close)
 * and a playback error are methods here, so tests can drive them.
 */
package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.xiaomi.ad.mediation.MMAdError;

public class MMRewardVideoAd {

    public interface RewardVideoAdInteractionListener {
        void onAdClicked(MMRewardVideoAd ad);

        void onAdClosed(MMRewardVideoAd ad);

        void onAdError(MMRewardVideoAd ad, MMAdError error);

        void onAdReward(MMRewardVideoAd ad, MMAdReward reward);

        void onAdShown(MMRewardVideoAd ad);

        void onAdVideoComplete(MMRewardVideoAd ad);

        void onAdVideoSkipped(MMRewardVideoAd ad);
    }

    private static MMRewardVideoAd shownAd;

    private RewardVideoAdInteractionListener listener;
    private Dialog dialog;
    private View adView;

    MMRewardVideoAd() {
    }

    /**
     * The ad on screen, or null.
     */
    public static MMRewardVideoAd getShownAd() {
        return shownAd;
    }

    public void setInteractionListener(RewardVideoAdInteractionListener listener) {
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

    /**
     * The video plays to its end, which earns the reward.
     */
    public void watchToEnd() {
        listener.onAdReward(this, new MMAdReward());
        listener.onAdVideoComplete(this);
    }

    public void skip() {
        listener.onAdVideoSkipped(this);
    }

    public void close() {
        dialog.dismiss();
    }

    public void fail(int errorCode, String errorMessage) {
        dialog.setOnDismissListener(null);
        dialog.dismiss();
        shownAd = null;
        listener.onAdError(this, new MMAdError(errorCode, errorMessage));
    }
}
