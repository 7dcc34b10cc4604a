/*
 * Use case for a timer list: refresh, delete and switch single timers, and sync BLE devices.
 * Results go to ICallback, with separate delete and status callbacks for cloud and BLE. The
 * callback's getSchema and getGroupBean default to null, so implementers may skip them and anyone
 * calling them must handle null.
 */
package com.calverex.smart.timer.usecase.api;

import com.calverex.smart.android.device.bean.AlarmTimerBean;
import com.calverex.smart.android.device.bean.SchemaBean;
import com.calverex.smart.home.sdk.constant.TimerUpdateEnum;
import com.calverex.smart.sdk.bean.GroupBean;

import java.util.List;
import java.util.Map;

/** Lists, switches, deletes (and for BLE devices syncs) the timers of a device or group. */
public interface ITimerUseCase {
    /**
     * The list is keyed by the id passed as gwid.
     */
    void refreshList(String gwid);

    void deleteSingleTimer(String devId, String id);

    /**
     * Changes one timer, yet the success callbacks receive a list of ids.
     */
    void updateSingleTimerStatus(String devId, String id, TimerUpdateEnum status);

    void bleSyncData(String devId);

    /**
     * Returns the group directly.
     */
    GroupBean getGropBean(long groupId);

    Map<String, SchemaBean> getSchema(String id);

    void onDestroy();

    interface ICallback {
        <D extends AlarmTimerBean> void newList(List<D> list);

        void deleteSuccess(List<String> groupId);

        void updateStatusSuccess(List<String> groupId);

        void error(String code, String detail);

        void syncBleDataComplete();

        void deviceOffline();

        void deviceError(int code, String msg);

        void bleDeleteSuccess(List<String> groupId);

        void bleUpdateStatusSuccess(List<String> groupId);

        /**
         * Default null: an implementer that supplies no schema gives nothing.
         */
        default Map<String, SchemaBean> getSchema(String id) {
            return null;
        }

        default GroupBean getGroupBean(long id) {
            return null;
        }
    }
}
