/*
 * Application base class that installs the crash handler at startup and tracks activities in two
 * separate ways. A started-activity counter, driven by lifecycle callbacks, backs isBackground. A
 * list that callers fill through addActivity and removeActivity backs getActivityCount and
 * finishAllActivities. The counter and the list are never synced, so their numbers can differ.
 * Subclasses get a hook after each start and each stop, and getInstance returns null until
 * onCreate has run.
 */
package app.device.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.report.CrashHandler;
import app.util.DebugLog;

import java.util.ArrayList;
import java.util.List;

public abstract class ActivityTracker extends Application {
    /**
     * Only explicit addActivity calls fill this list. It holds strong references until
     * removeActivity or finishAllActivities drops them.
     */
    private static List<Activity> activities = new ArrayList<>();
    private static ActivityTracker instance;
    /**
     * Started minus stopped activities. For example, two starts and one stop leave 1, so
     * isBackground returns false.
     */
    private static int activityCount = 0;

    static {
        new ArrayList<>();
    }

    public static void removeActivity(Activity activity) {
        if (activity != null) {
            activities.remove(activity);
        }
    }

    /**
     * Reports the size of the manual list, not activityCount.
     */
    public static int getActivityCount() {
        int size = activities.size();
        DebugLog.info("getActivityCount: " + size);
        return size;
    }

    public static ActivityTracker getInstance() {
        return instance;
    }

    public static boolean isBackground() {
        DebugLog.info("isBackground count = " + activityCount);
        return activityCount == 0;
    }

    protected abstract void onTrackedActivityStop(Activity activity);

    protected abstract void onTrackedActivityStart(Activity activity);

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so that static callers such as LogReporter.init can reach the Application
        // through getInstance.
        instance = this;
        CrashHandler.getInstance().install();

        // Counts started activities to tell whether the app is in the background
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                if (activity != null)
                    DebugLog.info("onActivityStarted: " + activity.getClass().getSimpleName());
                // The counter changes before the subclass hook runs, so the hook already sees the
                // updated isBackground result. The hook may receive a null activity.
                activityCount++;
                DebugLog.info("activityCount = " + activityCount);
                onTrackedActivityStart(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (activity != null)
                    DebugLog.info("onActivityStop: " + activity.getClass().getSimpleName());
                activityCount--;
                DebugLog.info("activityCount = " + activityCount);
                onTrackedActivityStop(activity);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public static void addActivity(Activity activity) {
        if (activity != null) {
            activities.add(activity);
        }
    }

    public static void finishAllActivities() {
        // Iterates a copy because the loop removes from the live list. The process then exits, so
        // nothing after this call runs.
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity != null) {
                activities.remove(activity);
                activity.finish();
            }
        }
        System.exit(0);
    }
}
