/*
 * A full-screen interstitial ad that the game shows once it is loaded. Its listener hears how a
 * showing goes.
 */
package com.talrator.mysdk.api.advertising;

public interface InterstitialAd {
    boolean isLoaded();

    void show();

    interface Listener {
        void onShown();

        void onClicked();

        void onClosed();

        void onError(int errorCode, String errorMessage);
    }
}
