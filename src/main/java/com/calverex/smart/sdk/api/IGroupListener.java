package com.calverex.smart.sdk.api;

import java.util.Map;

/** Hears of one group: its data points, its info and its removal. */
public interface IGroupListener {
    void onDpUpdate(long groupId, String dps);

    void onDpCodeUpdate(long groupId, Map<String, Object> dpCodes);

    void onGroupInfoUpdate(long groupId);

    void onGroupRemoved(long groupId);
}
