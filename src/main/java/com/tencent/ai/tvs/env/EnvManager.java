package com.tencent.ai.tvs.env;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the login environment and tells its listeners when it changes. It starts with none, so
 * the first setEnv reports a null previous environment.
 */
public final class EnvManager {
    public interface EnvChangedListener {
        void onEnvChanged(ELoginEnv previous, ELoginEnv now);
    }

    private static final EnvManager INSTANCE = new EnvManager();
    private final List<EnvChangedListener> listeners = new CopyOnWriteArrayList<>();
    private ELoginEnv env;

    public static EnvManager getInstance() {
        return INSTANCE;
    }

    public ELoginEnv getEnv() {
        return env;
    }

    public void addEnvChangedListener(EnvChangedListener listener) {
        listeners.add(listener);
    }

    public void removeEnvChangedListener(EnvChangedListener listener) {
        listeners.remove(listener);
    }

    /** Setting the current environment again changes nothing and tells no one. */
    public void setEnv(ELoginEnv now) {
        ELoginEnv previous = env;
        if (previous == now) return;
        env = now;
        for (EnvChangedListener listener : listeners) {
            listener.onEnvChanged(previous, now);
        }
    }
}
