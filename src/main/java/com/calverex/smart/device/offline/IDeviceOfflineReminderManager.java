package com.calverex.smart.device.offline;

import com.calverex.smart.android.network.Business;
import com.calverex.smart.device.offline.bean.IsSupportOffLineBean;
import com.calverex.smart.device.offline.bean.OffLineStatusBean;
import java.util.ArrayList;

/** The offline reminder of a device: whether it is supported, its status, switching it. */
public interface IDeviceOfflineReminderManager {
    void getOfflineReminderSupportStatus(String gid, Business.ResultListener<IsSupportOffLineBean> listener);

    void onDestroy();

    void updateOfflineReminderStatus(String gid, boolean status, Business.ResultListener<Boolean> listener);

    void getOfflineReminderStatus(String gid, Business.ResultListener<ArrayList<OffLineStatusBean>> listener);
}
