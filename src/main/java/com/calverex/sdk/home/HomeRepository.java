/*
 * Keeps one process-wide ConcurrentHashMap of HomeBean by home id, so saves, reads and removals
 * from different threads need no extra locking; saving under an id again replaces the earlier
 * bean.
 */
package com.calverex.sdk.home;

import com.calverex.smart.home.sdk.bean.HomeBean;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The homes whose detail was fetched, by home id. */
public final class HomeRepository {
    private static final HomeRepository INSTANCE = new HomeRepository();
    private final Map<Long, HomeBean> homes = new ConcurrentHashMap<>();

    public static HomeRepository getInstance() {
        return INSTANCE;
    }

    public void saveHome(long homeId, HomeBean homeBean) {
        homes.put(homeId, homeBean);
    }

    public HomeBean getHome(long homeId) {
        // Null when no home is kept under the id.
        return homes.get(homeId);
    }

    public void removeHome(long homeId) {
        homes.remove(homeId);
    }
}
