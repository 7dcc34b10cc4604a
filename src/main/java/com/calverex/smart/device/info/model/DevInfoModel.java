/*
 * Builds the list of device information rows. getData adds the device id row and reports the list
 * right away, then asks a detail manager for the rest. The callback onDeviceDetailLoaded appends a
 * row for each field that is present and reports the same list again. The helper methods append
 * to, or edit rows in, the shared itemBean list, so the order in which they are called sets the
 * row order. onDestroy releases the detail manager if one was created.
 */
package com.calverex.smart.device.info.model;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.adapter.CacheAndLogHelper;
import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.android.mvp.model.BaseModel;
import com.calverex.smart.businessinject.BusinessInjectManager;
import com.calverex.smart.device.info.R;
import com.calverex.smart.device.info.api.bean.BaseDeviceInfo;
import com.calverex.smart.device.info.api.bean.IThingItem;
import com.calverex.smart.device.info.sdk.ThingDeviceInfoKit;
import com.calverex.smart.device.info.sdk.api.IDeviceDetailInfoManager;
import com.calverex.smart.device.info.sdk.bean.ConnectAbility;
import com.calverex.smart.device.info.sdk.bean.DeviceDetailInfo;
import com.calverex.smart.device.info.utils.DeviceInfoDPUtils;
import com.calverex.smart.interior.device.bean.CommunicationEnum;
import com.calverex.smart.sdk.ThingSdk;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.utils.StringUtils;

import java.util.ArrayList;

public class DevInfoModel extends BaseModel implements IDevInfoModel {
    /**
     * The one list returned by getItemData and passed to resultSuccess; the shown code only
     * appends rows or edits them in place and never removes any.
     */
    private final ArrayList<IThingItem> itemBean = new ArrayList<>();
    private static final String TAG = "DevInfoModel";
    public static final int FAILURE_GET_DATA = 1;
    public static final int SUCCESS_GET_DATA = 2;
    private IDeviceDetailInfoManager deviceDetailInfoManager;
    public static final String DP_CODE_IPC_SHOW_MAC = "ipc_show_mac";

    public DevInfoModel(Context context, SafeHandler mHandler) {
        super(context, mHandler);
    }

    @Override
    public void onDestroy() {
        if (deviceDetailInfoManager != null) {
            deviceDetailInfoManager.onDestroy();
        }
    }

    @Override
    public void getData(String devId) {
        // The id row comes first and is reported before the detail request returns, so there is
        // content to show while details load.
        itemBean.add(new BaseDeviceInfo("virtual_dev_id", ThingSdk.getApplication().getString((R.string.virtual_dev_id)), devId));
        resultSuccess(SUCCESS_GET_DATA, itemBean);
        deviceDetailInfoManager = ThingDeviceInfoKit.getNewDeviceDetailInfoManager();
        // The manager is kept in a field so that onDestroy can release it; the lambda carries
        // devId into the callback.
        deviceDetailInfoManager.getDeviceDetailInfo(devId, info -> onDeviceDetailLoaded(devId, info));
    }

    @Override
    public ArrayList<IThingItem> getItemData() {
        return itemBean;
    }

