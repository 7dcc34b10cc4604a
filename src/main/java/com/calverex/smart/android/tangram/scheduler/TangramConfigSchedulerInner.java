/*
 * Decides when the app asks RemoteWorker for fresh configuration. A check runs on construction, on
 * every activity create or destroy while not suspended, and on process resume or stop once enough
 * time has passed since the last one. The suspending flag is set when a check starts. It is
 * cleared waitToMin minutes after the check finishes, or at once when the priority list changes or
 * the hot-exit path fires. The wait time, priority list and hot-exit settings are read from
 * tangram:config, which is itself always in the priority set.
 */
package com.calverex.smart.android.tangram.scheduler;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.calverex.smart.android.tangram.api.ThingConfig;
import com.calverex.smart.android.tangram.api.ValueChangeEvent;
import com.calverex.smart.android.tangram.api.ValueChanged;
import com.calverex.smart.android.tangram.impl.TangramCoreDependence;
import com.calverex.smart.android.tangram.model.ChangeType;
import com.calverex.smart.android.tangram.model.ConfigPath;
import com.calverex.smart.android.tangram.remote.RemoteWorker;
import com.calverex.smart.base.utils.ThingNetworkUtils;
import com.calverex.smart.thingtangramapi.TangramCoreDependenceInterface;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class TangramConfigSchedulerInner implements Application.ActivityLifecycleCallbacks, TangramCoreDependenceInterface.StartUpInterface {
    /**
     * True while a check is in flight or its cool-down is pending; while set, activity events
     * start no check.
     */
    private boolean suspending = false;
    private static final String PATH = "tangram:config";
    private static final String TAG = "Tangram";
    private static final String WAIT_KEY = "wait";
    private static final String USER_AGREE_TERMS = "user_agree_terms";
    private static final String PRIVACY_HAS_AGREE = "privacy_has_agree";
    private static final String PRIORITY_KEY = "priority";
    private static final String HOT_EXIT = "hot_exit_fetch";
    private static final String HOT_TIME_LIMIT = "hot_time_limit";

    private ThingConfig config;

    private static final int WAIT_DEFAULT = 5;//min
    /**
     * Cool-down in minutes, updated live by waitChanged on change or insert; a delete keeps the
     * last value.
     */
    private volatile int waitToMin;

    /**
     * Paths passed to RemoteWorker for full download, replaced as a whole set on each rebuild.
     */
    private volatile Set<ConfigPath> priorityConfig;

    /**
     * Start time in ms of the most recent check; it stays -1 until a check actually starts, which
     * keeps the hot-exit path off.
     */
    private volatile long lastUpdate = -1L;

    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Posted after each finished check to end the cool-down; the hot-exit path removes it before
     * starting its own check.
     */
    private final Runnable changeStatus = new Runnable() {
        @Override
        public void run() {
            suspending = false;
        }
    };

    private ValueChanged<Integer> waitChanged = new ValueChanged<Integer>() {
        @Override
        public void onChanged(ValueChangeEvent<Integer> event) {
            if (event.getType() == ChangeType.CHANGE || event.getType() == ChangeType.INSERT) {
                waitToMin = event.getNewValue();
            }
        }
    };

    private ValueChanged<List<String>> priorityChanged = new ValueChanged<List<String>>() {
        @Override
        public void onChanged(ValueChangeEvent<List<String>> event) {
            // Any priority event ends the cool-down so the next activity event fetches with the
            // new list. A delete falls back to the config path alone.
            suspending = false;
            if (event.getType() == ChangeType.CHANGE || event.getType() == ChangeType.INSERT) {
                makePriorityConfig(event.getNewValue());
            } else if (event.getType() == ChangeType.DELETE) {
                priorityConfig = new HashSet<>();
                priorityConfig.add(ConfigPath.parse(PATH));
            }
        }
    };

    /**
     * init runs before the config is read. The first check starts immediately, using the priority
     * set built from the stored list.
     */
    public TangramConfigSchedulerInner() {
        init();
        config = ThingConfig.path(PATH);

        waitToMin = config.value(WAIT_KEY, WAIT_DEFAULT, waitChanged);
        List<String> priority = config.value(PRIORITY_KEY, new ArrayList<String>(), priorityChanged);

        makePriorityConfig(priority);
        checkConfigUpdate();
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new HotExitHandler());
    }

    private boolean callUpdate(Context context) {
        return !suspending;
    }

    /**
     * Without network it returns before touching suspending or lastUpdate, so the next activity
     * event tries again.
     */
    private void checkConfigUpdate() {
        if (!ThingNetworkUtils.isAvailable()) {
            return;
        }
        suspending = true;
        TangramCoreDependenceInterface.LogUtilInterface logger = TangramCoreDependence.getInstance().getLogUtilInterface();
        if (logger != null) {
            logger.d(TAG, "Begin request config center");
        }
        lastUpdate = System.currentTimeMillis();
        RemoteWorker.get(TangramCoreDependence.getInstance().getMicroContextInterface().getContext()).checkUpdate(priorityConfig, new RemoteWorker.Callback() {
            @Override
            public void finish() {
                TangramCoreDependenceInterface.LogUtilInterface logger = TangramCoreDependence.getInstance().getLogUtilInterface();
                if (logger != null) {
                    logger.d(TAG, "Request config center finish");
                }
                // Example: a wait of 5 minutes posts changeStatus after 5 * 60 * 1000 = 300000 ms.
                handler.postDelayed(changeStatus, waitToMin * 60 * 1000);
            }
        });
    }

    /**
     * A null list keeps the current set. Empty entries are skipped and tangram:config is always
     * included, so ["a:b", "", "a:b"] gives {tangram:config, a:b}.
     */
    private void makePriorityConfig(List<String> priority) {
        if (priority != null) {
            HashSet<ConfigPath> priorityTmp = new HashSet<>();
            priorityTmp.add(ConfigPath.parse(PATH));
            for (String item : priority) {
                if (!TextUtils.isEmpty(item)) {
                    ConfigPath key = ConfigPath.parse(item);
                    if (!priorityTmp.contains(key)) {
                        priorityTmp.add(key);
                    }
                }
            }
            priorityConfig = priorityTmp;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (callUpdate(activity.getApplicationContext())) {
            checkConfigUpdate();
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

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

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (callUpdate(activity.getApplicationContext())) {
            checkConfigUpdate();
        }
    }

    /**
     * Watches the whole process rather than single activities, and can override the cool-down.
     */
    public class HotExitHandler implements LifecycleEventObserver {

        private HotExitHandler() {}

        private boolean overLimit() {
            // Seconds since the last check, rounded down, must exceed hot_time_limit (default 30).
            // For example, 45000 ms gives 45 and passes, while 30999 ms gives 30 and does not.
            return lastUpdate > 0 && (System.currentTimeMillis() - lastUpdate) / 1000 > config.valueLong(HOT_TIME_LIMIT, 30L);
        }

        @Override
        public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
            if (overLimit()) {
                // On resume always, and on stop only while hot_exit_fetch is true (its default),
                // the pending cool-down end is cancelled and a check runs at once.
                if (event == Lifecycle.Event.ON_RESUME || (config.valueBoolean(HOT_EXIT, true) && event == Lifecycle.Event.ON_STOP)) {
                    handler.removeCallbacks(changeStatus);
                    suspending = false;
                    checkConfigUpdate();
                }
            }

        }
    }
}
