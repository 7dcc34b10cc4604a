/*
 * Declares listing and deleting a device's accessories; each call returns nothing and hands its
 * outcome to the Business.ResultListener passed in.
 */
package com.calverex.smart.device.accessories;

import com.calverex.smart.android.network.Business;
import com.calverex.smart.device.accessories.bean.AccessoryBean;
import java.util.ArrayList;

/** A device's accessories (fittings): list and delete. */
public interface IDeviceAccessoriesManager {
    void deleteDeviceFitting(String devId, String key, int bizType, Business.ResultListener<Boolean> mlistener);

    void onDestroy();

    void queryDeviceFittingList(String devId, Business.ResultListener<ArrayList<AccessoryBean>> mlistener);
}
