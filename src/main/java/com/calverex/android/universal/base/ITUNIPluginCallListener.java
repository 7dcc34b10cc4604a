package com.calverex.android.universal.base;

import java.util.Map;

/**
 * Hears every report of plug-in calls, lifecycles and events: its type and its parameters.
 */
public interface ITUNIPluginCallListener {
    void call(String name, Map<String, Object> params);
}
