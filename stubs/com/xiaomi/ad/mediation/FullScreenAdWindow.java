/*
 * Part of the Xiaomi ad mediation SDK stand-in: the full-screen window that a shown ad fills. A tap
 * on the ad and the window's closing are passed to the ad that opened it.
 */
package com.xiaomi.ad.mediation;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

public class FullScreenAdWindow {

    private final Dialog dialog;
    private final View adView;

    public FullScreenAdWindow(Activity activity, Runnable onClicked, Runnable onClosed) {
        adView = new View(activity);
        adView.setOnClickListener(v -> onClicked.run());
        dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(adView);
        dialog.setOnDismissListener(d -> onClosed.run());
        dialog.show();
    }

    public void click() {
        adView.performClick();
    }

    public void close() {
        dialog.dismiss();
    }

    /**
     * Closes the window without telling the ad, as when the ad itself fails.
     */
    public void closeSilently() {
        dialog.setOnDismissListener(null);
        dialog.dismiss();
    }
}
