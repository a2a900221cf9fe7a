/*
 * Wraps a full-screen interstitial from the mediation SDK as the host framework's interstitial ad,
 * and tracks its progress in state. Instances built by create are registered on the EventBus.
 * onMainActivityEntered then builds adInterstitial and calls loadAd, which moves NOT_LOADED to
 * LOADING and runs the SDK load in the foreground activity. The SDK answers through
 * onFullScreenInterstitialAdLoaded, which stores loadedAd, sets LOADED and notifies
 * adReadyListener, or through onFullScreenInterstitialAdLoadError, which resets the state and
 * retries after a minute. show attaches this object as the interaction listener and shows loadedAd
 * on the UI thread. A close reloads at once, and a render failure reloads after a minute.
 */
package com.talrator.plugins.xiaomi.ads;

import android.app.Activity;
import android.os.CountDownTimer;

import com.talrator.mysdk.api.advertising.AdReadyListener;
import com.talrator.mysdk.api.advertising.InterstitialAd;
import com.talrator.mysdk.core.advertising.AbstractInterstitialAd;
import com.talrator.mysdk.core.advertising.AdLoadState;
import com.talrator.mysdk.core.advertising.AdProvider;
import com.talrator.mysdk.core.app.ForegroundActivityExecutor;
import com.talrator.mysdk.core.events.MainActivityEnteredEvent;
import com.talrator.mysdk.core.log.Logger;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

