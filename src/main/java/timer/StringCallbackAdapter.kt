/*
 * Adapts an IThingDataCallback of String to an optional IThingSmartResultCallback, forwarding the
 * result or the error code and message unchanged; with a null callback, both calls do nothing.
 */
package timer

import com.calverex.smart.sdk.api.IThingDataCallback
import com.calverex.smart.timer.sdk.callback.IThingSmartResultCallback

class StringCallbackAdapter(val callback: IThingSmartResultCallback<String>?) : IThingDataCallback<String> {
    override fun onSuccess(result: String?) {
        if (callback != null) {
            callback.onSuccess(result)
        }
    }

    override fun onError(errorCode: String?, errorMessage: String?) {
        if (callback != null) {
            callback.onFailure(errorCode, errorMessage)
        }
    }
}
