/*
 * Tracks whether the app's configured main activity is in the foreground and, while a game runs,
 * fires periodic play-time ticks to a listener. The handler registers itself for activity
 * lifecycle callbacks on construction. Pause and resume of the main activity update a resumed flag
 * and notify the listener. startGame starts the timer only while that flag is set, and stopGame
 * cancels it, so a game can be started again after stopping. Ticks arrive on the Timer's
 * background thread.
 */
package com.talrator.mysdk.core.antiaddiction;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.talrator.mysdk.core.data.sharedpreferences.PrefProvider;
import com.talrator.mysdk.core.log.Logger;
import com.talrator.mysdk.core.settings.Config;

import java.util.Timer;
import java.util.TimerTask;

public class PlaytimeHandler implements Application.ActivityLifecycleCallbacks {

    public interface Listener {
        void onMainActivityPaused();
        void onMainActivityResumed();
        void onPlayTimeInterval();
    }

    private static final Logger logger = Logger.getLogger(PlaytimeHandler.class);
    private static final String TAG = "MySDK_AntiAddiction";

    /**
     * Non-null exactly while a game is running; startGame checks it to refuse a second start.
     */
    private Timer mTimer = null;
    /**
     * Milliseconds between ticks; a change takes effect only at the next startGame.
     */
    private int mRefreshRate = 60000;
    private boolean mActivityResumed = false;
    private Listener mListener = null;


    /**
     * The context must be the Application itself, otherwise the cast throws ClassCastException.
     */
    public PlaytimeHandler(Context context) {
        Application app = (Application) context;
        app.registerActivityLifecycleCallbacks(this);
    }

    /**
     * Compares the activity's canonical class name with the name stored under Config.MAIN_ACTIVITY
     * in shared preferences. Anonymous or local activity classes have no canonical name and never
     * match.
     */
    private static boolean isMainActivity(@NonNull Activity activity) {

        final String activityName = activity.getClass().getCanonicalName();

        if (activityName == null) return false;

        return activityName.compareTo(PrefProvider.INSTANCE.getPrefs().getString(Config.MAIN_ACTIVITY.key(), Config.MAIN_ACTIVITY.defValue()+"")) == 0;
    }

    private void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            // purge drops cancelled tasks from the queue, and clearing the field lets a later
            // startGame create a new timer.
            mTimer.purge();
            mTimer = null;
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
        if (PlaytimeHandler.isMainActivity(activity)) logger.i(TAG, "onActivityCreated()");
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        if (PlaytimeHandler.isMainActivity(activity)) logger.i(TAG, "onActivityDestroyed()");
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        if (PlaytimeHandler.isMainActivity(activity)) {
            logger.i(TAG, "onActivityPaused()");
            // Pausing only clears the flag and notifies; a running timer keeps ticking until
            // stopGame.
            this.mActivityResumed = false;
            if (mListener != null) mListener.onMainActivityPaused();
        }
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        if (PlaytimeHandler.isMainActivity(activity)) {
            logger.i(TAG, "onActivityResumed()");
            this.mActivityResumed = true;
            if (mListener!=null) mListener.onMainActivityResumed();
        }
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
        if (PlaytimeHandler.isMainActivity(activity)) logger.i(TAG, "onActivitySaveInstanceState()");
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        if (PlaytimeHandler.isMainActivity(activity)) logger.i(TAG, "onActivityStarted()");
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        if (PlaytimeHandler.isMainActivity(activity)) logger.i(TAG, "onActivityStopped()");
    }

    public void setListener(Listener listener) {
        this.mListener = listener;
    }

    public void setRefreshRate(int refreshRate) {
        this.mRefreshRate = refreshRate;
    }

    public void startGame() {

        if (!mActivityResumed) {
            logger.w(TAG, "startGame() main activity isn't in the foreground");
            return;
        }

        if (mTimer!=null) {
            logger.w(TAG, "startGame() game already stared");
            return;
        }

        logger.i(TAG, "startGame() successfully stared game");

        mTimer = new Timer();
        // The first tick comes after 1000 ms and then every mRefreshRate ms, so with the default
        // 60000 ticks fall at 1 s, 61 s and 121 s. A refresh rate of zero or less makes
        // scheduleAtFixedRate throw IllegalArgumentException.
        mTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                if (mListener != null) mListener.onPlayTimeInterval();
            }
        }, 1000, mRefreshRate);
    }

    public void stopGame() {
        logger.i(TAG,"stopGame()");
        stopTimer();
    }
}
