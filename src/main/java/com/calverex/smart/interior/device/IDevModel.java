package com.calverex.smart.interior.device;

import com.calverex.smart.sdk.api.IResultCallback;

import java.util.List;

/** A gateway's local scenes: the scenes it keeps and runs itself, without the cloud. */
public interface IDevModel {
    void addZigBeeScene(List<String> cids, String gid, String sid, IResultCallback callback);

    void removeZigBeeScene(List<String> cids, String gid, String sid, IResultCallback callback);

    void localSceneExecute(String gid, String sid, IResultCallback callback);

    void localSceneExecuteNew(String sceneId, IResultCallback callback);

    void sceneExecuteMqtt(String sceneId, IResultCallback callback);
}
