/*
 * Adapts a rewarded video from the mediation SDK to the host framework's rewarded ad, using the
 * same lifecycle as the interstitial. create registers the instance on the EventBus.
 * onMainActivityEntered builds videoAd and loads. The loaded callback stores loadedAd, sets LOADED
 * and notifies adReadyListener, and a load error retries after a minute. showAd shows only in the
 * LOADED state, and in the NOT_LOADED state it starts a load instead. During playback, the
 * rewarded and skipped flags decide what the listener hears: a reward sends onComplete, a skip
 * sends onCancel, and a close with neither sends onCancel. The close then clears the flags and
 * reloads.
 */
package com.talrator.plugins.xiaomi.ads;

import android.app.Activity;
import android.os.CountDownTimer;

import com.talrator.mysdk.api.advertising.AdReadyListener;
import com.talrator.mysdk.api.advertising.RewardedVideoAd;
import com.talrator.mysdk.core.advertising.AbstractRewardedVideoAd;
import com.talrator.mysdk.core.advertising.AdLoadState;
import com.talrator.mysdk.core.advertising.AdProvider;
import com.talrator.mysdk.core.app.ForegroundActivityExecutor;
import com.talrator.mysdk.core.events.MainActivityEnteredEvent;
import com.talrator.mysdk.core.log.Logger;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