public class XiaomiInterstitial extends AbstractInterstitialAd
        implements AdProvider<InterstitialAd>,
        MMAdFullScreenInterstitial.FullScreenInterstitialAdListener,
        MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener {

    /**
     * Guards loadAd: only NOT_LOADED starts a request, so calls made while LOADING or LOADED do
     * nothing until a callback resets the state.
     */
    private AdLoadState state = AdLoadState.NOT_LOADED;

    private static final Logger logger = Logger.getLogger(XiaomiInterstitial.class);

    private final String posId;

    /**
     * Null until the first MainActivityEnteredEvent, and loadAd's task dereferences it, so a load
     * needs that event to have arrived first.
     */
    private MMAdFullScreenInterstitial adInterstitial;
    /**
     * Holds the last non-null ad handed over by the SDK; show uses it and each successful load
     * replaces it.
     */
    private MMFullScreenInterstitialAd loadedAd;

    /**
     * May be set before or after a load finishes, since setAdReadyListener also fires when the ad
     * is already LOADED.
     */
    private AdReadyListener<InterstitialAd> adReadyListener;

    public XiaomiInterstitial(String posId) {
        this.posId = posId;
    }

    /**
     * Builds a new config for each load request, tied to the activity the load task runs in: 1080
     * by 1920 image size, 450 by 300 view size, deeplinks allowed.
     */
    private MMAdConfig config(Activity activity) {
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.imageHeight = 1920;
        adConfig.imageWidth = 1080;
        adConfig.viewHeight = 300;
        adConfig.viewWidth = 450;
        adConfig.setInsertActivity(activity);
        return adConfig;
    }

    /**
     * Build instances through this method. It registers the instance on the EventBus so
     * onMainActivityEntered receives MainActivityEnteredEvent, and adInterstitial is only created there.
     */
    public static XiaomiInterstitial create(String posId) {
        XiaomiInterstitial xiaomiInterstitial = new XiaomiInterstitial(posId);
        EventBus.getDefault().register(xiaomiInterstitial);
        return xiaomiInterstitial;
    }

    @Override
    public boolean isLoaded() {
        return state == AdLoadState.LOADED;
    }

    public void loadAd() {
        if (state == AdLoadState.NOT_LOADED) {
            // The state is set before the task is queued, so a second loadAd before any callback
            // sees LOADING and is ignored.
            state = AdLoadState.LOADING;
            logger.i("MySDK_Ads", "Start to load Xiaomi interstitial Video Ad");
            ForegroundActivityExecutor.INSTANCE.executeInActivity(new ForegroundActivityExecutor.Task() {
                @Override
                public void execute(Activity activity) {
                    // The SDK reports the result through this object's
                    // FullScreenInterstitialAdListener methods below.
                    adInterstitial.load(config(activity), XiaomiInterstitial.this);
                }
            });
        }
    }

    @Override
    public void onAdClicked(MMFullScreenInterstitialAd interstitialAd) {
        logger.i("MySDK_Ads", "onAdClicked");
        // The superclass listener may be unset, so each interaction callback checks it before
        // forwarding.
        if (listener != null) {
            listener.onClicked();
        }
    }

    @Override
    public void onAdClosed(MMFullScreenInterstitialAd interstitialAd) {
        logger.i("MySDK_Ads", "onAdClosed");
        if (listener != null) {
            listener.onClosed();
        }
        // The reset has to come before loadAd, because its NOT_LOADED guard would otherwise skip
        // the request. This chains a fresh load after every close.
        state = AdLoadState.NOT_LOADED;
        loadAd();
    }

    @Override
    public void onAdRenderFail(MMFullScreenInterstitialAd interstitialAd, int errType, String errCause) {
        logger.i("MySDK_Ads", "onAdRenderFail");
        if (listener != null) {
            listener.onError(errType, errCause);
        }
        state = AdLoadState.NOT_LOADED;
        // With the interval equal to the total time, onTick does no work and onFinish runs once
        // after 60 * 1000 = 60000 ms. If nothing else has started a load by then, the state is
        // still NOT_LOADED and loadAd requests again.
        new CountDownTimer(60 * 1000, 60 * 1000) {
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                loadAd();
            }
        }.start();
    }

    @Override
    public void onAdShown(MMFullScreenInterstitialAd interstitialAd) {
        logger.i("MySDK_Ads", "onAdShown");
        if (listener != null) {
            listener.onShown();
        }
    }

    @Override
    public void onAdVideoComplete(MMFullScreenInterstitialAd interstitialAd) {
        logger.i("MySDK_Ads", "onAdVideoComplete");
    }

    @Override
    public void onAdVideoSkipped(MMFullScreenInterstitialAd interstitialAd) {
        logger.i("MySDK_Ads", "onAdVideoSkipped");
    }

    @Override
    public void onFullScreenInterstitialAdLoadError(MMAdError adError) {
        logger.i("MySDK_Ads", "onFullScreenInterstitialAdLoadError: " + adError);
        state = AdLoadState.NOT_LOADED;
        // Same one-minute retry as a render failure, but the load error is only logged and is not
        // passed to the listener.
        new CountDownTimer(60 * 1000, 60 * 1000) {
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                loadAd();
            }
        }.start();
    }

    @Override
    public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd interstitialAd) {
        // A null ad is logged and state goes back to NOT_LOADED, so a later loadAd starts a new
        // request. loadedAd and the ready listener are left as they were.
        if (null != interstitialAd) {
            logger.i("MySDK_Ads", "interstitial Ad Loaded");
            loadedAd = interstitialAd;
            state = AdLoadState.LOADED;
            if (null != adReadyListener) {
                adReadyListener.onAdReady(this);
            } else {
                logger.i("MySDK_Ads", "ad loaded, but adReadyListener is null.");
            }
        } else {
            logger.i("MySDK_Ads", "loaded success, but ad is null.");
            state = AdLoadState.NOT_LOADED;
        }
    }

    @Subscribe
    public void onMainActivityEntered(MainActivityEnteredEvent event) {
        // Created here because it needs the game's activity. A later MainActivityEnteredEvent replaces it
        // and starts a load.
        adInterstitial = new MMAdFullScreenInterstitial(event.getActivity(), posId);
        adInterstitial.onCreate();
        loadAd();
    }

    @Override
    public void setAdReadyListener(
            AdReadyListener<InterstitialAd> adReadyListener) {
        this.adReadyListener = adReadyListener;
        // Covers an ad that arrived before any listener was set; the loaded callback could only
        // log it then, so the new listener is told here.
        if(isLoaded())
            this.adReadyListener.onAdReady(this);
    }

    @Override
    public void show() {
        ForegroundActivityExecutor.INSTANCE.executeInActivity(new ForegroundActivityExecutor.Task() {
            @Override
            public void execute(final Activity activity) {
                // The interaction listener is attached on each show, so close, click and render
                // callbacks reach this object and can drive the reload.
                loadedAd.setInteractionListener(XiaomiInterstitial.this);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadedAd.showAd(activity);
                    }
                });
            }
        });
    }
}
