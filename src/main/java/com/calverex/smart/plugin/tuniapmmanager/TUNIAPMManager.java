/*
 * Exposes tracking calls from the plugin channel and forwards them to a StatService, which is
 * looked up lazily from the service manager, then replies through the success or error callback.
 * Begin, end, track and plain events pass their maps through fillBasicParams, which stamps the
 * container key taken from the context's extra bundle. Link events record a timestamp per link id
 * and node in timeMap, so the next node can report the time elapsed since the previous one.
 * Performance events skip StatService and are sent as a broadcast Intent.
 */
package com.calverex.smart.plugin.tuniapmmanager;

import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.zenlanex.smart.gzlminiapp.core.api.track.TrackBridge;
import com.zenlanex.smart.gzlminiapp.core.channel.BaseMiniContext;
import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIResultUtil;
import com.calverex.android.universal.base.ThingBaseUniPlugin;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.plugin.tuniapmmanager.bean.EventBean;
import com.calverex.smart.plugin.tuniapmmanager.bean.EventLinkBean;
import com.calverex.smart.plugin.tuniapmmanager.bean.PerformanceBean;
import com.calverex.smart.plugin.tuniapmmanager.bean.TrackEventBean;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;
import com.calverex.smart.statapi.StatService;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能描述：埋点事件
 */
public class TUNIAPMManager extends ThingBaseUniPlugin implements ITUNIAPMManagerSpec {
    private static final String PARAMS_LINK_POINT_ = "link_point_";
    private static final String PARAMS_LINK_ID = "link_id";
    private static final String PARAMS_LINK_POINT_INDEX = "link_point_index";
    private static final String PARAMS_LINK_TIME_COST = "link_time_cost";
    private static final String PARAMS_LINK_PARAMS = "link_params";
    /**
     * Fixed event id under which every link node is reported.
     */
    private static final String LINK_EVENT_TAG = "link_9cad3c247f61d50930919c722fa2d742";

    /**
     * Keyed by linkId plus "_" plus node index. An entry is removed when the following node reads
     * it, so the last node reached in a chain stays in the map.
     */
    private final Map<String, Long> timeMap = new HashMap<>();
    private StatService mStatService;

    public TUNIAPMManager(TUNIContext context) {
        super(context);
    }

    /**
     * Records the current time for this node. For nodes 1 to 9 it then takes the previous node's
     * time to compute link_time_cost; for example, node 0 at 1000 ms and node 1 at 1250 ms give
     * 250. If the previous node was never reported, or was already consumed, the cost is left out.
     * No callback fires when StatService is missing, but eventLink checks for that first.
     */
    private void eventLink_N(int linkIndex, @NonNull EventLinkBean eventLinkBean,
                             ITUNIChannelCallback<ThingPluginResult> success) {
        String mapKey = eventLinkBean.linkId + "_" + linkIndex;
        timeMap.put(mapKey, System.currentTimeMillis());
        Map<String, Object> linkInfoData = new HashMap<>();
        linkInfoData.put(PARAMS_LINK_ID, eventLinkBean.linkId);
        // The index is sent as a label such as link_point_3, not as a number.
        linkInfoData.put(PARAMS_LINK_POINT_INDEX, PARAMS_LINK_POINT_ + linkIndex);
        // 0-9 结点，如果不是结点0，需要统计与上一个结点之间的时间差
        if (linkIndex > 0) {
            String preMapKey = eventLinkBean.linkId + "_" + (linkIndex - 1);
            Long nowNodeTime = timeMap.get(mapKey);
            Long preNodeTime = timeMap.remove(preMapKey);
            if (nowNodeTime != null && preNodeTime != null) {
                linkInfoData.put(PARAMS_LINK_TIME_COST, nowNodeTime - preNodeTime);
            }
        }
        linkInfoData.put(PARAMS_LINK_PARAMS, eventLinkBean.params);
        if (getStatService() != null) {
            getStatService().eventObjectMap(LINK_EVENT_TAG, fillBasicParams(linkInfoData));
            TUNIResultUtil.success(success);
        }
    }

    /**
     * Changes and returns the given map, and returns a null map as null. The key is added only
     * when the bundle holds a non-empty rnUniKey.
     */
    private Map<String, Object> fillBasicParams(Map<String, Object> params) {
        String uniKey = getUniContext().getExtraBundle().getString("rnUniKey");
        if (params != null && !TextUtils.isEmpty(uniKey)) {
            params.put("_CONTAINER_UNI_KEY_", uniKey);
        }
        return params;
    }

    /**
     * Caches the first non-null lookup; while the service is absent, each call repeats the lookup.
     */
    @Nullable
    private StatService getStatService() {
        if (mStatService == null) {
            mStatService = (StatService) MicroContext.getServiceManager().
                    findServiceByInterface(StatService.class.getName());
        }
        return mStatService;
    }

