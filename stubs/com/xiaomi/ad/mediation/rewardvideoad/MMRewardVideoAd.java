/*
 * Stand-in for the Xiaomi ad mediation SDK: a loaded reward video ad. showAd shows it over the
 * activity as a full-screen dialog and tells the interaction listener; closing the dialog tells it
 * the ad closed. The player's actions on the ad on screen (click, watch to the end, skip, close)
 * and a playback error are methods here, so tests can drive them.
 */
package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Activity;

import com.xiaomi.ad.mediation.FullScreenAdWindow;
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
    private FullScreenAdWindow window;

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
        window.close();
    }

    public void fail(int errorCode, String errorMessage) {
        window.closeSilently();
        shownAd = null;
        listener.onAdError(this, new MMAdError(errorCode, errorMessage));
    }
}
