/*
 * Actions on one room, identified by roomId. Rename goes through RoomBusiness. Adding or removing
 * a device is a relation API call; its cached result is applied only after the server reports
 * success, and only to beans found in ThingHomeDataManager. addDeviceGroup moves devices one at a
 * time, each starting after the previous one succeeds.
 */
package com.calverex.sdk.home;

import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.home.sdk.api.IThingRoom;
import com.calverex.smart.home.sdk.bean.DeviceAndGroupInRoomBean;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.bean.RoomBean;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.interior.enums.BizParentTypeEnum;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

/** One room: rename it, put devices in it or take one out. */
public class ThingRoom implements IThingRoom {
    private final long roomId;
    /**
     * Each ThingRoom carries its own RoomBusiness for its requests.
     */
    private final RoomBusiness business = new RoomBusiness();

    public ThingRoom(long roomId) {
        this.roomId = roomId;
    }

    @Override
    public void updateRoom(final String name, final IResultCallback callback) {
        business.updateRoomName(roomId, name, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse response, Boolean result, String apiName) {
                callback.onError(response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, Boolean result, String apiName) {
                // The cached name changes only if the room is loaded; the callback succeeds either
                // way.
                RoomBean room = findRoom();
                if (room != null) {
                    room.setName(name);
                }
                callback.onSuccess();
            }
        });
    }

    /** The device leaves the room it was in. */
    @Override
    public void addDevice(final String devId, final IResultCallback callback) {
        requestRelation("thing.m.room.relation.add", devId, callback, new Runnable() {
            @Override
            public void run() {
                DeviceBean device = ThingHomeDataManager.getInstance().getDeviceBean(devId);
                // The current room is looked up before any list changes, while the device still
                // sits in its old room.
                RoomBean old = ThingHomeDataManager.getInstance().getDeviceRoomBean(devId);
                RoomBean room = findRoom();
                if (device != null && room != null) {
                    if (old != null) {
                        // The device comes out of its old room first. If that was this room, it is
                        // removed and then added back at the end.
                        old.getDeviceList().remove(device);
                    }
                    room.getDeviceList().add(device);
                    device.setRoomId(roomId);
                }
            }
        });
    }

    /** Each device of the list goes in as addDevice puts one; groups are not moved. */
    @Override
    public void addDeviceGroup(List<DeviceAndGroupInRoomBean> list, final IResultCallback callback) {
        final List<String> devIds = new ArrayList<>();
        for (DeviceAndGroupInRoomBean bean : list) {
            // Items are compared by type code; groups and any other types are skipped.
            if (bean.getType() == BizParentTypeEnum.DEVICE.getType()) {
                devIds.add(bean.getId());
            }
        }
        // Starts at index 0; an empty list calls onSuccess at once.
        addDevices(devIds, 0, callback);
    }

    private void addDevices(final List<String> devIds, final int index, final IResultCallback callback) {
        // Example with [a, b]: a succeeds, so index 1 runs b; b succeeds, so index 2 equals the
        // size and onSuccess fires. If b fails, onError fires and a stays moved.
        if (index == devIds.size()) {
            callback.onSuccess();
            return;
        }
        addDevice(devIds.get(index), new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                callback.onError(code, error);
            }

            @Override
            public void onSuccess() {
                addDevices(devIds, index + 1, callback);
            }
        });
    }

    @Override
    public void removeDevice(final String devId, final IResultCallback callback) {
        requestRelation("thing.m.room.relation.remove", devId, callback, new Runnable() {
            @Override
            public void run() {
                RoomBean room = findRoom();
                DeviceBean device = ThingHomeDataManager.getInstance().getDeviceBean(devId);
                if (room != null && device != null) {
                    room.getDeviceList().remove(device);
                    // A roomId of 0 marks the device as being in no room.
                    device.setRoomId(0);
                }
            }
        });
    }

    /** Sends the room-device relation call; on success the cache step runs, then the callback. */
    private void requestRelation(String api, String devId, final IResultCallback callback, final Runnable onDone) {
        // Version "1.0" with a session required; roomId and devId are the post body.
        ApiParams params = new ApiParams(api, "1.0");
        params.putPostData("roomId", roomId);
        params.putPostData("devId", devId);
        params.setSessionRequire(true);
        business.asyncRequestBoolean(params, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse response, Boolean result, String apiName) {
                callback.onError(response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, Boolean result, String apiName) {
                // The cache step runs before the callback, so the caller already sees the updated
                // lists.
                onDone.run();
                callback.onSuccess();
            }
        });
    }

    private RoomBean findRoom() {
        // Returns the first room with this id across all cached homes, or null when it is not
        // loaded.
        for (HomeBean home : ThingHomeDataManager.getInstance().homes()) {
            if (home.getRooms() != null) {
                for (RoomBean room : home.getRooms()) {
                    if (room.getRoomId() == roomId) {
                        return room;
                    }
                }
            }
        }
        return null;
    }
}
