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
public abstract class a_2 {
    /** The cached device, or null when the device plugin is not registered or has no such device. */
    public static DeviceBean c(String devId) {
        IThingDevicePlugin plugin = PluginManager.service(IThingDevicePlugin.class);
        return plugin == null ? null : plugin.getDevListCacheManager().getDev(devId);
    }

    /** The cached group, or null when the group plugin is not registered or has no such group. */
    public static GroupBean d(long groupId) {
        IThingGroupPlugin plugin = PluginManager.service(IThingGroupPlugin.class);
        return plugin == null ? null : plugin.getGroupCacheInstance().getGroupBean(groupId);
    }

    public static StringBuilder f(String message, Object cause) {
        return new StringBuilder(message);
    }

    public static void p(StringBuilder sb, String value, String tag) {
        sb.append(value);
        L.e(tag, sb.toString());
    }

    public static void C(StringBuilder sb, String value, String tag) {
        sb.append(value);
        L.i(tag, sb.toString());
    }

    public static void z(StringBuilder sb, String value, String tag) {
        sb.append(value);
        L.d(tag, sb.toString());
    }

    public static void r(Collection collection, StringBuilder sb, String tag) {
        sb.append(collection.size());
        L.i(tag, sb.toString());
    }

    public static void i(int value, String tag, StringBuilder sb) {
        sb.append(value);
        L.i(tag, sb.toString());
    }

    public static void i(int value, String tag, String message) {
        L.i(tag, message + value);
    }

    public static void k(String message, String tag, Throwable e) {
        L.e(tag, message + e.getMessage(), e);
    }

    public static void o(String message, String tag, boolean value) {
        L.i(tag, message + value);
    }

    public static void l(String message, String value, String tag) {
        L.i(tag, message + value);
    }

    public static void A(String message, String value, String tag) {
        L.e(tag, message + value);
    }

    public static void v(String message, String value, String tag) {
        L.e(tag, message + value);
    }

    public static void m(String first, String second, String third, String tag) {
        L.w(tag, first + second + third);
    }

    public static void n(String first, String second, String third, String fourth, String tag) {
        L.i(tag, first + second + third + fourth);
    }

    public static void x(String first, String second, String third, String fourth, String tag) {
        L.e(tag, first + second + third + fourth);
    }

    public static void D(String first, String second, String third, String fourth, String tag) {
        L.e(tag, first + second + third + fourth);
    }
}
