/*
 * Tests the consent flow that XiaomiSplashAd starts once its ad ends. In the PrivacyPolicyDialog,
 * accept stores acceptance in PrivacyPolicyManager and starts ChannelLoginActivity. Reject opens a
 * CustomOptionDialog whose Quit finishes the splash and whose other button returns to consent. The
 * two links in the message open CustomContentDialog pages, and their text follows the locale.
 */
package com.talrator.mysdk.core.features.privacypolicy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.text.Spanned;
import android.text.style.ClickableSpan;

import com.talrator.billing.ChannelLoginActivity;
import com.talrator.mysdk.core.ui.dialog.CustomContentDialog;
import com.talrator.mysdk.core.ui.dialog.CustomOptionDialog;
import com.talrator.plugins.xiaomi.ads.XiaomiSplashAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Comparator;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private XiaomiSplashAd splash;

    /** Starts the launcher and lets its ad end, which brings up the consent dialog. */
    private PrivacyPolicyDialog openConsent() {
        // Kept in a field so that the quit test can check that the splash is finishing.
        splash = Robolectric.buildActivity(XiaomiSplashAd.class).setup().get();
        // One second of main-looper time is enough for the ad to end and the consent dialog to
        // show, which is then the latest dialog.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        PrivacyPolicyDialog consent = (PrivacyPolicyDialog) ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        return consent;
    }

    /**
     * getSpans promises no order, so the links are sorted by where they start. Index 0 is then the
     * first link in the text.
     */
    private static ClickableSpan[] links(PrivacyPolicyDialog consent) {
        Spanned msg = (Spanned) consent.ppMsgTextView.getText();
        ClickableSpan[] links = msg.getSpans(0, msg.length(), ClickableSpan.class);
        Arrays.sort(links, Comparator.comparingInt(msg::getSpanStart));
        return links;
    }

    /**
     * Returns the text the i-th link covers, for example "[Terms of Use]" for index 0 in the
     * default locale.
     */
    private static String linkText(PrivacyPolicyDialog consent, int i) {
        Spanned msg = (Spanned) consent.ppMsgTextView.getText();
        ClickableSpan link = links(consent)[i];
        return msg.subSequence(msg.getSpanStart(link), msg.getSpanEnd(link)).toString();
    }

    @Test
    public void acceptStoresAcceptanceAndGoesOnToLoginGate() {
        PrivacyPolicyDialog consent = openConsent();
        // Nothing may start before the player answers.
        assertNull(shadowOf(app).peekNextStartedActivity());

        consent.acceptButton.performClick();

        assertFalse(consent.isShowing());
        assertTrue(PrivacyPolicyManager.INSTANCE.isPrivacyPolicyAccepted());
        assertEquals(ChannelLoginActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rejectThenQuitEndsTheApp() {
        PrivacyPolicyDialog consent = openConsent();
        consent.rejectButton.performClick();
        CustomOptionDialog confirm = (CustomOptionDialog) ShadowDialog.getLatestDialog();
        // The negative button is the one labelled Quit.
        assertEquals("Quit", confirm.negativeButton.getText().toString());

        confirm.negativeButton.performClick();

        // Quitting finishes the splash, stores no acceptance and starts nothing.
        assertTrue(splash.isFinishing());
        assertFalse(PrivacyPolicyManager.INSTANCE.isPrivacyPolicyAccepted());
        assertNull(shadowOf(app).peekNextStartedActivity());
    }

    @Test
    public void rejectThenCancelReturnsToConsent() {
        PrivacyPolicyDialog consent = openConsent();
        consent.rejectButton.performClick();
        CustomOptionDialog confirm = (CustomOptionDialog) ShadowDialog.getLatestDialog();

        // The positive button closes only the confirmation and leaves consent showing.
        confirm.positiveButton.performClick();

        assertFalse(confirm.isShowing());
        assertTrue(consent.isShowing());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void termsLinkOpensTermsOfUsePage() {
        PrivacyPolicyDialog consent = openConsent();
        assertEquals("[Terms of Use]", linkText(consent, 0));
        assertEquals("[Privacy Policy]", linkText(consent, 1));

        // Calling onClick directly acts as a tap on the first link.
        links(consent)[0].onClick(consent.ppMsgTextView);

        CustomContentDialog page = (CustomContentDialog) ShadowDialog.getLatestDialog();
        assertEquals("Terms of Use", page.titleTextView.getText().toString());
        // The page is loaded with loadDataWithBaseURL, so its HTML is checked for the heading.
        assertTrue(shadowOf(page.contentWebView).getLastLoadDataWithBaseURL().data
                .contains("<h1>用户协议 / Terms of Use</h1>"));
    }

    @Test
    @Config(qualifiers = "zh") // Robolectric sets Locale.getDefault() from it, and resets it after
    public void chineseLinksCoverTheirTitles() {
        // Under zh the links cover the Chinese titles in their book-title brackets, in the same
        // order.
        PrivacyPolicyDialog consent = openConsent();
        assertEquals("《用户协议》", linkText(consent, 0));
        assertEquals("《隐私政策》", linkText(consent, 1));
    }
}
