/*
 * Keeps one process-wide list of open Activities, with each call on it synchronized on the single
 * instance. Screens add and remove themselves, and the newest is the last entry. exit empties the
 * list and finishes every screen it held.
 */
package cn.com.lorravel.common.utils;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The screens that are open, oldest first. exit closes them all.
 */
public class BaseAppManager {
    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static final BaseAppManager instance = new BaseAppManager();
    private final List<Activity> activities = new ArrayList<>();

    public static BaseAppManager getInstance() {
        return instance;
    }

    public synchronized void addActivity(Activity activity) {
        // A screen added twice is listed only once, so a single removeActivity takes it out.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public synchronized Activity getForwardActivity() {
        // The last one added is the newest; the result is null when no screen is listed.
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public synchronized int size() {
        return activities.size();
    }

    public void exit(Context context) {
        List<Activity> open;
        synchronized (this) {
            // The list is copied and cleared under the lock, then the screens are finished outside
            // it, so a screen that calls removeActivity while closing finds the list empty and
            // never changes the copy being walked.
            open = new ArrayList<>(activities);
            activities.clear();
        }
        // Newest first: with A, B and C open, C finishes, then B, then A.
        for (int i = open.size() - 1; i >= 0; i--) {
            open.get(i).finish();
        }
    }
}
