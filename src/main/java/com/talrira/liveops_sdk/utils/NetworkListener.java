/*
 * Told by NetworkMonitor whether the device has a connection after each connectivity broadcast.
 */
package com.talrira.liveops_sdk.utils;

public interface NetworkListener {

    void onConnectivityChanged(boolean isConnected);
}
