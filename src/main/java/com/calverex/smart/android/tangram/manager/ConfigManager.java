/*
 * Answers config reads by loading a path's parsed file from LocalTangram into a caller's
 * ConfigToken. It registers itself with RemoteWorker as the push target, so remote updates reach
 * value listeners. Listeners sit in PathRegisters: one for the whole app and one per screen, all
 * tracked in registers, which push walks. A change that matches a listener's path and key is
 * converted to the listener's type and delivered on the main thread. A screen's register leaves
 * registers when the screen is destroyed, through a lifecycle observer or, for plain activities,
 * activity lifecycle callbacks.
 */
package com.calverex.smart.android.tangram.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.calverex.smart.android.tangram.api.ValueChangeEvent;
import com.calverex.smart.android.tangram.api.ValueChanged;
import com.calverex.smart.android.tangram.inner.ConfigToken;
import com.calverex.smart.android.tangram.inner.Push;
import com.calverex.smart.android.tangram.local.LocalTangram;
import com.calverex.smart.android.tangram.model.ChangeType;
import com.calverex.smart.android.tangram.model.ConfigKey;
import com.calverex.smart.android.tangram.model.ConfigPath;
import com.calverex.smart.android.tangram.model.ConfigValue;
import com.calverex.smart.android.tangram.model.ThingJson;
import com.calverex.smart.android.tangram.reflect.ValueConvert;
import com.calverex.smart.android.tangram.remote.RemoteWorker;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Answers config reads from the stored config files, and hands the changes of remote updates to the
 * value listeners. A listener registered for a screen is dropped when the screen is destroyed.
 */
public class ConfigManager implements Push {
    private static volatile ConfigManager sInstance;

    private final Context ctx;
    private final PathRegister appRegister = new PathRegister();
    /**
     * Holds every register that push walks; it is a concurrent set, so a drop during a push does
     * not break the walk.
     */
    private final Set<PathRegister> registers = ConcurrentHashMap.newKeySet();
    /**
     * Maps a screen owner object to its register, so the register can be found again and removed
     * when the screen is destroyed.
     */
    private final Map<Object, PathRegister> screenRegisters = new ConcurrentHashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    private ConfigManager(Context context) {
        ctx = context;
        registers.add(appRegister);
        // Registers this instance through setPush so that remote changes arrive at push.
        RemoteWorker.get(context).setPush(this);
    }

