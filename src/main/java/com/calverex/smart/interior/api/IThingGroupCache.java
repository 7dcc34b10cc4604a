package com.calverex.smart.interior.api;

import com.calverex.smart.sdk.bean.GroupBean;

/** The loaded groups by id. */
public interface IThingGroupCache {
    GroupBean getGroupBean(long groupId);
    /** Groups of a home load join the cache. */
    void addGroupList(java.util.List<com.calverex.smart.interior.device.bean.GroupRespBean> groups);
    com.calverex.smart.interior.device.bean.GroupRespBean getGroupRespBean(long groupId);

    /** The member devices of a group that are loaded. */
    java.util.List<com.calverex.smart.sdk.bean.DeviceBean> getDeviceBeanList(long groupId);

    /** Every loaded group. */
    java.util.List<GroupBean> getGroupList();
}
