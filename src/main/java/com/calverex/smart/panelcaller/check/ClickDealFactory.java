package com.calverex.smart.panelcaller.check;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.calverex.smart.panelcaller.api.IPanelCallerCallback;
import com.calverex.smart.panelcaller.bean.PanelBean;
import com.calverex.smart.panelcaller.check.universalpanel.RCTUniversalIntentDataCheck;
import com.calverex.smart.panelcaller.check.universalpanel.RNUniversalDownloadCheck;
import com.calverex.smart.sdk.bean.GroupBean;

/** Builds the check chains that open a device, group or universal panel. */
public class ClickDealFactory {

    /**
     * Device: scene UI, camera panels, environment, panel info, thing model, H5, RN package,
     * then the RN panel. extraBundle is the panel's launch data, paramsBundle the context data.
     */
    public static BaseClickDeal generateDeviceDeal(Activity activity, PanelBean panelBean, Bundle extraBundle, Bundle paramsBundle, String ugUiId, IPanelCallerCallback callback) {
        SceneSourceCheck first = new SceneSourceCheck(activity, extraBundle, callback);
        first.setNextDeal(new DevTypeCheck(activity, panelBean, callback))
                .setNextDeal(new EnvCheck(callback))
                .setNextDeal(new PanelInfoCheck(activity, paramsBundle, callback))
                .setNextDeal(new ThingLinkCheck(activity, callback))
                .setNextDeal(new UITypeH5Check(activity, panelBean, callback))
                .setNextDeal(new RNDownloadCheck(activity, panelBean, callback))
                .setNextDeal(new RCTIntentDataCheck(activity, extraBundle, paramsBundle, panelBean, callback));
        return first;
    }

    /** Group: the group check picks a member device, then the device checks run for the group. */
    public static BaseClickDeal generateGroupClickDeal(Activity activity, GroupBean groupBean, boolean isAdmin, Bundle extraBundle, Bundle paramsBundle, String ugUiId, IPanelCallerCallback callback) {
        GroupCheck groupCheck = new GroupCheck(activity, isAdmin, callback);
        long groupId = groupBean.getId();
        groupCheck.setEnvCheck(new EnvCheck(callback))
                .setNextDeal(new UITypeH5Check(activity, groupId, null, callback))
                .setNextDeal(new RNDownloadCheck(activity, groupId, null, callback))
                .setNextDeal(new RCTIntentDataCheck(activity, extraBundle, paramsBundle, groupId, null, callback));
        return groupCheck;
    }

    /** Universal panel: the panel's package, then the universal RN panel. */
    public static BaseClickDeal generateUniversalPanelClickDeal(Context context, String gid, long uid, Bundle extParams, Bundle navigateParams, IPanelCallerCallback callback) {
        BaseClickDeal first = new RNUniversalDownloadCheck(context, callback);
        first.setNextDeal(new RCTUniversalIntentDataCheck(context, gid, uid, extParams, navigateParams, callback));
        return first;
    }
}