    public static ConfigManager get(Context context) {
        // Keyed on the application context: any activity of the same app returns the same
        // instance, while a different application context builds a new one.
        if (sInstance == null || sInstance.ctx != context.getApplicationContext()) {
            synchronized (ConfigManager.class) {
                if (sInstance == null || sInstance.ctx != context.getApplicationContext()) {
                    sInstance = new ConfigManager(context.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    public Context getCtx() {
        return ctx;
    }

    public void loadByPath(ConfigToken token, String path) {
        // The token is set to null when the path has neither a stored file nor an asset default.
        token.setToken(LocalTangram.get(ctx).queryByPath(ConfigPath.parse(path)));
    }

    public ConfigValue queryConfigValue(ConfigToken token, String path, String key) {
        // Loads the file again on every query; LocalTangram's per-path cache keeps repeated reads
        // from parsing again.
        loadByPath(token, path);
        ThingJson json = (ThingJson) token.getToken();
        // No file or a null key gives ConfigValue.NONE rather than null.
        return json == null || key == null ? ConfigValue.NONE : json.getInData(key);
    }

    public PathRegister getPathRegister() {
        return appRegister;
    }

    public PathRegister getPathRegister(FragmentActivity activity) {
        return registerFor(activity);
    }

    public PathRegister getPathRegister(Fragment fragment) {
        return registerFor(fragment);
    }

    private PathRegister registerFor(LifecycleOwner owner) {
        PathRegister register = screenRegisters.get(owner);
        if (register == null) {
            register = new PathRegister();
            screenRegisters.put(owner, register);
            registers.add(register);
            // The observer stays attached for the owner's lifetime; ON_DESTROY removes the
            // register from both collections, after which push no longer calls its listeners.
            owner.getLifecycle().addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        drop(source);
                    }
                }
            });
        }
        return register;
    }

    public PathRegister getPathRegister(final Activity activity) {
        // Activities that are LifecycleOwners go through registerFor, so they share one register
        // whichever overload is called.
        if (activity instanceof LifecycleOwner) {
            return registerFor((LifecycleOwner) activity);
        }
        PathRegister register = screenRegisters.get(activity);
        if (register == null) {
            register = new PathRegister();
            screenRegisters.put(activity, register);
            registers.add(register);
            // Adds one watcher per activity; the watcher removes itself once that activity is
            // destroyed.
            activity.getApplication().registerActivityLifecycleCallbacks(new DestroyWatcher(activity));
        }
        return register;
    }

    public PathRegister getPathRegister(android.app.Fragment fragment) {
        // A framework fragment shares its activity's register, so its listeners stay until the
        // activity is destroyed.
        return getPathRegister(fragment.getActivity());
    }

    private void drop(Object owner) {
        PathRegister register = screenRegisters.remove(owner);
        if (register != null) {
            registers.remove(register);
        }
    }

    @Override
    public void push(final ChangeType type, final ConfigPath path, Map<String, Pair<ConfigValue, ConfigValue>> keys) {
        // Walks every register and matches each entry on key and then on path; for example, a
        // change to key brightness under path A skips a listener for brightness under path B.
        for (PathRegister register : registers) {
            for (final Pair<ConfigKey, ValueChanged<?>> entry : register.entries) {
                final Pair<ConfigValue, ConfigValue> change = keys.get(entry.first.getKey());
                if (change != null && entry.first.getPath().equals(path)) {
                    // Listeners run later on the main thread, never inside push itself.
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            notifyChange(entry.second, entry.first.getKey(), type, change);
                        }
                    });
                }
            }
        }
    }

    private static <T> void notifyChange(ValueChanged<T> changed, String key, ChangeType type, Pair<ConfigValue, ConfigValue> change) {
        // Both the new and the old value are converted to the generic type declared by the
        // listener's subclass.
        T newValue = ValueConvert.convert(change.first, changed.typeGetter.getGenericType(), null, null);
        T oldValue = ValueConvert.convert(change.second, changed.typeGetter.getGenericType(), null, null);
        changed.onChanged(new ValueChangeEvent<>(key, type, newValue, oldValue));
    }

    /** The value listeners of one screen, or of the whole app. */
    public static class PathRegister {
        /**
         * Copy-on-write, so push iterates a snapshot; a registration made during a push is seen on
         * the next push.
         */
        final List<Pair<ConfigKey, ValueChanged<?>>> entries = new CopyOnWriteArrayList<>();

        public void registerValueChange(ConfigKey key, ValueChanged<?> changed) {
            // Duplicates are kept, so registering the same listener twice delivers each change
            // twice.
            entries.add(new Pair<>(key, changed));
        }
    }

    private class DestroyWatcher implements Application.ActivityLifecycleCallbacks {
        private final Activity activity;

        DestroyWatcher(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onActivityDestroyed(@NonNull Activity destroyed) {
            if (destroyed == activity) {
                drop(activity);
                // Unregisters itself, so neither the callback nor its activity reference outlives
                // the destroy.
                activity.getApplication().unregisterActivityLifecycleCallbacks(this);
            }
        }

        @Override
        public void onActivityCreated(@NonNull Activity a, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(@NonNull Activity a) {
        }

        @Override
        public void onActivityResumed(@NonNull Activity a) {
        }

        @Override
        public void onActivityPaused(@NonNull Activity a) {
        }

        @Override
        public void onActivityStopped(@NonNull Activity a) {
        }

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity a, @NonNull Bundle outState) {
        }
    }
}
