package com.calverex.smart.interior.api;

import com.calverex.smart.sdk.bean.GroupBean;

/** The loaded groups by id. */
public interface IThingGroupCache {
    GroupBean getGroupBean(long groupId);
}
