/*
 * Keeps a single, lazily created instance holding the list of registered activities, so
 * finishAllActivity can close them together.
 */
package com.dallafen.user.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Open activities, added and removed by BaseActivity.
 */
public class AppManager {

    private static AppManager instance;
    private final List<Activity> activities = new ArrayList<>();

    private AppManager() {
    }

    public static synchronized AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void finishAllActivity() {
        // Loops over a copy, so removeActivity calls made while activities finish cannot disturb
        // the iteration; ones already finishing are skipped.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Emptied at once rather than waiting for each activity to remove itself.
        activities.clear();
    }
}
