/*
 * Checks, under Robolectric, that an HTML cross-promotion dialog stays hidden after show() until
 * its page reports it has loaded through the JavaScript bridge, and only then appears with the
 * page URL loaded in its WebView. The helper showLoaded drives that sequence and returns the
 * bridge object the WebView registered, so each test presses buttons on it as the page would. Yes
 * closes the dialog and starts a view intent for the target URL. No and never close it without
 * starting anything, and never also makes later show() calls for that promotion id return false.
 */
package com.talrira.liveops_sdk.crosspromotions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.talrira.hcr2.AppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class HtmlCrossPromotionDialogTest {

    private static final String PAGE = "https://promo.example.com/rally.html";
    private static final String TARGET = "https://store.example.com/rally";

    private Activity activity;

    /** Shows the promotion; once its page says it has loaded, returns the bridge the page was given. */
    private CrossPromotionInterface showLoaded(String promotionId) {
        // Counts the dialogs already shown, so the checks below still hold when an earlier call in
        // the same test has left dialogs in the shadow list.
        int shown = ShadowDialog.getShownDialogs().size();
        HtmlCrossPromotionDialog promotion = new HtmlCrossPromotionDialog(activity, promotionId, PAGE, TARGET);
        assertTrue(promotion.show());
        ShadowLooper.idleMainLooper();
        // show() returned true but no dialog has appeared yet: the dialog waits for the page to
        // report that it has loaded.
        assertEquals(shown, ShadowDialog.getShownDialogs().size());

        // A new bridge tied to the same promotion stands in for the page calling promoLoaded,
        // after which exactly one new dialog should be shown.
        new CrossPromotionInterface(activity, promotion).promoLoaded();
        ShadowLooper.idleMainLooper();
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The WebView is the first child of the dialog's content frame.
        WebView page = (WebView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(PAGE, Shadows.shadowOf(page).getLastLoadedUrl());
        // Returns the object registered under JS_INTERFACE_NAME, so the buttons are pressed on the
        // bridge the page itself would call.
        return (CrossPromotionInterface) Shadows.shadowOf(page)
                .getJavascriptInterface(HtmlCrossPromotionDialog.JS_INTERFACE_NAME);
    }

    @Test
    public void appearsWhenLoadedAndYesOpensTheTarget() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        showLoaded("rally").yesButton();
        // Runs pending main-looper tasks, so whatever the button posts has finished before the
        // checks.
        ShadowLooper.idleMainLooper();

        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Intent opened = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.parse(TARGET), opened.getData());
    }

    @Test
    public void noClosesAndNeverClosesForGood() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        showLoaded("rally").noButton();
        ShadowLooper.idleMainLooper();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());

        // The same activity is reused here, which is why showLoaded measures new dialogs against
        // its starting count.
        showLoaded("rally").neverButton();
        ShadowLooper.idleMainLooper();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
        // After never, showing the same promotion id again is refused.
        assertFalse(new HtmlCrossPromotionDialog(activity, "rally", PAGE, TARGET).show());
        // only that promotion
        assertTrue(new HtmlCrossPromotionDialog(activity, "truck", PAGE, TARGET).show());
    }
}
