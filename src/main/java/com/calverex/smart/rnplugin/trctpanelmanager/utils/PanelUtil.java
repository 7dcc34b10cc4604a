package com.calverex.smart.rnplugin.trctpanelmanager.utils;

import android.content.Context;
import android.os.Bundle;

import com.calverex.sdk.home.HomeCacheHelper;
import com.calverex.smart.api.router.UrlRouter;

/** Panel helpers: the current home and the panel's "more" screen. */
public class PanelUtil {

    public static long getHomeId(Context context) {
        return HomeCacheHelper.getCurrentHomeId();
    }

    /** The device that stands for a group in its panel. */
    public static com.calverex.smart.sdk.bean.DeviceBean getDeviceBeanInstance(com.calverex.smart.sdk.bean.GroupBean groupBean) {
        return com.calverex.smart.panelcaller.utils.DevUtils.getDeviceBeanIntance(groupBean);
    }

    /** Opens the panel's more menu; taste devices have none. groupId is -1 for a device. */
    public static void gotoMoreActivity(Context context, boolean isTasteDevice, int menuType, String devId, String title, long groupId) {
        if (isTasteDevice) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("action", "gotoPanelMore");
        bundle.putInt("extra_panel_more_type", menuType);
        bundle.putString("extra_panel_dev_id", devId);
        bundle.putLong("extra_panel_group_id", groupId);
        bundle.putString("extra_panel_name", title);
        UrlRouter.execute(UrlRouter.makeBuilder(context, "panelAction", bundle));
    }
}
