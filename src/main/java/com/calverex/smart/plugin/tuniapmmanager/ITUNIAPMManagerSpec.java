/*
 * Declares the statistics calls a mini app can make; each takes its own event bean and answers
 * through its success or error callback. beginEvent, endEvent and trackEvent share TrackEventBean,
 * while event, eventLink and performanceEvent each have a bean of their own.
 */
package com.calverex.smart.plugin.tuniapmmanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tuniapmmanager.bean.EventBean;
import com.calverex.smart.plugin.tuniapmmanager.bean.EventLinkBean;
import com.calverex.smart.plugin.tuniapmmanager.bean.PerformanceBean;
import com.calverex.smart.plugin.tuniapmmanager.bean.TrackEventBean;

/**
 * A mini app's statistics events (module TUNIAPMManager).
 */
public interface ITUNIAPMManagerSpec {
    void beginEvent(TrackEventBean trackEventBean, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> error);

    void endEvent(TrackEventBean trackEventBean, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> error);

    void event(EventBean eventBean, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> error);

    void eventLink(EventLinkBean bean, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> error);

    void performanceEvent(PerformanceBean bean, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> error);

    void trackEvent(TrackEventBean trackEventBean, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> error);
}
