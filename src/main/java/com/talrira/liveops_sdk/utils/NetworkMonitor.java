/*
 * Listens for connectivity broadcasts and keeps the device's current connection state in static
 * fields that the whole process shares. Each broadcast queries the ConnectivityManager for the
 * active network, updates isConnected and passes the result to the single registered listener.
 * hasConnection reads that cached flag, so it reflects only the last broadcast that was handled.
 */
package com.talrira.liveops_sdk.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkMonitor extends BroadcastReceiver
{
	
	/**
	 * One static listener for all receiver instances; assigning it replaces any earlier one, and
	 * null turns notification off.
	 */
	public static NetworkListener listener = null;
	/**
	 * Stays false until the first broadcast is handled, whatever the real network state is.
	 */
	public static boolean isConnected = false;
	
	
	/**
	 * Does not query the system; it returns the value cached by the last onReceive.
	 */
	public static boolean hasConnection() {
		return isConnected;
	}

	
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// log texts and the service name are assembled from character codes at runtime
		char[] statusChars = new char[12];
		statusChars[9] = (char) (0x69c2 ^ 0x69e2);
		statusChars[7] = (char) (statusChars[9] ^ 0x45);
		statusChars[4] = (char) (statusChars[9] ^ 0x45);
		statusChars[6] = (char) (statusChars[7] ^ 0x11);
		statusChars[3] = (char) (statusChars[7] ^ 0xb);
		statusChars[8] = (char) (statusChars[6] ^ 0x10);
		statusChars[11] = (char) (statusChars[9] ^ 0);
		statusChars[1] = (char) (statusChars[9] ^ 0x4f);
		statusChars[0] = (char) (statusChars[6] ^ 0x37);
		statusChars[5] = (char) (statusChars[6] ^ 0x17);
		statusChars[10] = (char) (statusChars[0] ^ 0x7e);
		statusChars[2] = (char) (statusChars[6] ^ 0x1a);
		String statusLogPrefix = new String(statusChars).intern();
		try {
			char[] receiveChars = new char[11];
			receiveChars[5] = (char) (0x4640 ^ 0x4636);
			receiveChars[10] = (char) (receiveChars[5] ^ 0x58);
			receiveChars[1] = (char) (receiveChars[5] ^ 0x13);
			receiveChars[4] = (char) (receiveChars[1] ^ 0xc);
			receiveChars[8] = (char) (receiveChars[1] ^ 0x4b);
			receiveChars[2] = (char) (receiveChars[5] ^ 0x15);
			receiveChars[3] = (char) (receiveChars[1] ^ 0);
			receiveChars[6] = (char) (receiveChars[4] ^ 0xc);
			receiveChars[7] = (char) (receiveChars[10] ^ 0x4a);
			receiveChars[0] = (char) (receiveChars[2] ^ 0x31);
			receiveChars[9] = (char) (receiveChars[4] ^ 0x47);
			CommonUtils.log(new String(receiveChars).intern());

			char[] serviceChars = new char[12];
			serviceChars[7] = (char) (0xffff803e ^ 0xffff8057);
			serviceChars[6] = (char) (serviceChars[7] ^ 0x1d);
			serviceChars[11] = (char) (serviceChars[6] ^ 0xd);
			serviceChars[8] = (char) (serviceChars[6] ^ 2);
			serviceChars[3] = (char) (serviceChars[7] ^ 7);
			serviceChars[1] = (char) (serviceChars[6] ^ 0x1b);
			serviceChars[2] = (char) (serviceChars[7] ^ 7);
			serviceChars[9] = (char) (serviceChars[3] ^ 7);
			serviceChars[0] = (char) (serviceChars[8] ^ 0x15);
			serviceChars[5] = (char) (serviceChars[2] ^ 0xd);
			serviceChars[10] = (char) (serviceChars[1] ^ 0x1b);
			serviceChars[4] = (char) (serviceChars[1] ^ 0xa);
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(new String(serviceChars).intern());

			NetworkInfo networkInfo = connectivityManager
					.getActiveNetworkInfo();
			// A network that is still connecting counts as connected. No active network at all
			// (null) counts as disconnected.
			isConnected = networkInfo != null
					&& networkInfo.isConnectedOrConnecting();
			
			CommonUtils.log(statusLogPrefix+isConnected);
			// The listener is called on every broadcast, even when the state did not change.
			if(listener != null) {
				listener.onConnectivityChanged(isConnected);
			}
		} catch (Exception e) {
			// If the service lookup or query throws, isConnected keeps its previous value and the
			// listener is not called.
			e.printStackTrace();
		}
	}
}
