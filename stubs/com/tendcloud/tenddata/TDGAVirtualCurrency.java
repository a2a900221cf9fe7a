/*
 * Stand-in for the TalkingData game analytics SDK (its service can't be reached here): the
 * virtual-currency tracker, told of each paid charge by its order id, which it logs.
 */
package com.tendcloud.tenddata;

import android.util.Log;

public final class TDGAVirtualCurrency {

    private static final String TAG = "TDGA";

    private TDGAVirtualCurrency() {
    }

    public static void onChargeSuccess(String orderId) {
        Log.i(TAG, "onChargeSuccess: orderId=" + orderId);
    }
}
