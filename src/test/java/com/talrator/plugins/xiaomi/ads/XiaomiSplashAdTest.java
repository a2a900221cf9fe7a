/*
 * Checks the Xiaomi splash activity, with the privacy policy marked accepted before each test. It
 * should place one ad view in its splash container. Once the ad ends, it should empty the
 * container, start ChannelLoginActivity and finish itself. When the manifest metadata has no
 * ads_splash_id, the ad errors and the activity moves on at once. Started activities are read from
 * the application's Robolectric shadow: peek leaves the intent queued, while get takes it.
 */
package com.talrator.plugins.xiaomi.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.ViewGroup;

import com.talrator.billing.ChannelLoginActivity;
import com.talrator.mysdk.core.features.privacypolicy.PrivacyPolicyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class XiaomiSplashAdTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void policyAccepted() {
        // Set before each splash activity is built, because both tests expect the splash to go
        // straight to its ad.
        PrivacyPolicyManager.INSTANCE.setPrivacyPolicyAccepted(true);
    }

    @Test
    public void showsAdThenGoesOnToLoginGateOnceDismissed() {
        XiaomiSplashAd splash = Robolectric.buildActivity(XiaomiSplashAd.class).setup().get();
        ViewGroup container = splash.findViewById(R.id.splash_container);
        assertEquals(1, container.getChildCount());
        // Nothing has been started yet: the login gate waits until the ad is dismissed.
        assertNull(shadowOf(app).peekNextStartedActivity());

        // One second of main-looper time lets the ad end and be dismissed, which every assertion
        // after this depends on.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        assertEquals(0, container.getChildCount());
        assertEquals(ChannelLoginActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void adErrorForMissingPlacementGoesOnAtOnce() {
        // Removes the splash placement id from the package's manifest metadata in Robolectric's
        // package manager, so the activity finds no placement.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.remove("ads_splash_id");

        XiaomiSplashAd splash = Robolectric.buildActivity(XiaomiSplashAd.class).setup().get();

        // With no placement, no ad view is added and the login gate starts without any looper
        // idling.
        assertEquals(0, ((ViewGroup) splash.findViewById(R.id.splash_container)).getChildCount());
        assertEquals(ChannelLoginActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
