/*
 * Drives the Xiaomi interstitial and rewarded-video ad wrappers against the ad library under
 * Robolectric. Every listener callback is recorded as a string in heard, so each test can assert
 * the exact order of events. Ads are created before the game activity exists, and the tests expect
 * loading to begin only once AppActivity is set up and showing to put a dialog over that activity.
 * The library's getShownAd handles let tests click, close, skip or fail a shown ad, and
 * ShadowLooper advances the main looper to run reloads, including the one-minute retry after
 * errors.
 */
package com.talrator.plugins.xiaomi.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;

import com.talrator.mysdk.api.advertising.InterstitialAd;
import com.talrator.mysdk.api.advertising.RewardedVideoAd;
import com.talrira.hcr2.AppActivity;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class XiaomiAdsTest {

    /**
     * Listener events in arrival order, such as "ready", "shown" or "error 3 no render"; tests
     * compare the whole list, so any extra or missing callback fails them.
     */
    private final List<String> heard = new ArrayList<>();
    /**
     * Every ad created here, kept so that tearDown can unregister each one and no ad from one test
     * stays subscribed to the shared default EventBus into the next.
     */
    private final List<Object> made = new ArrayList<>();
    private Activity game;

    @After
    public void tearDown() {
        for (Object ad : made) {
            EventBus.getDefault().unregister(ad);
        }
    }

    /**
     * Creates an interstitial for the placement and wires every listener method, plus the ready
     * listener, into heard, so a successful load appears as "ready".
     */
    private XiaomiInterstitial interstitial(String posId) {
        XiaomiInterstitial ad = XiaomiInterstitial.create(posId);
        made.add(ad);
        ad.setListener(new InterstitialAd.Listener() {
            public void onShown() { heard.add("shown"); }
            public void onClicked() { heard.add("clicked"); }
            public void onClosed() { heard.add("closed"); }
            public void onError(int code, String msg) { heard.add("error " + code + " " + msg); }
        });
        ad.setAdReadyListener(a -> heard.add("ready"));
        return ad;
    }

    /**
     * Creates a rewarded video promising 50 rewards, which onComplete is expected to echo as
     * "complete 50". No ready listener is set here, so tests that want "ready" entries add one
     * themselves.
     */
    private XiaomiRewardedVideo rewarded(String posId) {
        XiaomiRewardedVideo ad = XiaomiRewardedVideo.create(posId);
        made.add(ad);
        ad.setRewards(50);
        ad.setListener(new RewardedVideoAd.Listener() {
            public void onComplete(int rewards) { heard.add("complete " + rewards); }
            public void onCancel() { heard.add("cancel"); }
            public void onError(int code, String msg) { heard.add("error " + code + " " + msg); }
        });
        return ad;
    }

    /**
     * Builds AppActivity through create, start and resume; the ads wait for this activity before
     * loading and are shown in front of it.
     */
    private void startGame() {
        game = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    /**
     * The latest dialog must be showing, and its context must be a ContextWrapper whose base
     * context is the game activity, which proves the ad was attached to the foreground activity.
     */
    private void assertShownInGame() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertSame(game, ((ContextWrapper) dialog.getContext()).getBaseContext());
    }

    /**
     * Counts load attempts by their log lines under the MySDK_Ads tag; kind must match the message
     * text exactly, hence "interstitial" in lower case but "Rewarded" capitalised in the tests
     * below.
     */
    private static long loads(String kind) {
        return ShadowLog.getLogsForTag("MySDK_Ads").stream().filter(l -> l.msg.contains("Start to load Xiaomi " + kind)).count();
    }

    @Test
    public void interstitialLoadsWhenGameStartsAndShowsInFront() {
        XiaomiInterstitial ad = interstitial("pos-i");
        // Nothing loads before the game activity exists.
        assertFalse(ad.isLoaded());
        startGame();
        assertTrue(ad.isLoaded());

        ad.show();

        assertShownInGame();
        assertEquals(List.of("ready", "shown"), heard);
    }

    @Test
    public void interstitialReportsClickAndCloseThenReloads() {
        XiaomiInterstitial ad = interstitial("pos-i");
        startGame();
        ad.show();

        MMFullScreenInterstitialAd shown = MMFullScreenInterstitialAd.getShownAd();
        shown.click();
        shown.close();
        // Idling the main looper runs whatever the click and close left queued; after that the
        // reload has produced the second "ready".
        ShadowLooper.idleMainLooper();

        assertEquals(List.of("ready", "shown", "clicked", "closed", "ready"), heard);
        assertTrue(ad.isLoaded());
    }

    @Test
    public void interstitialRenderFailReportsErrorAndReloadsAMinuteLater() {
        XiaomiInterstitial ad = interstitial("pos-i");
        startGame();
        ad.show();

        MMFullScreenInterstitialAd.getShownAd().failRender(3, "no render");
        // A render failure drops the loaded state at once.
        assertFalse(ad.isLoaded());
        // After 59 seconds the error has been reported but no reload has run yet; one more second
        // reaches the 60-second mark, where the retry loads and adds "ready".
        ShadowLooper.idleMainLooper(59, TimeUnit.SECONDS);
        assertEquals(List.of("ready", "shown", "error 3 no render"), heard);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        assertEquals(List.of("ready", "shown", "error 3 no render", "ready"), heard);
        assertTrue(ad.isLoaded());
    }

    @Test
    public void interstitialLoadAnsweredWithNoAdLoadsAgainWhenAsked() {
        XiaomiInterstitial ad = interstitial("pos-i");
        // no game in front yet, so the load waits
        ad.loadAd();
        // A load reported with a null ad must not count as loaded. Once the game starts the ad is
        // asked to load again, which gives two load lines in the log and a loaded ad.
        ad.onFullScreenInterstitialAdLoaded(null);

        startGame();

        assertEquals(2, loads("interstitial"));
        assertTrue(ad.isLoaded());
    }

    @Test
    public void loadErrorWithoutPlacementIdLoadsAgainAMinuteLater() {
        // An empty placement id makes every load fail. The test expects no listener call for that,
        // only a retry 60 seconds later, seen as a second load line for each kind.
        interstitial("");
        rewarded("");
        startGame();
        assertEquals(1, loads("interstitial"));
        assertEquals(1, loads("Rewarded"));

        // 59 seconds is one short of the retry delay, so the count must not have moved yet.
        ShadowLooper.idleMainLooper(59, TimeUnit.SECONDS);
        assertEquals(1, loads("interstitial"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        assertEquals(2, loads("interstitial"));
        assertEquals(2, loads("Rewarded"));
        // Load errors are not passed to the listeners, so nothing was heard.
        assertTrue(heard.isEmpty());
    }

    @Test
    public void rewardedVideoRewardCompletesAndCloseReloads() {
        XiaomiRewardedVideo ad = rewarded("pos-r");
        startGame();
        // The listener is set after the first load has finished, yet the expected list still
        // starts with "ready", so the test expects an ad that is already loaded to report itself
        // at once.
        ad.setAdReadyListener(a -> heard.add("ready"));
        ad.show();
        assertShownInGame();

        MMRewardVideoAd shown = MMRewardVideoAd.getShownAd();
        // Watching to the end earns the 50 rewards set in rewarded(); close then reloads the ad,
        // which gives the final "ready".
        shown.watchToEnd();
        shown.close();
        ShadowLooper.idleMainLooper();

        assertEquals(List.of("ready", "complete 50", "ready"), heard);
        assertTrue(ad.isLoaded());
    }

    @Test
    public void rewardedVideoSkipOrCloseWithoutRewardCancels() {
        XiaomiRewardedVideo ad = rewarded("pos-r");
        startGame();
        ad.show();

        MMRewardVideoAd shown = MMRewardVideoAd.getShownAd();
        // Skipping reports cancel at once; the later close must not add a second cancel for the
        // same showing, but it still reloads the ad.
        shown.skip();
        assertEquals(List.of("cancel"), heard);
        shown.close();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("cancel"), heard);
        assertTrue(ad.isLoaded());

        // For a second showing closed with no skip and no reward, the close alone must report
        // exactly one cancel.
        ad.show();
        MMRewardVideoAd.getShownAd().close();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("cancel", "cancel"), heard);
    }

    @Test
    public void rewardedVideoErrorReportsAndReloadsAtOnce() {
        XiaomiRewardedVideo ad = rewarded("pos-r");
        ad.setAdReadyListener(a -> heard.add("ready"));
        startGame();
        ad.show();

        // A playback error reloads straight away with no looper idling, unlike a failed
        // interstitial render, so the second "ready" is already in heard.
        MMRewardVideoAd.getShownAd().fail(5, "playback");

        assertEquals(List.of("ready", "error 5 playback", "ready"), heard);
        assertTrue(ad.isLoaded());
    }
}
