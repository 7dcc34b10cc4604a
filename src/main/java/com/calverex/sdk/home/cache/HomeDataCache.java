/*
 * Keeps the homes keyed by gid in one LinkedHashMap. addHome and cacheHomeList queue their writes
 * on the shared single-thread executor. getHomeList and the first half of removeHome run on the
 * caller's thread, so every access locks the map.
 */
package com.calverex.sdk.home.cache;

import com.calverex.sdk.home.bean.HomeResponseBean;
import com.calverex.smart.android.common.task.ThingExecutor;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The user's homes as the cloud last listed them. Writes run on the single-thread executor;
 * the given Runnable runs after the write, on that thread.
 */
public final class HomeDataCache {
    private static final HomeDataCache INSTANCE = new HomeDataCache();
    /**
     * Insertion-ordered, so getHomeList returns homes in the order they were first put. Putting a
     * gid already present replaces its bean but keeps its place.
     */
    private final Map<Long, HomeResponseBean> homes = new LinkedHashMap<>();

    public static HomeDataCache getInstance() {
        return INSTANCE;
    }

    public void addHome(final HomeResponseBean home, final Runnable then) {
        ThingExecutor.getInstance().executeSingleThread(() -> {
            synchronized (homes) {
                homes.put(home.getGid(), home);
            }
            if (then != null) {
                then.run();
            }
        });
    }

    /** The list replaces what was cached before. */
    public void cacheHomeList(final List<HomeResponseBean> list, final Runnable then) {
        ThingExecutor.getInstance().executeSingleThread(() -> {
            synchronized (homes) {
                // Cleared before the new entries go in, so a null list leaves the cache empty.
                homes.clear();
                if (list != null) {
                    for (HomeResponseBean home : list) {
                        homes.put(home.getGid(), home);
                    }
                }
            }
            if (then != null) {
                then.run();
            }
        });
    }

    public void removeHome(long gid) {
        synchronized (homes) {
            homes.remove(gid);
        }
        // Removed at once for readers. It is removed again on the executor, after any write
        // already queued there that could otherwise have put the home back.
        ThingExecutor.getInstance().executeSingleThread(() -> {
            synchronized (homes) {
                homes.remove(gid);
            }
        });
    }

    public List<HomeResponseBean> getHomeList() {
        synchronized (homes) {
            // A copy taken under the lock, so the caller can iterate it while writes go on.
            return new ArrayList<>(homes.values());
        }
    }
}
