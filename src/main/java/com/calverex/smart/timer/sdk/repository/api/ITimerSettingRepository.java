/*
 * Repository behind the timer setting screen: add, update and delete one timer, whether timer
 * notices are supported, the time zone, and the beans, product, schema and BLE manager the screen
 * shows. Asynchronous calls answer through IThingSmartResultCallback; getTimezoneId and the
 * lookups return directly.
 */
package com.calverex.smart.timer.sdk.repository.api;

import com.calverex.smart.android.ble.IThingBleManager;
import com.calverex.smart.android.device.bean.SchemaBean;
import com.calverex.smart.android.device.builder.ThingTimerBuilder;
import com.calverex.smart.device.timer.bean.BleTimerUTCBean;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;
import com.calverex.smart.sdk.bean.ProductBean;
import com.calverex.smart.timer.sdk.callback.IThingSmartResultCallback;

import java.util.List;
import java.util.Map;

/** Adding and editing one timer, with what the setting screen shows beside it. */
public interface ITimerSettingRepository {
    /**
     * Delivers a String on success, where update and delete deliver only a Boolean.
     */
    void addNewTimer(ThingTimerBuilder builder, IThingSmartResultCallback<String> callback);

    void updateTimer(ThingTimerBuilder builder, IThingSmartResultCallback<Boolean> callback);

    /**
     * Removes a single timer named by timerId.
     */
    void deleteTimer(String devId, String timerId, IThingSmartResultCallback<Boolean> callback);

    void isSupportTimerNotice(String devId, IThingSmartResultCallback<Boolean> callback);

    /**
     * Answers through its callback; getTimezoneId reads the current id synchronously.
     */
    void updateTimeZone(String timezoneId, IThingSmartResultCallback<Boolean> callback);

    String getTimezoneId();

    DeviceBean getDeviceBean(String id);

    GroupBean getCacheGroupBean(long groupId);

    ProductBean getProductBean(String productId);

    Map<String, SchemaBean> getSchema(String devId);

    IThingBleManager getBleManager();

    /**
     * Fetches the UTC form of the listed timers as one BleTimerUTCBean.
     */
    void getUTCTimerList(String devId, List<String> timerIds, IThingSmartResultCallback<BleTimerUTCBean> callback);
}
