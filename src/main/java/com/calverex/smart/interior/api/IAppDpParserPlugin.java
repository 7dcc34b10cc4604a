package com.calverex.smart.interior.api;

import com.calverex.smart.dp.parser.api.IDeviceDpParser;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;

import java.util.List;

/** Parses the data points of devices and groups for display and quick actions, one parser each. */
public interface IAppDpParserPlugin {
    IDeviceDpParser update(DeviceBean bean);

    IDeviceDpParser update(GroupBean groupBean);

    IDeviceDpParser getParser(String uuid);

    void remove(String uuid);

    void removeAll(List<String> uuidList);
}
