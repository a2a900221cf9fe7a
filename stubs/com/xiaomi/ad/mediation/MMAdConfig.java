/*
 * Stand-in for the Xiaomi ad mediation SDK (its ad network can't be reached here): how an ad is
 * to be loaded and where it shows.
 */
package com.xiaomi.ad.mediation;

import android.app.Activity;
import android.view.ViewGroup;

public class MMAdConfig {
    public boolean supportDeeplink;
    public int imageHeight;
    public int imageWidth;
    public int viewHeight;
    public int viewWidth;
    public int splashAdTimeOut;

    private Activity activity;
    private ViewGroup splashContainer;

    public void setSplashActivity(Activity activity) {
        this.activity = activity;
    }

    public void setSplashContainer(ViewGroup splashContainer) {
        this.splashContainer = splashContainer;
    }

    public void setInsertActivity(Activity activity) {
        this.activity = activity;
    }

    public void setRewardVideoActivity(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public ViewGroup getSplashContainer() {
        return splashContainer;
    }
}
