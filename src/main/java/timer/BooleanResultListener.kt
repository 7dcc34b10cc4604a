/*
 * Bridges a network listener for a Boolean result to a required IThingSmartResultCallback, passing
 * the Boolean through unchanged on success.
 */
package timer

import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.timer.sdk.callback.IThingSmartResultCallback

class BooleanResultListener(val callback: IThingSmartResultCallback<Boolean>) : Business.ResultListener<Boolean?> {
    override fun onSuccess(businessResponse: BusinessResponse?, result: Boolean?, s: String?) {
        callback.onSuccess(result)
    }

    override fun onFailure(businessResponse: BusinessResponse?, result: Boolean?, s: String?) {
        // Only the response's error code and message are reported, both null if the response is
        // null.
        callback.onFailure(businessResponse?.errorCode, businessResponse?.errorMsg)
    }
}
