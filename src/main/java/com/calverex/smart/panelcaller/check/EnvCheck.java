/*
 * Refuses to open a device whose runtime environment is "prod" while the app's environment is not
 * ONLINE, unless the device's gateway type is "v". It returns 2 to go on and 4 to stop, showing a
 * toast and logging the same text when it stops.
 */
package com.calverex.smart.panelcaller.check;

import android.text.TextUtils;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.panelcaller.R;
import com.calverex.smart.panelcaller.api.IPanelCallerCallback;
import com.calverex.smart.panelcaller.utils.RNLog;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.utils.ToastUtil;
import com.calverex.stencil.app.ApiConfig;
import com.calverex.stencil.app.Wgine;

/**
 * 检测环境
 * 验证设备的运行环境和APP环境是否对应
 */
public class EnvCheck extends BaseClickDeal<DeviceBean> {
    private static final String TAG = "EnvCheck";

    public EnvCheck(IPanelCallerCallback panelCallerCallback){
        this.panelCallerCallback = panelCallerCallback;
    }


    @Override
    public void onCancel() {

    }

    /**
     * devBean must be non-null, since it is read at once. Example: gateway "x", app env not
     * ONLINE, runtime "prod" gives level 4; the same device with gateway "v" keeps 2.
     */
    @Override
    public int onDeal(DeviceBean devBean) {
        int level = 2;
        RNLog.i(TAG, "i18nTime = " + devBean.getI18nTime());
        ApiConfig.EnvConfig ENV = Wgine.getEnv();
        boolean isEnvWrongCase = !TextUtils.equals("v", devBean.getGwType()) && !ApiConfig.EnvConfig.ONLINE.equals(ENV) && "prod".equals(devBean.getRuntimeEnv());
        if (isEnvWrongCase) {
            ToastUtil.showToast(MicroContext.getApplication(), R.string.env_wrong_tip);
            RNLog.e("error:", MicroContext.getApplication().getString(R.string.env_wrong_tip));
            level = 4;
        }
        return level;
    }
}
