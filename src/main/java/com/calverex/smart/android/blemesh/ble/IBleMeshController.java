package com.calverex.smart.android.blemesh.ble;

import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.List;

/** Control of the home's BLE mesh through its proxy node: data points of a node, group multicasts and membership. */
public interface IBleMeshController {
    void addBleMeshDataReceiver(IBleMeshDataReceiver receiver);

    void removeBleMeshDataReceiver(IBleMeshDataReceiver receiver);

    List<DeviceBean> getMeshDeviceList();

    List<DeviceBean> getMeshGroupDeviceByCategory(String category);

    List<DeviceBean> getMeshGroupDeviceByCategory(String category, int communicationMode);

    DeviceBean getProxyDeviceBean();

    /** opt 1 adds the nodes of localIds to the group, 0 removes them. */
    void groupOpt(String groupId, List<String> localIds, int opt, IResultCallback callback);

    boolean isConnected();

    void multicastDps(String localId, String dps, IResultCallback callback);

    void publishDps(String devId, String dps, IResultCallback callback);

    void publishDpsNoAck(String devId, String dps, IResultCallback callback);

    void queryDps(String devId, String dps, IResultCallback callback);

    void queryGroupList(String devId, IThingResultCallback<List<Integer>> callback);
}
