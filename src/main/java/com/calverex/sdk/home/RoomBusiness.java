/*
 * Builds the room-related server requests. Each method names an API and version, adds post fields,
 * and passes them to the inherited asyncRequest for a single parsed object or asyncArrayList for a
 * parsed list, which deliver the outcome to the given listener.
 */
package com.calverex.sdk.home;

import com.alibaba.fastjson.JSON;
import com.calverex.sdk.home.bean.RoomResponseBean;
import com.calverex.sdk.home.bean.StorageSignV3;
import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.home.sdk.bean.RoomBean;
import com.calverex.smart.home.sdk.bean.RoomInfoBean;

import java.util.ArrayList;
import java.util.List;

public class RoomBusiness extends Business {
    /**
     * API names used with the versions passed at each call site. The upload-sign and
     * background-update names are written inline instead.
     */
    public static final String API_ROOM_LIST = "thing.m.room.list";
    public static final String API_ROOM_DATA_LIST = "m.life.app.room.data.list";
    public static final String API_ROOM_UPDATE = "thing.m.room.update";
    public static final String API_ROOM_DISMISS = "thing.m.room.dismiss";
    public static final String API_ROOM_ADD = "thing.m.room.add";
    public static final String API_ROOM_SORT = "thing.m.room.sort";

    public void dismissRoom(long roomId, ResultListener<Boolean> resultListener) {
        ApiParams apiParams = new ApiParams(API_ROOM_DISMISS, "2.0");
        // The room is identified only by its id; no home id is sent.
        apiParams.putPostData("roomId", roomId);
        asyncRequest(apiParams, Boolean.class, resultListener);
    }

    public void getRoomList(long homeId, final ResultListener<ArrayList<RoomResponseBean>> resultResultListener) {
        ApiParams apiParams = new ApiParams(API_ROOM_LIST, "3.0");
        // The home id goes under the field name "gid", as it does for getRoomInfo and addRoom.
        apiParams.putPostData("gid", homeId);
        asyncArrayList(apiParams, RoomResponseBean.class, resultResultListener);
    }

    public void sortRooms(List<Long> roomIds, final ResultListener<ArrayList<RoomResponseBean>> resultListener) {
        ApiParams apiParams = new ApiParams(API_ROOM_SORT, "1.0");
        // The ids go as one JSON array string, so [3, 1, 2] is sent as the text "[3,1,2]". The
        // reply is parsed as a list of RoomResponseBean.
        apiParams.putPostData("ids", JSON.toJSON(roomIds).toString());
        asyncArrayList(apiParams, RoomResponseBean.class, resultListener);
    }

    /**
     * Requests a signature for a PUT upload of an image for a room. type, method and biz are
     * fixed; only the file name varies.
     */
    public void getUploadSign(String filePath, final ResultListener<StorageSignV3> resultResultListener) {
        ApiParams apiParams = new ApiParams("thing.m.storage.upload.sign", "3.0");
        // Only getUploadSign, updateRoomBackground and getRoomInfo call setSessionRequire(true);
        // the other methods keep ApiParams's default.
        apiParams.setSessionRequire(true);
        apiParams.putPostData("uploadFileName", filePath);
        apiParams.putPostData("type", "image");
        apiParams.putPostData("method", "PUT");
        apiParams.putPostData("biz", "room");

        asyncRequest(apiParams, StorageSignV3.class, resultResultListener);
    }

    public void updateRoomBackground(long roomId, String name, final ResultListener<String> resultListener) {
        ApiParams apiParams = new ApiParams("thing.m.room.background.update", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("roomId", roomId);
        // The background is sent as the given string under "background".
        apiParams.putPostData("background", name);

        asyncRequest(apiParams, String.class, resultListener);
    }

    public void getRoomInfo(long homeId, long roomId, final ResultListener<RoomInfoBean> resultsResultListener) {
        ApiParams apiParams = new ApiParams(API_ROOM_DATA_LIST, "2.1");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("roomId", roomId);
        apiParams.putPostData("gid", homeId);

        asyncRequest(apiParams, RoomInfoBean.class, resultsResultListener);
    }

    public void addRoom(RoomBean roomBean, long homeId, final ResultListener<RoomResponseBean> resultResultListener) {
        ApiParams apiParams = new ApiParams(API_ROOM_ADD, "2.0");
        apiParams.putPostData("name", roomBean.getName());
        // Name and gid are always sent. background is added only when it is non-null, so a room
        // without one omits the field instead of sending null.
        if (roomBean.getBackground() != null) {
            apiParams.putPostData("background", roomBean.getBackground());
        }
        apiParams.putPostData("gid", homeId);
        asyncRequest(apiParams, RoomResponseBean.class, resultResultListener);
    }

    public void updateRoomName(long roomId, String newName, ResultListener<Boolean> resultListener) {
        ApiParams apiParams = new ApiParams(API_ROOM_UPDATE, "1.0");
        apiParams.putPostData("roomId", roomId);
        apiParams.putPostData("name", newName);
        asyncRequest(apiParams, Boolean.class, resultListener);
    }
}
