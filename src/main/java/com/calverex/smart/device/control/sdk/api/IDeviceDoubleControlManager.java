/*
 * Declares the double-control half of IDeviceControlManager, with the same eight signatures.
 */
package com.calverex.smart.device.control.sdk.api;

import com.calverex.smart.device.control.sdk.api.bean.DeviceDoubleControlDPRelationResp;
import com.calverex.smart.device.control.sdk.api.bean.DeviceDoubleControlGroupResp;
import com.calverex.smart.device.control.sdk.api.callback.IDeviceControlCallback;
import com.calverex.smart.device.control.sdk.api.callback.IDeviceControlNonCallback;
import com.calverex.smart.device.multicontrol.bean.DevLinkBean;
import com.calverex.smart.device.multicontrol.bean.DeviceDpInfoBean;
import java.util.List;
import java.util.Map;

/** Double control: a main device and the slave devices that follow its data points. */
public interface IDeviceDoubleControlManager {
    /**
     * The one call here that answers directly; the others report through callbacks.
     */
    boolean checkSupportDoubleControl(String devId);

    void getDoubleControlAvailableSlaveDevices(String mainDevId, long spaceId, IDeviceControlCallback<List<DevLinkBean>> callback);

    void getDoubleControlDPRelation(String mainDevId, String slaveDevId, long spaceId, IDeviceControlCallback<DeviceDoubleControlDPRelationResp> callback);

    void getDoubleControlGroup(String devId, long spaceId, IDeviceControlCallback<DeviceDoubleControlGroupResp> callback);

    void getLocalizedDpInfo(String devId, long spaceId, IDeviceControlCallback<List<DeviceDpInfoBean>> callback);

    /**
     * Takes a single devId and no main device id.
     */
    void removeDoubleControlSlaveDevice(String devId, long spaceId, IDeviceControlNonCallback callback);

    /**
     * Takes the full list of slave ids for a main device in one call; the outcome comes back with
     * no result data.
     */
    void updateDoubleControl(String mainDevId, List<String> slaveDeviceIds, long spaceId, IDeviceControlNonCallback callback);

    /**
     * relations is a Map of String to String; the interface places no rule on its keys or values.
     */
    void updateDoubleControlDpRelation(String mainDevId, String slaveDevId, Map<String, String> relations, long spaceId, IDeviceControlNonCallback callback);
}
