package com.calverex.device.base.info.api;

import com.calverex.device.base.info.api.bean.RoomBean;
import com.calverex.smart.api.service.MicroService;

/** The room a device or group stands in, for the device info page. */
public abstract class AbsDevBaseInfoService extends MicroService {
    /** The room of the group (isGroup, groupId) or of the device (devId); null when it has none. */
    public abstract RoomBean getRoomName(boolean isGroup, long groupId, String devId);
}
