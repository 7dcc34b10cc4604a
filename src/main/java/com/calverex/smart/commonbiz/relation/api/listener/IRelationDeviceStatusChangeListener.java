package com.calverex.smart.commonbiz.relation.api.listener;

/** Devices, groups and meshes added to or removed from the current relation. */
public interface IRelationDeviceStatusChangeListener {
    void onDeviceAdded(String deviceId);

    void onDeviceRemoved(String devId);

    void onGroupAdded(long groupId);

    void onGroupRemoved(long groupId);

    void onMeshAdded(String meshId);
}
