/*
 * Event object that holds only a reference to the Activity that was entered and returns it.
 */
package com.talrator.mysdk.core.events;

import android.app.Activity;

public class MainActivityEnteredEvent {

    private Activity activity;

    public MainActivityEnteredEvent(Activity act) {
        activity = act;
    }

    public Activity getActivity() {
        return activity;
    }
}
