package timer

import com.calverex.smart.sdk.api.IResultCallback
import com.calverex.smart.timer.sdk.callback.IThingSmartResultCallback

/**
 * Bridge the SDK's result callbacks to IThingSmartResultCallback<Boolean>: success is true, a
 * failure hands on the code and message; a null callback drops both.
 */
open class BooleanResultCallback(private val callback: IThingSmartResultCallback<Boolean>?) : IResultCallback {
    override fun onSuccess() {
        callback?.onSuccess(true)
    }

    override fun onError(code: String?, error: String?) {
        callback?.onFailure(code, error)
    }
}

class TimerUpdateCallback(callback: IThingSmartResultCallback<Boolean>?) : BooleanResultCallback(callback)

class TimerStatusCallback(callback: IThingSmartResultCallback<Boolean>?) : BooleanResultCallback(callback)

class CategoryTimerStatusCallback(callback: IThingSmartResultCallback<Boolean>?) : BooleanResultCallback(callback)

class TimeZoneCallback(callback: IThingSmartResultCallback<Boolean>?) : BooleanResultCallback(callback)
