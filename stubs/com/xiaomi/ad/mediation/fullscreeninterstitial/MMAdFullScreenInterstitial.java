/*
 * Stand-in for the Xiaomi ad mediation SDK (its ad network can't be reached here): loads
 * full-screen interstitial ads for a placement id. A placement id gives an ad; an empty one gives a
 * load error.
 */
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

public class MMAdFullScreenInterstitial {

    public interface FullScreenInterstitialAdListener {
        void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd ad);

        void onFullScreenInterstitialAdLoadError(MMAdError error);
    }

    private final String posId;

    public MMAdFullScreenInterstitial(Activity activity, String posId) {
        this.posId = posId;
    }

    public void onCreate() {
        // The real SDK readies its loader here; this stand-in has nothing to ready.
    }

    public void load(MMAdConfig config, FullScreenInterstitialAdListener listener) {
        if (posId == null || posId.isEmpty()) {
            listener.onFullScreenInterstitialAdLoadError(new MMAdError(MMAdError.NO_PLACEMENT, "no placement id"));
        } else {
            listener.onFullScreenInterstitialAdLoaded(new MMFullScreenInterstitialAd());
        }
    }
}