    private void onDeviceDetailLoaded(String devId, DeviceDetailInfo deviceDetailInfo) {
        DeviceBean deviceBean = CacheAndLogHelper.cachedDevice(devId);
        // With no detail data or no device bean, nothing is appended and no second report is sent,
        // so only the id row remains.
        if (deviceDetailInfo == null || deviceBean == null) {
            return;
        }

        if (!deviceBean.isVirtual()) {
            String iccid = deviceDetailInfo.iccid;
            if (iccid != null) {
                itemBean.add(new BaseDeviceInfo("iccid", "ICCID", iccid));
            }
        }

        if (deviceDetailInfo.netStrength != null) {
            itemBean.add(new BaseDeviceInfo("wifi_strength", ThingSdk.getApplication().getString((com.calverex.smart.base.R.string.thing_wifi_strength)), deviceDetailInfo.netStrength));
        }
        if (!TextUtils.isEmpty(deviceDetailInfo.lanIp)) {
            // The row shows the result of StringUtils.ipDesensitization and stores the raw address
            // as rawSubTitle; ip is used only when lanIp is empty.
            itemBean.add(new BaseDeviceInfo("ip_address", ThingSdk.getApplication().getString((com.calverex.smart.base.R.string.thing_ip_addr)), StringUtils.ipDesensitization(deviceDetailInfo.lanIp), deviceDetailInfo.lanIp));
        } else if (!TextUtils.isEmpty(deviceDetailInfo.ip)) {
            itemBean.add(new BaseDeviceInfo("ip_address", ThingSdk.getApplication().getString((com.calverex.smart.base.R.string.thing_ip_addr)), StringUtils.ipDesensitization(deviceDetailInfo.ip), deviceDetailInfo.ip));
        }

        // A MAC from the ipc_show_mac data point, when non-empty, wins over the detail's mac; the
        // row is added if either is present.
        String dpMacAddress = DeviceInfoDPUtils.getDpByDpCode(DP_CODE_IPC_SHOW_MAC, deviceBean);
        if (!TextUtils.isEmpty(deviceDetailInfo.mac) || !TextUtils.isEmpty(dpMacAddress)) {

            itemBean.add(new BaseDeviceInfo("mac_address", ThingSdk.getApplication().getString((com.calverex.smart.base.R.string.thing_mac_addr)), TextUtils.isEmpty(dpMacAddress) ? deviceDetailInfo.mac : dpMacAddress));
        }
        if (deviceDetailInfo.timezone != null) {
            itemBean.add(new BaseDeviceInfo("timezone_id", ThingSdk.getApplication().getString((com.calverex.smart.base.R.string.thing_panel_device_tz)), deviceDetailInfo.timezone));
        }
        // These calls run in a fixed order; addSignal comes after addNBSignal so that it can find
        // and overwrite that row by its title.
        addNBSignal(deviceBean, deviceDetailInfo.rsrp);
        addDeviceConnectAbility(deviceDetailInfo.connectAbility, deviceBean);
        if(addOnlineStatus(deviceBean) != null){
            itemBean.add(addOnlineStatus(deviceBean));
        }

        if (deviceDetailInfo.channel != null) {
            // Bit 0 of setChannelCapability marks a channel that can be set. For example, 3 & 1 =
            // 1 gives the row the revise label as rawSubTitle, which the list shows as its button;
            // 2 gives 0 and a row with no button.
            if (deviceDetailInfo.meta != null &&
                    deviceDetailInfo.meta.get("setChannelCapability") != null &&
                    ((((int) deviceDetailInfo.meta.get("setChannelCapability")) & 0x01) == 0x01)) {
                itemBean.add(new BaseDeviceInfo("zig_channel_communication", ThingSdk.getApplication().getString((R.string.thing_device_channels_of_communicationl)), deviceDetailInfo.channel, ThingSdk.getApplication().getString(R.string.operation_revise)));
            } else {
                itemBean.add(new BaseDeviceInfo("zig_channel_communication", ThingSdk.getApplication().getString((R.string.thing_device_channels_of_communicationl)), deviceDetailInfo.channel));
            }
        }

        if (deviceDetailInfo.vendorName != null) {
            itemBean.add(new BaseDeviceInfo("is_tripartite_matter", ThingSdk.getApplication().getString(R.string.device_info_vendor_name), deviceDetailInfo.vendorName));
        }

        addSignal(deviceDetailInfo.wifiSignal, deviceBean);



        if (null != deviceDetailInfo.matterCode) {
            itemBean.add(new BaseDeviceInfo("matter_code", ThingSdk.getApplication().getString(R.string.device_info_matter_code), deviceDetailInfo.matterCode));
        }

        resultSuccess(SUCCESS_GET_DATA, itemBean);
    }

