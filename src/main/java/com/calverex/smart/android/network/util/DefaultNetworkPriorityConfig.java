/*
 * Decides whether an API name is treated as high or low network priority. setNetworkPriority may
 * supply a caller list for each side. While a side's list is null, that side's built-in default
 * list is used. Once a list is set, it fully replaces the defaults for that side, so a default
 * name missing from it is no longer prioritised. Both checks return false while
 * ThingSmartNetWork.enableNetworkPriority() is off. The lists are static fields shared by all
 * callers.
 */
package com.calverex.smart.android.network.util;

import androidx.annotation.Keep;

import com.calverex.smart.android.network.ThingSmartNetWork;

import logging.DebugLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Keep
public final class DefaultNetworkPriorityConfig {

    @NotNull
    public static final DefaultNetworkPriorityConfig INSTANCE = new DefaultNetworkPriorityConfig();

    @NotNull
    private static final String TAG = "Business DefaultNetworkPriorityConfig";

    /**
     * A null value means the built-in default list applies for this side. Only setNetworkPriority
     * assigns these fields.
     */
    @Nullable
    private static List<String> sLowPriorityApis;
    @Nullable
    private static List<String> sHighPriorityApis;

    /**
     * Consulted only while sHighPriorityApis is null.
     */
    @NotNull
    private static final List<String> DEFAULT_HIGH_PRIORITY_APIs
            = new ArrayList<>(Arrays.asList(
            "smartlife.m.activity.info.get",
            "smartlife.m.api.batch.invoke",
            "smartlife.m.mesh.relation.list",
            "smartlife.m.product.info.get",
            "smartlife.m.device.latest.product.warn.info",
            "smartlife.m.app.version.upgrade",
            "m.life.group.location.list",
            "smartlife.m.location.extend.list",
            "m.life.app.smart.local.device.list",
            "smartlife.m.iconfont.version.get"
    ));

    /**
     * Consulted only while sLowPriorityApis is null.
     */
    @NotNull
    private static final List<String> DEFAULT_LOW_PRIORITY_APIs
            = new ArrayList<>(Arrays.asList(
            "m.hades.app.real.time.log"
    ));

    private DefaultNetworkPriorityConfig() {
    }

    private boolean isDefaultHighPriorityApi(String apiName) {
        return DEFAULT_HIGH_PRIORITY_APIs.contains(apiName);
    }

    private boolean isDefaultLowPriorityApi(String apiName) {
        return DEFAULT_LOW_PRIORITY_APIs.contains(apiName);
    }

    /**
     * 查询api是否为高优先级（业务侧判断）
     * 优先级：业务设置的 > 默认配置（开关关闭不生效）
     */
    @JvmStatic
    public static boolean isHighPriorityApi(@NotNull String apiName) {
        if (!ThingSmartNetWork.enableNetworkPriority()) {
            return false;
        }
        // A caller list that is set but lacks the name gives false without looking at the
        // defaults. For example, an empty list makes every name non-high, including
        // "smartlife.m.api.batch.invoke".
        if (sHighPriorityApis != null && sHighPriorityApis.contains(apiName)) {
            DebugLogger.logInfo("isHighPriorityApi: ", apiName, TAG);
            return true;
        } else if (sHighPriorityApis == null) {
            boolean contains = DefaultNetworkPriorityConfig.INSTANCE.isDefaultHighPriorityApi(apiName);
            if (contains) {
                com.huawei.hms.adapter.CacheAndLogHelper.logInfo("is default HighPriorityApi: ", apiName, TAG);
            }
            return contains;
        } else {
            return false;
        }
    }

    /**
     * 查询api是否为低优先级（业务侧判断）
     * 优先级：业务设置的 > 默认配置（开关关闭不生效）
     */
    @JvmStatic
    public static boolean isLowPriorityApi(@NotNull String apiName) {
        if (!ThingSmartNetWork.enableNetworkPriority()) {
            return false;
        }
        // Same rule as the high-priority check: a set list replaces the defaults entirely, and
        // null falls back to DEFAULT_LOW_PRIORITY_APIs.
        if (sLowPriorityApis != null && sLowPriorityApis.contains(apiName)) {
            DebugLogger.logInfo("isLowPriorityApi: ", apiName, TAG);
            return true;
        } else if (sLowPriorityApis == null) {
            boolean contains = DefaultNetworkPriorityConfig.INSTANCE.isDefaultLowPriorityApi(apiName);
            if (contains) {
                com.huawei.hms.adapter.CacheAndLogHelper.logInfo("is default LowPriorityApi: ", apiName, TAG);
            }
            return contains;
        } else {
            return false;
        }
    }

    /**
     * 设置网络请求高低优先级判定
     */
    @JvmStatic
    public static void setNetworkPriority(@Nullable List<String> lowPriorityApis,
                                          @Nullable List<String> highPriorityApis) {
        // Each side may be null on its own, and passing null restores the defaults for that side.
        // The list references are stored as given, so later changes the caller makes to those
        // lists affect later lookups.
        sLowPriorityApis = lowPriorityApis;
        sHighPriorityApis = highPriorityApis;
    }
}
