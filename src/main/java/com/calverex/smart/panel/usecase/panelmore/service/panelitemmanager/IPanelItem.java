package com.calverex.smart.panel.usecase.panelmore.service.panelitemmanager;

import android.content.Context;

import com.calverex.smart.panel.usecase.panelmore.bean.IMenuBean;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;

/**
 * A host's rows for config types the menu sources don't know: one row now (or null) and, through
 * the callback, one more later.
 */
public interface IPanelItem {

    interface MenuItemCallback {
        void onMenuItem(IMenuBean bean);
    }

    IMenuBean insertDevMenuItem(Context context, String type, boolean isAdmin, DeviceBean deviceBean, float order);

    void insertDevMenuItemAsync(Context context, String type, boolean isAdmin, DeviceBean deviceBean, float order, MenuItemCallback callback);

    IMenuBean insertGroupMenuItem(Context context, String type, boolean isAdmin, GroupBean groupBean, float order);

    void insertGroupMenuItemAsync(Context context, String type, boolean isAdmin, GroupBean groupBean, float order, MenuItemCallback callback);
}
