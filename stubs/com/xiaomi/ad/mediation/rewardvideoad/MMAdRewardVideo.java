/*
 * Stand-in for the Xiaomi ad mediation SDK (its ad network can't be reached here): loads reward
 * video ads for a placement id. A placement id gives an ad; an empty one gives a load error.
 */
package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

public class MMAdRewardVideo {

    public interface RewardVideoAdListener {
        void onRewardVideoAdLoaded(MMRewardVideoAd ad);

        void onRewardVideoAdLoadError(MMAdError error);
    }

    private final String posId;

    public MMAdRewardVideo(Activity activity, String posId) {
        this.posId = posId;
    }

    public void onCreate() {
        // The real SDK readies its loader here; this stand-in has nothing to ready.
    }

    public void load(MMAdConfig config, RewardVideoAdListener listener) {
        if (posId == null || posId.isEmpty()) {
            listener.onRewardVideoAdLoadError(new MMAdError(MMAdError.NO_PLACEMENT, "no placement id"));
        } else {
            listener.onRewardVideoAdLoaded(new MMRewardVideoAd());
        }
    }
}
