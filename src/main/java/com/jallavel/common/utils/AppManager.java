/*
 * Keeps one lazily created stack of weak references to activities, so they can be found by class,
 * finished or read from the top without the stack keeping them alive. add pushes, and every
 * lookup, finish and clear works on that same stack through get().
 */
package com.jallavel.common.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

public class AppManager {

    private static AppManager sInstance;
    private Stack<WeakReference<Activity>> mActivities;

    public AppManager() {
        mActivities = new Stack<>();
    }

    public static AppManager get() {
        if (sInstance == null) {
            sInstance = new AppManager();
        }
        return sInstance;
    }

    public static void add(Activity activity) {
        get().mActivities.add(new WeakReference<>(activity));
    }

    public static void finish(Activity activity) {
        if (activity != null) {
            // Drops every entry whose activity has the same class as the argument, not just that
            // instance, and does not call finish on it.
            for (Iterator<WeakReference<Activity>> iterator = get().mActivities.iterator(); iterator.hasNext(); ) {
                Activity item = iterator.next().get();
                if (item != null && item.getClass().equals(activity.getClass())) {
                    iterator.remove();
                }
            }
        }
    }

    public static void finish(Class<?> cls) {
        // Calls finish on each live match but leaves the entries in the stack.
        for (WeakReference<Activity> activity : get().mActivities) {
            Activity item = activity.get();
            if (item != null && item.getClass().equals(cls)) {
                item.finish();
            }
        }
    }


    public static void finishAllActivity() {
        Stack<WeakReference<Activity>> mActivities = get().mActivities;
        // Finishing runs over a copied list rather than the live stack, and only then is the stack
        // emptied.
        List<WeakReference<Activity>> temp = new ArrayList<>();
        for (int i = 0; i < mActivities.size(); i++) {
            if (mActivities.get(i) != null) {
                temp.add(mActivities.get(i));
            }
        }
        for (WeakReference<Activity> activity : temp) {
            if (activity.get() != null)
                activity.get().finish();
        }
        mActivities.clear();
    }

    public static Activity get(Class<?> cls) {
        // A Stack iterates from the bottom, so with two matching instances the one added first is
        // returned.
        for (WeakReference<Activity> activity : get().mActivities) {
            Activity item = activity.get();
            if (item != null && item.getClass().equals(cls)) {
                return item;
            }
        }
        return null;
    }

    public static Activity top() {
        AppManager instance = get();
        if (instance.mActivities.isEmpty()) {
            return null;
        }
        // The newest entry's referent may already be collected, so this can return null even when
        // the stack is not empty.
        return instance.mActivities.peek().get();
    }

    public static void clear() {
        get().mActivities.clear();
    }
}
