/*
 * Static helpers with no instances. Two fetch a cached device or group through a plugin looked up
 * in PluginManager, and the rest build text from their pieces and hand it with a tag to one of L's
 * methods. The lookups return null instead of throwing when the plugin lookup yields null. The
 * StringBuilder helpers finish text that the caller started with newBuilder and appended to, so
 * each call site owns its builder and the text grows in call order.
 */
package com.huawei.hms.adapter;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.interior.api.IThingGroupPlugin;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;

import java.util.Collection;

/**
 * Outlined helpers of the app (not HMS's): cached device and group look-ups, and log lines
 * joined from their pieces.
 */
public abstract class CacheAndLogHelper {
    /** The cached device, or null when the device plugin is not registered or has no such device. */
    public static DeviceBean cachedDevice(String devId) {
        // PluginManager.service can yield null, so the null check guards the cache call below.
        IThingDevicePlugin plugin = PluginManager.service(IThingDevicePlugin.class);
        return plugin == null ? null : plugin.getDevListCacheManager().getDev(devId);
    }

    /** The cached group, or null when the group plugin is not registered or has no such group. */
    public static GroupBean cachedGroup(long groupId) {
        IThingGroupPlugin plugin = PluginManager.service(IThingGroupPlugin.class);
        return plugin == null ? null : plugin.getGroupCacheInstance().getGroupBean(groupId);
    }

    public static StringBuilder newBuilder(String message, Object cause) {
        return new StringBuilder(message);
    }

    public static void appendAndLogError(StringBuilder sb, String value, String tag) {
        // The piece is appended to the caller's builder before the text is taken, so the builder
        // keeps it afterwards; reusing the same builder for another call repeats the earlier
        // pieces.
        sb.append(value);
        L.e(tag, sb.toString());
    }

    public static void appendAndLogInfo(StringBuilder sb, String value, String tag) {
        sb.append(value);
        L.i(tag, sb.toString());
    }

    public static void appendAndLogDebug(StringBuilder sb, String value, String tag) {
        sb.append(value);
        L.d(tag, sb.toString());
    }

    public static void appendSizeAndLogInfo(Collection collection, StringBuilder sb, String tag) {
        // Only the element count is appended: a builder holding "devices: " and a three-element
        // collection give "devices: 3".
        sb.append(collection.size());
        L.i(tag, sb.toString());
    }

    public static void appendAndLogInfo(int value, String tag, StringBuilder sb) {
        sb.append(value);
        L.i(tag, sb.toString());
    }

    public static void logInfo(int value, String tag, String message) {
        L.i(tag, message + value);
    }

    public static void logException(String message, String tag, Throwable e) {
        // The exception's message follows the given text directly, and the throwable itself goes
        // along as the third argument; Java string concatenation writes "null" for a null message.
        L.e(tag, message + e.getMessage(), e);
    }

    public static void logInfoFlag(String message, String tag, boolean value) {
        L.i(tag, message + value);
    }

    public static void logInfo(String message, String value, String tag) {
        L.i(tag, message + value);
    }

    public static void logError(String message, String value, String tag) {
        L.e(tag, message + value);
    }

    public static void logWarning(String first, String second, String third, String tag) {
        // Pieces are joined in parameter order with no separator; the tag comes last among the
        // parameters but first in the call.
        L.w(tag, first + second + third);
    }

    public static void logInfo(String first, String second, String third, String fourth, String tag) {
        L.i(tag, first + second + third + fourth);
    }

    public static void logError(String first, String second, String third, String fourth, String tag) {
        L.e(tag, first + second + third + fourth);
    }
}