    @Override
    public void beginEvent(TrackEventBean trackEventBean, ITUNIChannelCallback<ThingPluginResult> success,
                           ITUNIChannelCallback<ThingPluginResult> error) {
        if (getStatService() != null) {
            getStatService().beginEvent(trackEventBean.eventName, trackEventBean.identifier,
                    trackEventBean.attributes, fillBasicParams(trackEventBean.infos));
            TUNIResultUtil.success(success);
        } else {
            TUNIResultUtil.error(error, TUNIPluginError.INTERNAL_ERROR);
        }
    }

    @Override
    public void endEvent(TrackEventBean trackEventBean, ITUNIChannelCallback<ThingPluginResult> success,
                         ITUNIChannelCallback<ThingPluginResult> error) {
        if (getStatService() != null) {
            getStatService().endEvent(trackEventBean.identifier,
                    trackEventBean.attributes, fillBasicParams(trackEventBean.infos));
            TUNIResultUtil.success(success);
        } else {
            TUNIResultUtil.error(error, TUNIPluginError.INTERNAL_ERROR);
        }
    }

    @Override
    public void event(EventBean eventBean, ITUNIChannelCallback<ThingPluginResult> success,
                      ITUNIChannelCallback<ThingPluginResult> error) {
        if (getStatService() != null) {
            // These two keys are written before fillBasicParams runs, so a non-empty rnUniKey in
            // the bundle replaces the _CONTAINER_UNI_KEY_ set here.
            if (getUniContext() != null && getUniContext().getExtraEnv() != null) {
                eventBean.event.put("_CONTAINER_UNI_KEY_", getUniContext().getExtraEnv().getStatSignalKey());
                eventBean.event.put("_MINIAPP_TYPE_", getUniContext().getExtraEnv().getMiniAppType());
            }

            getStatService().eventObjectMap(eventBean.eventId, fillBasicParams(eventBean.event));
            TUNIResultUtil.success(success);
        } else {
            TUNIResultUtil.error(error, TUNIPluginError.INTERNAL_ERROR);
        }
    }

    @Override
    public void eventLink(@NonNull EventLinkBean bean,
                          ITUNIChannelCallback<ThingPluginResult> success,
                          ITUNIChannelCallback<ThingPluginResult> error) {
        // Nodes are limited to 0..9; an index out of that range fails with LACK_OF_PARAM before
        // any time is recorded.
        if (bean.linkIndex < 0 || bean.linkIndex > 9) {
            TUNIResultUtil.error(error, TUNIPluginError.LACK_OF_PARAM,
                    "linkIndex must in [0,9]");
            return;
        }
        if (getStatService() == null) {
            TUNIResultUtil.error(error, TUNIPluginError.INTERNAL_ERROR);
            return;
        }
        eventLink_N(bean.linkIndex, bean, success);
    }

    @Override
    public void performanceEvent(@NonNull PerformanceBean bean,
                                 ITUNIChannelCallback<ThingPluginResult> success,
                                 ITUNIChannelCallback<ThingPluginResult> error) {
        // Only the FMP mark notifies the mini-app track bridge, and only when the context is a
        // BaseMiniContext.
        if (TextUtils.equals(bean.launchData, "FMP")) {
            TUNIContext tuniContext = getUniContext();
            if (tuniContext instanceof BaseMiniContext) {
                TrackBridge trackBridge = ((BaseMiniContext)tuniContext).getTrackBridge();
                if (trackBridge != null) {
                    trackBridge.onFirstMeaningfulPaint();
                }
            }
        }

        // The broadcast carries the mark name, the time it was received here, the environment id
        // when one is present, and perfData serialized to JSON. Success is reported right after
        // sending, without waiting for any receiver.
        Intent intent = new Intent("ACTION_UPDATE_PERFORMANCE_DATA");
        intent.putExtra("launchData", bean.launchData);
        intent.putExtra("launchDataTime", System.currentTimeMillis());
        if (getUniContext().getExtraEnv() != null) {
            intent.putExtra("WEB_ENV_ID", getUniContext().getExtraEnv().getEnvId());
        }
        intent.putExtra("perfData", JSON.toJSONString(bean.perfData));
        intent.putExtra("PERFORMANCE_BIZ_DATA", true);

        getContext().sendBroadcast(intent);
        TUNIResultUtil.success(success);
    }

    /**
     * Unlike beginEvent, no event name is passed; the identifier and attributes go straight to
     * StatService.trackEvent.
     */
    @Override
    public void trackEvent(TrackEventBean trackEventBean, ITUNIChannelCallback<ThingPluginResult> success,
                           ITUNIChannelCallback<ThingPluginResult> error) {
        if (getStatService() != null) {
            getStatService().trackEvent(trackEventBean.identifier,
                    trackEventBean.attributes, fillBasicParams(trackEventBean.infos));
            TUNIResultUtil.success(success);
        } else {
            TUNIResultUtil.error(error, TUNIPluginError.INTERNAL_ERROR);
        }
    }
}
