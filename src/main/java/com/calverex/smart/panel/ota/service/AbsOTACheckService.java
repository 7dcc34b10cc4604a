/*
 * Callers choose among overloads. autoCheck and check each need a context and a device id. They
 * can also take an IOTACheckResult, which receives the firmware list with its OTACheckStatusEnum
 * verdict, or a flag such as useImmersiveMode or isNight.
 */
package com.calverex.smart.panel.ota.service;

import android.content.Context;

import com.calverex.smart.android.device.bean.UpgradeInfoBean;
import com.calverex.smart.device.ota.bean.UpgradeDevListBean;
import com.calverex.smart.panel.ota.api.IOTACheckResult;
import com.calverex.smart.panel.ota.enums.HomeUpgradeStatus;
import com.calverex.smart.panel.ota.listener.IUpdateInfoCallBack;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.api.service.MicroService;

import java.util.List;
import java.util.Map;

/** Checks a device's or a home's firmware for other parts (panels, the home), found by this class's name. */
public abstract class AbsOTACheckService extends MicroService {
    public abstract void autoCheck(Context context, String devId);

    public abstract void autoCheck(Context context, String devId, IOTACheckResult result);

    public abstract void autoCheck(Context context, String devId, IOTACheckResult result, boolean useImmersiveMode);

    public abstract void check(Context context, String devId);

    public abstract void check(Context context, String devId, IOTACheckResult result);

    public abstract void check(Context context, String devId, boolean isNight);

    /**
     * Answers only with a HomeUpgradeStatus summary; fetchHomeFirmwares below returns the devices
     * themselves.
     */
    public abstract void checkHomeFirmwares(String homeId, IThingDataCallback<HomeUpgradeStatus> callback);

    public abstract void fetchHomeFirmwares(String homeId, IThingDataCallback<List<UpgradeDevListBean.UpgradeDeviceBean>> callback);

    /**
     * Returns one device's raw firmware list, with extInfo passed as extra arguments and any error
     * given as a code plus a message.
     */
    public abstract void getUpdateInfo(String devId, Map<String, String> extInfo, IUpdateInfoCallBack<List<UpgradeInfoBean>> callback);
}
