/*
 * Splash activity that shows a splash ad from the mediation SDK in the layout's splash container,
 * then leaves through moveToNextActivity. onCreate reads the timeout from the intent, builds
 * MMAdSplash with the position id from manifest metadata, and requests the ad. canJump ties the ad
 * callbacks to the activity lifecycle so the splash is left only while the activity is in the
 * foreground. A load or show error leaves at once.
 */
package com.talrator.plugins.xiaomi.ads;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import com.talrator.mysdk.core.activity.SplashActivity;
import com.talrator.mysdk.core.log.Logger;
import com.talrator.mysdk.core.util.MetaDataReader;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.splashad.MMAdSplash;

public class XiaomiSplashAd extends SplashActivity {

    private MMAdSplash mAdSplash;

    private static final Logger logger = Logger.getLogger(XiaomiSplashAd.class);

    /**
     * False while paused. It becomes true after onResume, or when a dismiss or skip arrives while
     * the activity is not resumed, so the next onResume moves on.
     */
    private Boolean canJump = false;
    /**
     * Default ad timeout, replaced by the intent's "timeout" int extra and passed as
     * splashAdTimeOut.
     */
    private Integer timeout = 1000;


    /**
     * Uses the label resource when labelRes is nonzero, otherwise the non-localized label text.
     */
    private String getAppName(Context context) {
        String applicationName = "";
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        if (applicationInfo.labelRes == 0) {
            applicationName = applicationInfo.nonLocalizedLabel.toString();
        } else {
            applicationName = context.getString(applicationInfo.labelRes);
        }
        return applicationName;
    }

    private String getPosId() {
        return MetaDataReader.getString(this, "ads_splash_id");
    }

    private void requestAd() {
        MMAdConfig adConfig = new MMAdConfig();

        adConfig.supportDeeplink = true;
        adConfig.imageHeight = 1920;
        adConfig.imageWidth = 1080;
        adConfig.viewHeight = 1920;
        adConfig.viewWidth = 1080;
        adConfig.splashAdTimeOut = timeout;
        adConfig.setSplashActivity(this);

        // The container comes from the xiaomi_splash_ad layout, so setContentView has to run
        // before requestAd.
        adConfig.setSplashContainer(findViewById(R.id.splash_container));

        mAdSplash.load(adConfig, new MMAdSplash.SplashAdInteractionListener() {
            @Override
            public void onAdClicked() {
                logger.i("MySDK_Ads", "onAdClicked");
            }

            @Override
            public void onAdDismissed() {
                logger.i("MySDK_Ads", "onAdDismissed");
                // Example: resumed, so canJump is true and the splash leaves now. While paused,
                // canJump is false: it only flips to true, and onResume then moves on.
                if (canJump) {
                    moveToNextActivity();
                } else {
                    canJump = true;
                }
            }

            @Override
            public void onAdShow() {
                logger.i("MySDK_Ads", "onAdShow");
            }

            @Override
            public void onAdSkip() {
                logger.i("MySDK_Ads", "onAdSkip");
                if (canJump) {
                    moveToNextActivity();
                } else {
                    canJump = true;
                }
            }

            @Override
            public void onError(MMAdError adError) {
                logger.i("MySDK_Ads", "onError:" + adError);
                // No canJump check here, so an error leaves the splash even while the activity is
                // paused.
                moveToNextActivity();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xiaomi_splash_ad);
        // Without an intent, the default of 1000 stays.
        if (getIntent() != null)
            timeout = getIntent().getIntExtra("timeout", 1000);
        mAdSplash = new MMAdSplash(this, getPosId());
        mAdSplash.onCreate();

        requestAd();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Any dismiss or skip while paused then only sets the flag and does not switch activities.
        canJump = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume after onCreate finds false and just sets true; a later resume after a
        // background dismiss or skip finds true and moves on.
        if (canJump) {
            moveToNextActivity();
        }
        canJump = true;
    }
}
