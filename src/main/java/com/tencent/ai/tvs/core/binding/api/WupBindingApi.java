/*
 * Builds binding requests for AppLogicServer and sends each through its own WupManager. bindDevice
 * and unbindPushDevice share pushMapInfo and call the same function, bindPushDevice, differing
 * only in eBindState. getBoundAccount looks up by push id alone, getDeviceInfoList by account
 * alone, and updateDeviceInfo by product id, DSN and guid. Only bindDevice passes a caller's
 * callback on.
 */
package com.tencent.ai.tvs.core.binding.api;

import SmartService.AIAcctInfo;
import SmartService.AIDeviceInfo;
import SmartService.AIPushDeviceInfo;
import SmartService.AIPushMapInfoReq;
import SmartService.AIPushMapInfoResp;
import SmartService.BoundItem;
import SmartService.DeviceInfo;
import SmartService.DeviceInfoReq;
import SmartService.DeviceInfoRsp;
import SmartService.GetBoundAcctByPushInfoResp;
import SmartService.UpdateDeiveInfoReq;
import SmartService.UpdateDeviceInfoRsp;

import com.tencent.ai.tvs.base.wup.WupManager;
import com.tencent.ai.tvs.core.account.AuthDelegate;
import com.tencent.ai.tvs.core.account.TVSAccountInfo;
import com.tencent.ai.tvs.core.common.TVSCallback;
import com.tencent.ai.tvs.core.common.TVSDevice;
import com.tencent.ai.tvs.core.common.TVSDeviceBindType;
import com.tencent.ai.tvs.env.ELoginPlatform;

import java.util.ArrayList;

/** Binds the logged-in account's devices (by push id) and lists and updates them. */
public class WupBindingApi {
    /**
     * Values of eBindState in the push-map request: 1 binds and 2 unbinds.
     */
    public static final int BIND = 1;
    public static final int UNBIND = 2;

    public final AuthDelegate authDelegate;
    public final WupManager wupManager = new WupManager(true);

    public WupBindingApi(AuthDelegate authDelegate) {
        this.authDelegate = authDelegate;
    }

    /**
     * Reads the stored account on each call. The device's bindType must be non-null, because
     * TVSDeviceBindType.toInternalEnum reads a field of it; SDK_SPEAKER, for example, goes out as
     * 2.
     */
    private AIPushMapInfoReq pushMapInfo(TVSDevice device, int bindState) {
        TVSAccountInfo accountInfo = authDelegate.getAccountInfo();
        AIPushMapInfoReq request = new AIPushMapInfoReq();
        request.eAcctType = ELoginPlatform.toInternalEnum(accountInfo.getPlatform());
        request.strAcctId = accountInfo.getOpenID();
        request.strAcctAppId = accountInfo.getAppId();
        request.strGuid = device.guid;
        request.strId = device.pushID;
        request.strIdExtra = device.pushIDExtra;
        request.eIdType = TVSDeviceBindType.toInternalEnum(device.bindType);
        request.eBindState = bindState;
        // The device's serial, type and name go in a nested AIDeviceInfo, with dsn as
        // strDeviceSerial and productID as strDeviceType.
        AIDeviceInfo devInfo = new AIDeviceInfo();
        devInfo.strDeviceSerial = device.dsn;
        devInfo.strDeviceType = device.productID;
        devInfo.strDeviceName = device.deviceName;
        request.devInfo = devInfo;
        return request;
    }

    public void bindDevice(TVSDevice device, TVSCallback callback) {
        wupManager.sendRequest("AppLogicServer", "bindPushDevice", "req", pushMapInfo(device, BIND), "rsp", new AIPushMapInfoResp(), new BindDeviceCallback(callback));
    }

    public void unbindPushDevice(TVSDevice device) {
        wupManager.sendRequest("AppLogicServer", "bindPushDevice", "req", pushMapInfo(device, UNBIND), "rsp", new AIPushMapInfoResp(), new UnbindPushDeviceCallback());
    }

    public void getBoundAccount(TVSDevice device) {
        // No account is sent. The lookup uses the push id, its extra and the id type, with an
        // empty device info.
        AIPushDeviceInfo request = new AIPushDeviceInfo();
        request.strId = device.pushID;
        request.strIdExtra = device.pushIDExtra;
        request.eIdType = TVSDeviceBindType.toInternalEnum(device.bindType);
        request.devInfo = new AIDeviceInfo();
        wupManager.sendRequest("AppLogicServer", "getBoundAcctByPushInfo", "req", request, "rsp", new GetBoundAcctByPushInfoResp(), new GetBoundAccountCallback());
    }

    public void getDeviceInfoList() {
        TVSAccountInfo accountInfo = authDelegate.getAccountInfo();
        DeviceInfoReq request = new DeviceInfoReq();
        // Only the account identity is sent, with no token.
        request.acctInfo = new AIAcctInfo();
        request.acctInfo.eAcctType = ELoginPlatform.toInternalEnum(accountInfo.getPlatform());
        request.acctInfo.strAcctId = accountInfo.getOpenID();
        request.acctInfo.strAcctAppId = accountInfo.getAppId();
        wupManager.sendRequest("AppLogicServer", "getDeviceInfoList", "req", request, "rsp", new DeviceInfoRsp(), new GetDeviceInfoListCallback());
    }

    public void updateDeviceInfo(TVSDevice device) {
        // The bound item names which device to change by product id, DSN and guid. The name,
        // remark and extra in the AIDeviceInfo are its new values.
        BoundItem bindInfo = new BoundItem();
        bindInfo.strProductID = device.productID;
        bindInfo.strDSN = device.dsn;
        bindInfo.strGuid = device.guid;
        AIDeviceInfo extra = new AIDeviceInfo();
        extra.strDeviceName = device.deviceName;
        extra.strDeviceMark = device.deviceRemark;
        extra.strDeviceExtra = device.extra;
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.bindInfo = bindInfo;
        deviceInfo.deviceExtra = extra;
        UpdateDeiveInfoReq request = new UpdateDeiveInfoReq();
        request.deviceInfo = deviceInfo;
        // businessExtra goes as an empty list rather than null.
        request.businessExtra = new ArrayList<>();
        wupManager.sendRequest("AppLogicServer", "updateDeviceInfo", "req", request, "rsp", new UpdateDeviceInfoRsp(), new UpdateDeviceInfoCallback());
    }
}
