package com.calverex.smart.uispecs.component.shortcutview;

import com.calverex.smart.dp.parser.api.IDpParser;

/** A shortcut page that follows the device: takes a data point's new value. */
public interface IShortcutUpdater {
    void setData(Object data, IDpParser parser);
}