    private void addDeviceConnectAbility(ConnectAbility connectAbility, DeviceBean deviceBean) {
        // Only single BLE devices get this row; a value with no matching case leaves the id at 0,
        // and no row is added.
        if (null == deviceBean || !deviceBean.isSingleBle()) return;
        int connectStringId = 0;
        switch (connectAbility) {
            case PHONE_AND_GATEWAY:
                connectStringId = R.string.thing_device_connect_ability_gateway_and_phone;
                break;
            case GATEWAY:
                connectStringId = R.string.thing_device_connect_ability_only_gateway;
                break;
            case PHONE:
                connectStringId = R.string.thing_device_connect_ability_only_phone;
                break;
        }

        if (connectStringId > 0) {
            itemBean.add(new BaseDeviceInfo("dev_connect_ability",
                    ThingSdk.getApplication().getString(R.string.thing_device_connect_ability),
                    ThingSdk.getApplication().getString(connectStringId)));
        }
    }

    private void addNBSignal(DeviceBean deviceBean, Integer rsrp) {
        // Needs capability bit 3 (mask 8), an online device that is not virtual, and a reported
        // rsrp.
        if ((deviceBean.getProductBean().getCapability() & 8) != 8 || (!deviceBean.getIsOnline()) || deviceBean.isVirtual() || (null == rsrp)) {
            return;
        }

        String quality;
        // Example: rsrp -110 gives -110dBm followed by the strong label in parentheses; -120 falls
        // in the medium band, which reaches down to -125; -130 is weak.
        if (rsrp >= -115) {
            quality = "(" + mContext.getString(R.string.thing_signal_strong) + ")";
        } else if (rsrp >= -125) {
            quality = "(" + mContext.getString(R.string.thing_signal_medium) + ")";
        } else {
            quality = "(" + mContext.getString(R.string.thing_signal_weak) + ")";
        }

        String rsrpQuality = rsrp + "dBm" + quality;
        itemBean.add(new BaseDeviceInfo("signal_strength_desc",
                ThingSdk.getApplication().getString(com.calverex.smart.base.R.string.wifi_signal_strength),
                rsrpQuality));
    }


