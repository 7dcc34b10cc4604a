package com.calverex.smart.dp.parser.api;

import java.util.List;

/** The parsed data points of one device or group. */
public interface IDeviceDpParser {
    List<? extends IDpParser<?>> getAllDp();

    List<? extends IDpParser<?>> getDisplayDp();

    List<? extends IDpParser<?>> getOperableDp();

    ISwitch getSwitchDp();
}
