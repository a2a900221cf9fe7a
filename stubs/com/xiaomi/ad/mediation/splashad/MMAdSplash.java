/*
 * Stand-in for the Xiaomi ad mediation SDK's splash ad (its ad network can't be reached here).
 * load shows a plain ad view naming the placement in the config's splash container and dismisses
 * it once the config's splashAdTimeOut (ms) has passed. Without a placement id it reports an error
 * instead. Listeners are called on the main thread, after load has returned.
 */
package com.xiaomi.ad.mediation.splashad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

public class MMAdSplash {

    private final Activity activity;
    private final String posId;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public MMAdSplash(Activity activity, String posId) {
        this.activity = activity;
        this.posId = posId;
    }

    public void onCreate() {
    }

    public void load(final MMAdConfig config, final SplashAdInteractionListener listener) {
        if (posId == null || posId.isEmpty()) {
            handler.post(() -> listener.onError(new MMAdError(MMAdError.NO_PLACEMENT, "no placement id")));
            return;
        }
        handler.post(() -> {
            final ViewGroup container = config.getSplashContainer();
            final TextView ad = new TextView(activity);
            ad.setText("Ad " + posId);
            container.addView(ad);
            listener.onAdShow();
            handler.postDelayed(() -> {
                container.removeView(ad);
                listener.onAdDismissed();
            }, config.splashAdTimeOut);
        });
    }

    public interface SplashAdInteractionListener {
        void onAdClicked();

        void onAdDismissed();

        void onAdShow();

        void onAdSkip();

        void onError(MMAdError error);
    }
}
