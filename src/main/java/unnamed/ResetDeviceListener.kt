/*
 * Logs the outcome of a device reset request at info level, on success and on failure alike.
 * Nothing is returned or passed on to anyone else.
 */
package unnamed

import com.calverex.smart.activator.core.kit.utils.logi
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse

/** The answer to a device reset request: it is only logged. */
class ResetDeviceListener : Business.ResultListener<String> {
    override fun onSuccess(response: BusinessResponse?, result: String?, apiName: String?) {
        logi("reset devices: $result")
    }

    override fun onFailure(response: BusinessResponse?, result: String?, apiName: String?) {
        logi("reset devices failed: ${response?.errorCode} ${response?.errorMsg}")
    }
}