    /**
     * Returns the online status row, or null. Only beacon, single BLE, BLE mesh and sig mesh
     * devices qualify, and devices that report isBleMeshWifi are skipped.
     */
    private IThingItem addOnlineStatus(DeviceBean deviceBean) {
        if (null == deviceBean) {
            return null;
        }
        // 分布式wifi暂不处理
        if (deviceBean.isBleMeshWifi()) {
            return null;
        }
        if (!deviceBean.isBeacon() &&
                !deviceBean.isSingleBle() &&
                !deviceBean.isBlueMesh() &&
                !deviceBean.isSigMesh()) {
            return null;
        }
        // beacon应按照原来的显示
        boolean isBeacon = deviceBean.isBeacon();

        // 低功耗蓝牙传感器状态
        String connectionStatus;
        boolean cloudOnline = false;
        //是否离线存储
        boolean isSharedOne = (deviceBean.getAttribute() & 0x1000L) > 0;

        if (deviceBean.getIsOnline()) {
            // The device counts as locally reachable if BLE, SIGMESH or THING_MESH communication
            // is online, or if it is locally online.
            boolean isBleOnline = deviceBean.getCommunicationOnline(CommunicationEnum.BLE) || deviceBean.getCommunicationOnline(CommunicationEnum.SIGMESH) || deviceBean.getCommunicationOnline(CommunicationEnum.THING_MESH) || deviceBean.getIsLocalOnline();
            if (deviceBean.isBlueMesh()) {
                cloudOnline = deviceBean.isCloudOnline();
            } else {
                // Except for BLE mesh, being online in the cloud also needs the parent gateway,
                // looked up by parent id, to be online.
                DeviceBean gatewayDevBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(deviceBean.getParentId());
                cloudOnline = gatewayDevBean != null && gatewayDevBean.getIsOnline() && deviceBean.isCloudOnline();
            }
            //判断云端连接状态
            cloudOnline = deviceBean.isSingleBle() && isBleOnline ? false : cloudOnline;

            // A single BLE device that is locally reachable has had cloudOnline forced to false,
            // so BLE online with an online gateway still gives the local-only text; beacons use
            // their own strings in the three online cases.
            if (isBleOnline && cloudOnline) {
                connectionStatus = ThingSdk.getApplication().getString((isBeacon) ? R.string.thing_beacon_status_local_cloud_online : R.string.panel_mesh_ble_status_local_cloud_online);
            } else if (isBleOnline) {
                connectionStatus = ThingSdk.getApplication().getString((isBeacon) ? R.string.thing_beacon_status_local_online : com.calverex.smart.base.R.string.thing_mesh_ble_status_local_online);
            } else if (cloudOnline) {
                connectionStatus = ThingSdk.getApplication().getString((isBeacon) ? R.string.thing_beacon_status_cloud_online : com.calverex.smart.base.R.string.thing_mesh_ble_status_cloud_online);
            } else {
                connectionStatus = ThingSdk.getApplication().getString(R.string.thing_device_list_ble_not_connected);
            }
        } else {
            connectionStatus = ThingSdk.getApplication().getString(R.string.thing_device_list_ble_not_connected);
        }
        // beacon和离线存储不显示在线状态
        if ((isBeacon && (deviceBean.isVirtual() || isSharedOne))) {
            // Reached for virtual beacons and for beacons with attribute bit 0x1000 set, after the
            // status text has already been chosen.
            return null;
        }

        if(!TextUtils.isEmpty(connectionStatus)){
            return new BaseDeviceInfo("dev_is_online",
                    ThingSdk.getApplication().getString(R.string.thing_device_detail_mesh_online),
                    connectionStatus);
        }
        return null;
    }

    /**
     * Values from 1 to 98 become a percentage (60 gives 60%), and zero or below becomes dBm (-70
     * gives -70dBm). A value of 99 or more, or null, adds nothing. Otherwise it overwrites the row
     * that has the signal-strength title, or appends a new one.
     */
    public void addSignal(Integer signal, final DeviceBean deviceBean) {
        String signalStrength = null;
        if (signal != null) {
            try {
                if (signal < 99 && signal > 0)
                    signalStrength = signal + "%";
                else if (signal <= 0)
                    signalStrength = signal + "dBm";
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else return;

        if (TextUtils.isEmpty(signalStrength))
            return;

        // Rows are matched by their localized title, so the row from addNBSignal, which has the
        // same title, gets its value replaced and no second row is added.
        for (int i = 0; i < itemBean.size(); i++) {
            if (itemBean.get(i) instanceof BaseDeviceInfo) {
                BaseDeviceInfo info = ((BaseDeviceInfo) itemBean.get(i));
                if (info.getTitle().equals(ThingSdk.getApplication().getString((com.calverex.smart.base.R.string.wifi_signal_strength)))) {
                    info.setSubTitle(signalStrength);
                    return;
                }
            }
        }
        if (itemBean.size() > 0) {
            // Capability bit 20 or bit 0 makes the new row a signal_strength_desc row, which the
            // list shows with a description button; otherwise it is a signal_strength row with no
            // button.
            if (((deviceBean.getProductBean().getCapability() >> 20) & 0x01) == 1
                    || (deviceBean.getProductBean().getCapability() & 0x01) == 1) {
                itemBean.add(new BaseDeviceInfo("signal_strength_desc",
                        ThingSdk.getApplication().getString((com.calverex.smart.base.R.string.wifi_signal_strength)),
                        signalStrength));
            } else {
                itemBean.add(new BaseDeviceInfo("signal_strength",
                        ThingSdk.getApplication().getString((com.calverex.smart.base.R.string.wifi_signal_strength)),
                        signalStrength));
            }

        }
    }

}
