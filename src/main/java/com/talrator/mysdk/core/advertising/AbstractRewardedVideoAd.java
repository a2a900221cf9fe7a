/*
 * Base of the channels' rewarded video ads: keeps the listener and the rewards that the game sets.
 */
package com.talrator.mysdk.core.advertising;

import com.talrator.mysdk.api.advertising.RewardedVideoAd;

public abstract class AbstractRewardedVideoAd implements RewardedVideoAd {

    protected RewardedVideoAd.Listener listener;
    protected int rewards;

    public void setListener(RewardedVideoAd.Listener listener) {
        this.listener = listener;
    }

    public void setRewards(int rewards) {
        this.rewards = rewards;
    }
}
