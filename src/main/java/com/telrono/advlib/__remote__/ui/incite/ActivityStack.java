/*
 * Lazily creates one lifecycle listener and registers it on the Application when one is available.
 * The listener holds weak references to the host's activities. Each created or resumed activity
 * moves to the end of the list, and destroyed ones are removed. getCurrentActivity walks back from
 * the end and skips activities that are gone or finishing.
 */
package com.telrono.advlib.__remote__.ui.incite;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.telrono.advlib.__remote__.core.runtime.context.ContextHolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The activities of the host app that are alive, newest last, tracked from the moment it is first
 * asked for.
 */
public class ActivityStack implements Application.ActivityLifecycleCallbacks {
    private static volatile ActivityStack instance;
    /**
     * Weak references keep the list from pinning activities in memory; references that have been
     * cleared are pruned by remove.
     */
    private final List<WeakReference<Activity>> activities = new ArrayList<>();

    public static ActivityStack getInstance() {
        if (instance == null) {
            synchronized (ActivityStack.class) {
                if (instance == null) {
                    ActivityStack stack = new ActivityStack();
                    Context context = ContextHolder.getContext();
                    // If the context is not an Application, the instance is still stored but never
                    // receives lifecycle events, so getCurrentActivity returns null.
                    if (context instanceof Application) {
                        ((Application) context).registerActivityLifecycleCallbacks(stack);
                    }
                    instance = stack;
                }
            }
        }
        return instance;
    }

    public synchronized Activity getCurrentActivity() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i).get();
            if (activity != null && !activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    private synchronized void remove(Activity activity) {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity a = activities.get(i).get();
            // Cleared references are dropped in the same pass. Walking backward keeps the indexes
            // valid while removing.
            if (a == null || a == activity) {
                activities.remove(i);
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        remove(activity);
        synchronized (this) {
            activities.add(new WeakReference<>(activity));
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Moves a resumed activity to the end as if newly created, which makes the most recently
        // resumed activity the current one.
        onActivityCreated(activity, null);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
