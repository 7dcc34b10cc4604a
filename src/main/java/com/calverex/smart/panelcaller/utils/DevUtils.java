/*
 * Builds the DeviceBean that stands in for a group when its panel opens. It takes the product from
 * the product cache by the group's product id, falling back to the first member's product, and
 * returns null when neither gives one. The name, icon, data points and share flag come from the
 * group.
 */
package com.calverex.smart.panelcaller.utils;

import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;
import com.calverex.smart.sdk.bean.ProductBean;

import java.util.List;

/** Builds the device that stands for a group when its panel opens: the group's id, name, data points and product. */
public class DevUtils {

    public static DeviceBean getDeviceBeanIntance(GroupBean groupBean) {
        List<DeviceBean> members = DeviceCoreProxy.getInjectorEntrance().getDeviceCoreCache().getGroupDeviceList(groupBean.getId());
        // Only the first member counts: it gives the device id, the online flag and the fallback
        // product.
        DeviceBean first = members == null || members.isEmpty() ? null : members.get(0);
        ProductBean product = DeviceCoreProxy.getInjectorEntrance().getDeviceCoreCache().getProductBean(groupBean.getProductId());
        if (product == null && first != null) {
            product = first.getProductBean();
        }
        if (product == null) {
            return null;
        }
        DeviceBean device = new DeviceBean();
        // Example: group 42 with no members but a cached product gets devId "42" and isOnline
        // false.
        device.setDevId(first == null ? String.valueOf(groupBean.getId()) : first.getDevId());
        device.setName(groupBean.getName());
        // The group's own product id wins; the product's id is used only when the group has none.
        device.setProductId(groupBean.getProductId() == null ? product.getId() : groupBean.getProductId());
        device.setIconUrl(groupBean.getIconUrl());
        device.setDps(groupBean.getDps());
        device.setIsOnline(first != null && Boolean.TRUE.equals(first.getIsOnline()));
        device.setIsShare(groupBean.isShare());
        device.setProductBean(product);
        return device;
    }
}
