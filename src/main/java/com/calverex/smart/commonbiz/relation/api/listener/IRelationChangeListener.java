package com.calverex.smart.commonbiz.relation.api.listener;

import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;

import java.util.List;

/** Changes of the user's relations (homes), and of what is shared with the user. */
public interface IRelationChangeListener {
    void onRelationAdd(long relationId);

    void onRelationInfoChanged(long relationId);

    void onRelationInvite(long relationId, String relationName);

    /** removeFlag: the relation was dissolved rather than left. */
    void onRelationRemoved(long gid, boolean removeFlag);

    void onServerConnectSuccess();

    void onSharedDeviceList(List<DeviceBean> deviceBeans);

    void onSharedGroupList(List<GroupBean> groupBeans);
}
