package com.calverex.sdk.home;

import com.calverex.smart.android.device.api.IThingDeviceMultiControl;
import com.calverex.smart.android.device.bean.DeviceDpInfoBean;
import com.calverex.smart.android.device.bean.DeviceMultiControlRelationBean;
import com.calverex.smart.android.device.bean.MultiControlBean;
import com.calverex.smart.android.device.bean.MultiControlDevInfoBean;
import com.calverex.smart.android.device.bean.MultiControlLinkBean;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.api.IThingDataCallback;

import java.util.ArrayList;

/**
 * Device's Multicontrol Home-Related Interface
 */
public class DeviceMultiControlManager implements IThingDeviceMultiControl {

    /**
     * Created lazily by getInstance and never reset here.
     */
    public static volatile DeviceMultiControlManager instance;

    /**
     * Every interface call delegates to this single object.
     */
    public DeviceMultiControlImpl multiControlApi = new DeviceMultiControlImpl();

    /**
     * The whole method holds the class lock, so every call locks. The inner block only re-enters
     * the same monitor.
     */
    public static DeviceMultiControlManager getInstance() {
        synchronized (DeviceMultiControlManager.class) {
            if (null == instance) {
                synchronized (DeviceMultiControlManager.class) {
                    instance = new DeviceMultiControlManager();
                }
            }
            return instance;
        }
    }

    /**
     * The instance and multiControlApi stay in place afterward, so later calls reach the same
     * object destroy() was called on.
     */
    public void releaseMultiControl() {
        multiControlApi.destroy();
    }

    /**
     * get all multi-control devices
     *
     * @param homeId Home ID
     * @param callback Result callback
     */
    @Override
    public void getMultiControlDeviceList(long homeId, IThingDataCallback<ArrayList<MultiControlDevInfoBean>> callback) {
        multiControlApi.getMultiControlDeviceList(homeId,callback);
    }

    /**
     * disabled device multicontroler
     *
     * @param homeId Home ID
     * @param callback Result callback
     */
    @Override
    public void disableMultiControl(long homeId, IThingResultCallback<Boolean> callback) {
        multiControlApi.disableMultiControl(homeId,callback);
    }

    /**
     * enable device multicontroler
     *
     * @param homeId Home ID
     * @param callback Result callback
     */

    @Override
    public void enableMultiControl(long homeId, IThingResultCallback<Boolean> callback) {
        multiControlApi.enableMultiControl(homeId,callback);

    }
    /**
     * get all dps info
     * @param gid gateway ID
     * @param callback Result callback
     */
    @Override
    public void getDeviceDpInfoList(String gid, IThingDataCallback<ArrayList<DeviceDpInfoBean>> callback) {
        multiControlApi.getDeviceDpInfoList(gid,callback);
    }
    /**
     * save device multi-control
     * @param homeId Home ID
     * @param multiControlBean MultiControlBean
     * @param callback Result callback
     */
    @Override
    public void saveDeviceMultiControl(long homeId, MultiControlBean multiControlBean, IThingResultCallback<MultiControlBean> callback) {
        multiControlApi.saveDeviceMultiControl(homeId,multiControlBean,callback);
    }

    /**
     * @param gid Gateway ID
     * @param dpCode dpCode
     * @param callback Result callback
     */
    @Override
    public void queryLinkInfoByDp(String gid, String dpCode, IThingDataCallback<MultiControlLinkBean> callback) {
        // Looks up the link info for a single dp code on the given gateway.
        multiControlApi.queryLinkInfoByDp(gid,dpCode,callback);
    }
    /**
     * get device relation
     *
     * @param gid Gateway ID
     * @param callback Result callback
     */
    @Override
    public void getDeviceDpLinkRelation(String gid, IThingDataCallback<DeviceMultiControlRelationBean> callback) {
        multiControlApi.getDeviceDpLinkRelation(gid,callback);
    }

    /**
     * save device multi-control
     * @param homeId Home ID
     * @param sceneBeanString {@link MultiControlBean} as a string
     * @param callback Result callback
     *
     */
    @Override
    public void saveDeviceMultiControl(long homeId, String sceneBeanString, IThingResultCallback<MultiControlBean> callback) {
        // Same as the bean overload, but the bean arrives as a serialized string.
        multiControlApi.saveDeviceMultiControl(homeId,sceneBeanString,callback);

    }
}
