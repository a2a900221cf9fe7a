/*
 * Runs tasks that need an Activity. A task runs at once, on the calling thread, with the activity
 * that is in front; with none in front it waits and runs when the next activity resumes. init
 * registers for the application's activity lifecycle and forgets any earlier activity or task.
 */
package com.talrator.mysdk.core.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public enum ForegroundActivityExecutor implements Application.ActivityLifecycleCallbacks {
    INSTANCE;

    public interface Task {
        void execute(Activity activity);
    }

    private Activity foregroundActivity;
    private final List<Task> pendingTasks = new ArrayList<>();

    public void init(Context ctx) {
        synchronized (this) {
            foregroundActivity = null;
            pendingTasks.clear();
        }
        ((Application) ctx.getApplicationContext()).registerActivityLifecycleCallbacks(this);
    }

    public void executeInActivity(Task task) {
        Activity activity;
        synchronized (this) {
            activity = foregroundActivity;
            if (activity == null) {
                pendingTasks.add(task);
                return;
            }
        }
        task.execute(activity);
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        List<Task> tasks;
        synchronized (this) {
            foregroundActivity = activity;
            tasks = new ArrayList<>(pendingTasks);
            pendingTasks.clear();
        }
        for (Task task : tasks) {
            task.execute(activity);
        }
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        synchronized (this) {
            if (foregroundActivity == activity) {
                foregroundActivity = null;
            }
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
    }
}
