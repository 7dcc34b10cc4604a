/*
 * Fetches the app's newest version with a blocking cloud request and keeps it only when it ranks
 * above the installed version; callers reach it through one shared instance.
 */
package com.calverex.smart.upgrade.update;

import android.text.TextUtils;

import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.upgrade.UpdateUtil;
import com.calverex.smart.upgrade.bean.UpdateBean;
import com.calverex.smart.utils.ApplicationUtil;

/** Asks the cloud for the app's newest version. */
public class InstallPackageManager {
    static final String API_APP_UPGRADE = "thing.m.app.upgrade.info.get";
    private static final InstallPackageManager INSTANCE = new InstallPackageManager();

    public static InstallPackageManager getInstance() {
        return INSTANCE;
    }

    /** Blocks; the newer version than the one installed, else null (also when the cloud fails). */
    public UpdateBean checkNewVersion() {
        String current = ApplicationUtil.getAppVersionName();
        if (current == null) {
            // An unknown installed version is sent and compared as "0".
            current = "0";
        }
        ApiParams params = new ApiParams(API_APP_UPGRADE, "1.0");
        params.putPostData("appVersion", current);
        UpdateBean bean = new Business().syncRequest(params, UpdateBean.class).getBizResult();
        // A missing result, a blank version, or one that UpdateUtil.compare does not rank above
        // the installed version all give null.
        if (bean == null || TextUtils.isEmpty(bean.getVersion()) || UpdateUtil.compare(bean.getVersion(), current) <= 0) {
            return null;
        }
        return bean;
    }
}
