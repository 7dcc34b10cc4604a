/*
 * Holds one process-wide ConcurrentHashMap of rooms keyed by room id; putRooms adds each room of a
 * list, replacing any room kept under the same id, and ignores a null list.
 */
package com.calverex.sdk.home;

import com.calverex.smart.home.sdk.bean.RoomBean;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The rooms of the loaded homes by id. */
public final class RoomCacheManager {
    private static final RoomCacheManager INSTANCE = new RoomCacheManager();
    private final Map<Long, RoomBean> rooms = new ConcurrentHashMap<>();

    public static RoomCacheManager getInstance() {
        return INSTANCE;
    }

    public void putRooms(List<RoomBean> list) {
        if (list != null) {
            for (RoomBean room : list) {
                rooms.put(room.getRoomId(), room);
            }
        }
    }
}
