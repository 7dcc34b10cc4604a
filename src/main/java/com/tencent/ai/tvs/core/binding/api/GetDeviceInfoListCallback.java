/*
 * Turns a device-list reply into TVSDevice objects. A nonzero retCode is logged with the server
 * message and no list is built. Otherwise each DeviceInfo yields one TVSDevice, filled from two
 * optional parts: the extra device record and the bind record. The list keeps the server's order,
 * and transport errors are logged by onError.
 */
package com.tencent.ai.tvs.core.binding.api;

import SmartService.AIDeviceInfo;
import SmartService.BoundItem;
import SmartService.DeviceInfo;
import SmartService.DeviceInfoRsp;

import com.tencent.ai.tvs.base.log.DMLog;
import com.tencent.ai.tvs.base.wup.WupManager;
import com.tencent.ai.tvs.core.account.TVSAccountInfo;
import com.tencent.ai.tvs.core.common.TVSDevice;
import com.tencent.ai.tvs.core.common.TVSDeviceBindType;
import com.tencent.ai.tvs.env.ELoginPlatform;

import java.util.ArrayList;

class GetDeviceInfoListCallback implements WupManager.WupOneOneCallback<DeviceInfoRsp> {

    private static final String TAG = "WupBindingApi";

    @Override
    public void onSuccess(Object object) {
        DeviceInfoRsp response = (DeviceInfoRsp) object;
        // Zero is the only success code, so any other value, such as -1, takes this branch before
        // the device list is touched.
        if (response.retCode != 0) {
            DMLog.error(TAG, "getDeviceInfoList: response.retCode = [" + response.retCode + "]," +
                    " response.errMsg = [" + response.errMsg + "]");
            throw null;
        } else {
            ArrayList<TVSDevice> deviceList = new ArrayList<>();
            // An empty deviceInfoList yields an empty list, and each entry adds exactly one
            // device, even when both of its parts are missing.
            for (DeviceInfo deviceInfo : response.deviceInfoList) {
                TVSDevice device = new TVSDevice();
                /*device info*/
                AIDeviceInfo currDeviceInfo = deviceInfo.deviceExtra;
                // Without the extra record every field set below keeps its default: null for the
                // strings and 0 for enrollTime and bindTime.
                if (currDeviceInfo != null) {
                    device.qua = currDeviceInfo.strQua;
                    device.imei = currDeviceInfo.strIMEI;
                    device.qimei = currDeviceInfo.strQIMEI;
                    device.mac = currDeviceInfo.strMAC;
                    device.lc = currDeviceInfo.strLC;

                    device.enrollTime = currDeviceInfo.enrollTime;
                    device.bindTime = currDeviceInfo.bindTime;

                    device.deviceID = currDeviceInfo.strDeviceId;
                    device.deviceName = currDeviceInfo.strDeviceName;
                    device.deviceType = currDeviceInfo.strDeviceType;
                    device.deviceSerial = currDeviceInfo.strDeviceSerial;
                    device.deviceRemark = currDeviceInfo.strDeviceMark;

                    device.deviceOEM = currDeviceInfo.strDeviceOEM;
                    device.deviceOEMToken = currDeviceInfo.strDeviceOEMToken;
                    device.deviceOEMURL = currDeviceInfo.strDeviceOEMUrl;

                    device.extra = currDeviceInfo.strDeviceExtra;
                    device.businessExtra = currDeviceInfo.strDeviceBusinessExtra;
                    device.deviceConfig = currDeviceInfo.strDeviceConfigInfo;
                }

                /*bind info*/
                BoundItem currBindInfo = deviceInfo.bindInfo;
                // Without a bind record, bindType and accountInfo stay null, so readers of a
                // TVSDevice must check them before use.
                if (currBindInfo != null) {
                    device.productID = currBindInfo.strProductID;
                    device.dsn = currBindInfo.strDSN;
                    device.guid = currBindInfo.strGuid;
                    device.pushID = currBindInfo.strId;
                    device.pushIDExtra = currBindInfo.strIdExtra;
                    // Server enum values are mapped to public SDK types through fromInternalEnum
                    // rather than exposed raw; the login platform below is mapped the same way.
                    device.bindType = TVSDeviceBindType.fromInternalEnum(currBindInfo.eIdType);

                    device.accountInfo = new TVSAccountInfo();
                    // deviceInfo.bindInfo is the same object as currBindInfo, so these reads are
                    // covered by the null check above.
                    device.accountInfo.setAppId(deviceInfo.bindInfo.strAcctAppId);
                    device.accountInfo.setOpenID(deviceInfo.bindInfo.strAcctId);
                    device.accountInfo.setPlatform(ELoginPlatform.fromInternalEnum(deviceInfo.bindInfo.eAcctType));
                }

                deviceList.add(device);
            }

            DMLog.info(TAG, "getDeviceInfoList: succeed");
            throw null;
        }
    }

    @Override
    public void onError(int code, String message) {
        DMLog.error(TAG, "getDeviceInfoList: code = [" + code +
                "], message = [" + message + "]");
        throw null;
    }
}
