/*
 * Gives other components the common timer API, its only entry point.
 */
package com.calverex.smart.interior.api;

import com.calverex.smart.sdk.api.IThingCommonTimer;

/** The timer component: PluginManager.service(IThingTimerPlugin.class). */
public interface IThingTimerPlugin {
    IThingCommonTimer getTimerInstance();
}
