/*
 * Base of the channels' interstitial ads: keeps the listener that the game sets.
 */
package com.talrator.mysdk.core.advertising;

import com.talrator.mysdk.api.advertising.InterstitialAd;

public abstract class AbstractInterstitialAd implements InterstitialAd {

    protected InterstitialAd.Listener listener;

    public void setListener(InterstitialAd.Listener listener) {
        this.listener = listener;
    }
}
