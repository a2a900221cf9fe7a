/*
 * Checks that an EULA window shown over a game activity loads its page in an invisible, unattached
 * WebView and attaches and reveals it only after the page finishes loading. The page's accept and
 * cancel calls, made through an EULAInterface, close the window. Accept stores acceptance, so
 * isEulaAcceptedAlready turns true, and tells the listener "accepted". Cancel stores nothing and
 * tells the listener "canceled". The WebView is read by reflection from the static field mWebView,
 * and after a dismissal a later show builds a new one.
 */
package com.talrira.liveops_sdk.eula;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.talrira.hcr2.AppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EULAWindowTest {

    /**
     * Records the listener calls in the order they arrive; JUnit makes a new test instance for
     * each test, so every test starts with an empty list.
     */
    private final List<String> told = new ArrayList<>();
    private final EULAListener listener = new EULAListener() {
        @Override
        public void onEULAAccepted() {
            told.add("accepted");
        }

        @Override
        public void onEULACanceled() {
            told.add("canceled");
        }
    };

    /** The game's activity with a focused view, which the popup is anchored to. */
    private static Activity gameActivity() {
        Activity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        View view = new View(activity);
        activity.setContentView(view);
        // Focus is set through the shadow so that getCurrentFocus returns this view.
        Shadows.shadowOf(activity).setCurrentFocus(view);
        return activity;
    }

    /** Shows the window and lets its page finish loading; returns the page's WebView. */
    private static WebView showAndLoad(EULAWindow window) throws Exception {
        assertTrue(window.show());
        Field field = EULAWindow.class.getDeclaredField("mWebView");
        field.setAccessible(true);
        // The field is static, so it is read with a null instance.
        WebView page = (WebView) field.get(null);
        // Runs every queued UI task, delayed ones included; until the page reports it has
        // finished, the WebView stays detached and invisible.
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        assertFalse(page.isAttachedToWindow());
        assertEquals(View.INVISIBLE, page.getVisibility());

        ShadowWebView shadow = Shadows.shadowOf(page);
        // Calls the window's own WebViewClient with the last loaded URL, standing in for the page
        // finishing its load.
        shadow.getWebViewClient().onPageFinished(page, shadow.getLastLoadedUrl());
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        assertTrue(page.isAttachedToWindow());
        assertEquals(View.VISIBLE, page.getVisibility());
        return page;
    }

    @Test
    public void pageAcceptDismissesStoresAndTellsListener() throws Exception {
        Activity activity = gameActivity();
        // A freshly built activity has no stored acceptance yet.
        assertFalse(EULAWindow.isEulaAcceptedAlready(activity));
        EULAWindow window = new EULAWindow(activity, listener);
        WebView page = showAndLoad(window);

        // A new EULAInterface on this window stands in for the page calling accept.
        new EULAInterface(activity, window).accept();
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();

        // A detached WebView means the window was dismissed.
        assertFalse(page.isAttachedToWindow());
        assertTrue(EULAWindow.isEulaAcceptedAlready(activity));
        assertEquals(List.of("accepted"), told);
    }

    @Test
    public void pageCancelDismissesAndStoresNothing() throws Exception {
        Activity activity = gameActivity();
        EULAWindow window = new EULAWindow(activity, listener);
        WebView page = showAndLoad(window);

        new EULAInterface(activity, window).cancel();
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();

        // As with accept, cancel detaches the WebView.
        assertFalse(page.isAttachedToWindow());
        assertFalse(EULAWindow.isEulaAcceptedAlready(activity));
        assertEquals(List.of("canceled"), told);
        // dismissed, so a later show builds a fresh window
        assertNotSame(page, showAndLoad(new EULAWindow(activity, null)));
        // with no listener, cancel just closes it
        new EULAWindow(activity, null).onEulaCanceled();
    }
}
