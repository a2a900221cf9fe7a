/*
 * Stand-in for the game's own activity (the game engine isn't part of this project). On create it
 * tells the SDK that the main activity was entered; onIapPurchased is where the game credits a
 * paid purchase, which this stand-in logs.
 */
package com.talrira.hcr2;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.talrator.mysdk.core.events.MainActivityEnteredEvent;

import org.greenrobot.eventbus.EventBus;

public class AppActivity extends Activity {

    private static final String TAG = "hcr2";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().post(new MainActivityEnteredEvent(this));
    }

    public static void onIapPurchased(int billingIndex, String orderId) {
        Log.i(TAG, "IAP purchased: billingIndex=" + billingIndex + ", orderId=" + orderId);
    }
}