public class XiaomiRewardedVideo extends AbstractRewardedVideoAd
        implements AdProvider<RewardedVideoAd>,
        MMAdRewardVideo.RewardVideoAdListener,
        MMRewardVideoAd.RewardVideoAdInteractionListener {
    private static final Logger logger = Logger.getLogger(XiaomiRewardedVideo.class);

    /**
     * Set by onAdReward and read by onAdClosed to suppress the cancel; cleared on every close.
     */
    private boolean rewarded = false;
    /**
     * Set by onAdVideoSkipped, which reports the cancel itself, so onAdClosed does not report it
     * again. It is cleared on close with rewarded.
     */
    private boolean skipped = false;

    private final String posId;

    private MMRewardVideoAd loadedAd;
    private MMAdRewardVideo videoAd;

    private AdLoadState state = AdLoadState.NOT_LOADED;

    private AdReadyListener<RewardedVideoAd> adReadyListener;

    public XiaomiRewardedVideo(String posId) {
        this.posId = posId;
    }

    public static XiaomiRewardedVideo create(String posId) {
        XiaomiRewardedVideo rewardedVideoAd = new XiaomiRewardedVideo(posId);
        EventBus.getDefault().register(rewardedVideoAd);
        return rewardedVideoAd;
    }

    /**
     * Fresh config per request, tied to the activity the load runs in; view and image are both
     * 1080 by 1920.
     */
    public MMAdConfig config(Activity activity) {
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.imageHeight = 1920;
        adConfig.imageWidth = 1080;
        adConfig.viewHeight = 1920;
        adConfig.viewWidth = 1080;
        adConfig.setRewardVideoActivity(activity);
        return adConfig;
    }

    @Override
    public boolean isLoaded() {
        return state == AdLoadState.LOADED;
    }

    /**
     * Has no state guard, so each call queues a request. The state becomes LOADING only when the
     * task runs in an activity, not when it is queued.
     */
    void loadAd() {
        logger.i("MySDK_Ads", "Start to load Xiaomi Rewarded Video Ad");
        ForegroundActivityExecutor.INSTANCE.executeInActivity(new ForegroundActivityExecutor.Task() {
            @Override
            public void execute(Activity activity) {
                state = AdLoadState.LOADING;
                videoAd.load(config(activity), XiaomiRewardedVideo.this);
            }
        });
    }

    @Override
    public void onAdClicked(MMRewardVideoAd rewardVideoAd) {
        logger.i("MySDK_Ads", "Ad is clicked");
    }

    @Override
    public void onAdClosed(MMRewardVideoAd rewardVideoAd) {
        logger.i("MySDK_Ads", "Ad closed");
        // Closing without a reward reports a cancel, unless a skip already did. With a reward,
        // onComplete was already sent from onAdReward.
        if (!rewarded && !skipped) {
            logger.i("MySDK_Ads", "listener onCancel()");
            // listener comes from the superclass and is used here without a null check.
            listener.onCancel();
        }
        // The flags and the state are cleared before reloading, so the next ad starts fresh.
        rewarded = false;
        skipped = false;
        state = AdLoadState.NOT_LOADED;
        // Resetting to NOT_LOADED first keeps isLoaded false while the replacement ad is fetched.
        loadAd();
    }

    @Override
    public void onAdError(MMRewardVideoAd rewardVideoAd, MMAdError adError) {
        logger.i("MySDK_Ads", "Ad error: " + adError);
        // Forwards the SDK's code and message, then reloads at once rather than after the
        // one-minute delay used for load errors.
        listener.onError(adError.errorCode, adError.errorMessage);
        state = AdLoadState.NOT_LOADED;
        loadAd();
    }

    @Override
    public void onAdReward(MMRewardVideoAd rewardVideoAd, MMAdReward adReward) {
        logger.i("MySDK_Ads", "Ad reward");
        rewarded = true;
        // Sends the rewards held by the superclass. The flag is set first so the close that
        // follows does not also cancel.
        listener.onComplete(rewards);
    }

    @Override
    public void onAdShown(MMRewardVideoAd rewardVideoAd) {
        logger.i("MySDK_Ads", "Ad is shown");
    }

    @Override
    public void onAdVideoComplete(MMRewardVideoAd rewardVideoAd) {
        logger.i("MySDK_Ads", "onAdVideoComplete");
    }

    @Override
    public void onAdVideoSkipped(MMRewardVideoAd rewardVideoAd) {
        logger.i("MySDK_Ads", "Ad skipped");
        skipped = true;
        listener.onCancel();
    }

    @Subscribe
    public void onMainActivityEntered(MainActivityEnteredEvent event) {
        // Each event builds a new videoAd bound to that event's activity and starts a load.
        videoAd = new MMAdRewardVideo(event.getActivity(), posId);
        videoAd.onCreate();
        loadAd();
    }

    @Override
    public void onRewardVideoAdLoadError(MMAdError adError) {
        logger.i("MySDK_Ads", "Ad load error: " + adError);
        state = AdLoadState.NOT_LOADED;
        // One-shot timer: the interval equals the total, so onFinish calls loadAd once after 60000
        // ms.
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
    public void onRewardVideoAdLoaded(MMRewardVideoAd rewardVideoAd) {
        // A null ad is logged and state goes back to NOT_LOADED, so showAd starts a new load.
        // loadedAd stays as it was.
        if (null != rewardVideoAd) {
            logger.i("MySDK_Ads", "Ad loaded");
            loadedAd = rewardVideoAd;
            state = AdLoadState.LOADED;
            if(null != adReadyListener) {
                adReadyListener.onAdReady(this);
            }else{
                logger.e("MySDK_Ads", "adReadyListener is null");
            }
        } else {
            logger.i("MySDK_Ads", "Ad loaded, but Ad is null");
            state = AdLoadState.NOT_LOADED;
        }
    }

    @Override
    public void setAdReadyListener(
            AdReadyListener<RewardedVideoAd> adReadyListener) {
        this.adReadyListener = adReadyListener;
        // Fires at once if an ad loaded before any listener was attached, since the loaded
        // callback only logged then.
        if(isLoaded())
            this.adReadyListener.onAdReady(this);
    }

    @Override
    public void show() {
        showAd();
    }

    public void showAd() {
        ForegroundActivityExecutor.INSTANCE.executeInActivity(new ForegroundActivityExecutor.Task() {
            @Override
            public void execute(final Activity activity) {
                // If the state is LOADING, neither branch runs and the call does nothing. If it is
                // NOT_LOADED, a load starts but nothing is shown, so the caller must call show
                // again after onAdReady.
                if (state == AdLoadState.LOADED) {
                    logger.i("MySDK_Ads", "XiaomiRewardedVideo showAd");
                    // Attached per show so close, reward and skip callbacks reach this object.
                    loadedAd.setInteractionListener(XiaomiRewardedVideo.this);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadedAd.showAd(activity);
                        }
                    });
                } else if (state == AdLoadState.NOT_LOADED) {
                    loadAd();
                }
            }
        });
    }
}
