/*
 * Keeps two static registries of activities. activityStack holds weak references in attach order,
 * and foreActivityStack is a strong stack whose head is the most recently attached foreground
 * activity. Callers register and unregister through the attach and detach methods; the lookups
 * read the lists, and the finish methods walk activityStack from its newest entry backwards. Every
 * finish method except finishLastActivity hands its work to ThingExecutor, which passes it to
 * ThreadEnv.computation(); finishLastActivity runs on the calling thread.
 */
package com.calverex.smart.utils;

import android.app.Activity;
import android.text.TextUtils;

import chip.devicecontroller.SharedHelpers;

import com.huawei.hms.adapter.CacheAndLogHelper;
import com.calverex.sdk.ble.core.manager.BleLogger;
import com.calverex.smart.asynclib.schedulers.ThreadEnv;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 用于管理Application的Activity
 */
@Deprecated
public class ActivityStackUtil {

    private final static String TAG = "ActivityStackUtil";

    /**
     * Weak references let finished activities be collected; entries whose referent is gone are
     * skipped by the lookups and the finish methods.
     */
    private static List<WeakReference<Activity>> activityStack = SharedHelpers.newList();

    /**
     * push adds at the head and peek reads the head, so the last activity attached here is the one
     * getForeActivity returns.
     */
    private static LinkedList<Activity> foreActivityStack = new LinkedList<>();

    private void ActivityStackUtil() {
    }

    /**
     * Eagerly created singleton whose only work is passing runnables to ThreadEnv.computation().
     */
    public static final class ThingExecutor {
        static ThingExecutor sInstance = new ThingExecutor();

        private ThingExecutor() {
        }

        public static ThingExecutor getInstance() {
            return sInstance;
        }


        public void excutorCallerRunsPolicy(Runnable runnable) {
            ThreadEnv.computation().execute(runnable);
        }
    }


    /**
     * Appends at the end of activityStack, which makes this activity the newest entry for the
     * finish methods.
     */
    public static void attachActivity(Activity activity) {
        WeakReference weakReference = new WeakReference<Activity>(activity);
        if (activityStack.indexOf(weakReference)== -1)
            activityStack.add(weakReference);
    }

    public static void attachForeActivity(Activity activity) {
        if (foreActivityStack.indexOf(activity) == -1)
            foreActivityStack.push(activity);
    }

