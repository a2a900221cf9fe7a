/*
 * A rewarded video ad that the game shows once it is loaded. Its listener hears whether the player
 * earned the rewards.
 */
package com.talrator.mysdk.api.advertising;

public interface RewardedVideoAd {
    boolean isLoaded();

    void show();

    interface Listener {
        void onComplete(int rewards);

        void onCancel();

        void onError(int errorCode, String errorMessage);
    }
}
