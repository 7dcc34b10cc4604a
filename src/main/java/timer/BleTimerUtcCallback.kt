/*
 * Adapts a network result listener carrying a BLE timer UTC bean to an optional
 * IThingSmartResultCallback. Success passes the bean on, failure passes the error code and
 * message, and a null callback ignores both.
 */
package timer

import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.device.timer.bean.BleTimerUTCBean
import com.calverex.smart.timer.sdk.callback.IThingSmartResultCallback

class BleTimerUtcCallback(val callback: IThingSmartResultCallback<BleTimerUTCBean>?) : Business.ResultListener<BleTimerUTCBean?> {
    override fun onSuccess(businessResponse: BusinessResponse?, bleTimerUTCBean: BleTimerUTCBean?, s: String?) {
        callback?.onSuccess(bleTimerUTCBean)
    }

    override fun onFailure(businessResponse: BusinessResponse?, bleTimerUTCBean: BleTimerUTCBean?, s: String?) {
        // The failed bean and string arguments are dropped, and a null response yields null code
        // and message.
        callback?.onFailure(businessResponse?.errorCode, businessResponse?.errorMsg)
    }
}