    public static void detachActivity(Activity activity) {
        // Matching references are collected first and removed afterwards, so the index loop never
        // walks a shrinking list. removeAll then drops exactly those reference objects, since
        // WeakReference equality is identity.
        ArrayList<WeakReference<Activity>> willRmv = new ArrayList();
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            try {
                WeakReference<Activity> activityRef = activityStack.get(i);
                if (activityRef != null && activityRef.get() == activity) {
                    willRmv.add(activityRef);
                }
            } catch (Exception e) {
                // A failure on one entry is logged and the scan goes on with the next index.
                CacheAndLogHelper.logException("detachActivity error: ", TAG, e);
            }
        }
        try {
            if (!willRmv.isEmpty()) {
                activityStack.removeAll(willRmv);
            }
        } catch (Exception e) {
            CacheAndLogHelper.logException("detachActivity error: ", TAG, e);
        }
        willRmv.clear();
    }

    public static void detachForeActivity(Activity activity) {
        foreActivityStack.remove(activity);
    }

    public static void exitApplication() {
        finishActivity();
    }

    public static Activity getForeActivity() {
        if (foreActivityStack.isEmpty())
            return null;
        return foreActivityStack.peek();
    }

    public static Activity findActivityByName(String name) {
        if (activityStack.isEmpty()) return null;
        Iterator<WeakReference<Activity>> iterator = activityStack.iterator();
        while (iterator.hasNext()) {
            WeakReference<Activity> reference = iterator.next();
            // Matches the fully qualified class name and returns the first live match in attach
            // order, so the oldest one wins.
            if (reference != null && reference.get() != null && TextUtils.equals(reference.get().getClass().getName(), name)) {
                return reference.get();
            }
        }
        return null;
    }

    @Deprecated
    public static void finishActivity() {
        // Runs asynchronously, so activities may still be open when this method returns.
        // Afterwards the list is cleared, cleared references included.
        ThingExecutor.getInstance().excutorCallerRunsPolicy(new Runnable() {
            @Override
            public void run() {
                for (int i = activityStack.size() - 1; i >= 0; i--) {
                    try {
                        WeakReference<Activity> activityRef = activityStack.get(i);
                        if (activityRef != null && activityRef.get() != null) {
                            activityRef.get().finish();
                        }
                    } catch (Exception e) {
                        CacheAndLogHelper.logException("finishActivity error: ", TAG, e);
                    }
                }
                activityStack.clear();
            }
        });
    }

    @Deprecated
    public static void finishActivityAndKillProcess() {
        ThingExecutor.getInstance().excutorCallerRunsPolicy(new Runnable() {
            @Override
            public void run() {
                for (int i = activityStack.size() - 1; i >= 0; i--) {
                    try {
                        WeakReference<Activity> activityRef = activityStack.get(i);
                        if (activityRef != null && activityRef.get() != null) {
                            activityRef.get().finish();
                        }
                    } catch (Exception e) {
                        CacheAndLogHelper.logException("finishActivity error: ", TAG, e);
                    }
                }
                activityStack.clear();
                try {
                    // Kills the current process only after every live activity has been asked to
                    // finish and the list has been cleared; any Throwable from killProcess is
                    // ignored.
                    android.os.Process.killProcess(android.os.Process.myPid());
                } catch (Throwable throwable) {
                }
            }
        });
    }

    @Deprecated
    public static void finishLastActivity(int count) {
        if (null == activityStack) {
            return;
        }
        List<WeakReference<Activity>> dList = new ArrayList<>();
        int i = 1;
        for (int j = activityStack.size() - 1; j >= 0; j--) {
            try {
                WeakReference<Activity> activityRef = activityStack.get(j);
                if (activityRef != null && activityRef.get() != null) {
                    activityRef.get().finish();
                    dList.add(activityRef);
                    if (i++ == count) {
                        break;
                    }
                }
            } catch (Throwable e) {
                BleLogger.error("finishLastActivity error: ", TAG, e);
            }
        }
        for (WeakReference reference : dList) {
            activityStack.remove(reference);
        }
        dList.clear();
    }

    @Deprecated
    public static void finishOtherActivity() {
        ThingExecutor.getInstance().excutorCallerRunsPolicy(new Runnable() {
            @Override
            public void run() {
                // Finishes every live entry except the last one, the newest; with one entry or
                // none, nothing happens. References are not removed from the list here.
                if (activityStack.size() > 1) {
                    for (int i = activityStack.size() - 2; i >= 0; i--) {
                        try {
                            WeakReference<Activity> activityRef = activityStack.get(i);
                            if (activityRef != null && activityRef.get() != null) {
                                activityRef.get().finish();
                            }
                        } catch (Exception e) {
                            CacheAndLogHelper.logException("finishOtherActivity error: ", TAG, e);
                        }
                    }
                }
            }
        });
    }

    @Deprecated
    public static void finishOtherActivity(final String activityName) {
        ThingExecutor.getInstance().excutorCallerRunsPolicy(new Runnable() {
            @Override
            public void run() {
                // Rotates the list: each pass takes the head, drops it if cleared, re-appends it
                // at the tail if its local class name matches, and otherwise finishes it. pass
                // bounds the loop to the starting size so each entry is seen once, and the size
                // check spares the last remaining entry. Example [Keep, A, B]: Keep moves to the
                // tail, then A and B are finished, leaving [Keep].
                for (int pass = activityStack.size(); pass > 0 && activityStack.size() > 1; pass--) {
                    try {
                        WeakReference<Activity> reference = activityStack.remove(0);
                        Activity activity = reference.get();
                        if (activity == null) {
                            continue;
                        }
                        // getLocalClassName is relative to the app package, unlike the full name
                        // that findActivityByName matches.
                        if (TextUtils.equals(activity.getLocalClassName(), activityName)) {
                            activityStack.add(reference);
                            continue;
                        }
                        activity.finish();
                    } catch (Throwable e) {
                        BleLogger.error("finishOtherActivity error: ", TAG, e);
                    }
                }
            }
        });
    }
}
