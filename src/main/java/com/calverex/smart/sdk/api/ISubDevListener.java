/*
 * Sub-device events of a gateway: data-point updates are keyed by node id and the other events by
 * device id, while status changes arrive as lists of online and offline node ids.
 */
package com.calverex.smart.sdk.api;

import java.util.List;

/** Hears of a gateway's sub-devices. */
public interface ISubDevListener {
    void onSubDevDpUpdate(String nodeId, String dps);

    void onSubDevAdded(String devId);

    void onSubDevRemoved(String devId);

    void onSubDevInfoUpdate(String devId);

    void onSubDevStatusChanged(List<String> onlineNodeIds, List<String> offlineNodeIds);
}
