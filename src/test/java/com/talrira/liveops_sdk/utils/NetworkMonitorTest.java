/*
 * Checks that NetworkMonitor follows connectivity broadcasts. An active network in the connecting
 * state counts as connected, no active network counts as disconnected, and the listener receives
 * each new state in order. The listener and isConnected are static fields, set directly by the
 * test and reset after each test so that no state carries into other tests.
 */
package com.talrira.liveops_sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NetworkMonitorTest {

    @After
    public void forgetState() {
        // Resets the static state, because it outlives the test instance.
        NetworkMonitor.listener = null;
        NetworkMonitor.isConnected = false;
    }

    @Test
    public void connectivityBroadcastUpdatesStateAndTellsListener() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        List<Boolean> told = new ArrayList<>();
        NetworkMonitor.listener = told::add;

        // A WiFi network in the connecting state, marked available by the boolean argument.
        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTING, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTING));
        // Nothing in this test registers the monitor, so it must already be listening for this
        // action once the app is up; idling the looper delivers the broadcast.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        assertTrue(NetworkMonitor.hasConnection());

        // A null active network means there is no network at all.
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        assertFalse(NetworkMonitor.hasConnection());

        // The listener received one call per broadcast, true and then false.
        assertEquals(List.of(true, false), told);
    }
}
