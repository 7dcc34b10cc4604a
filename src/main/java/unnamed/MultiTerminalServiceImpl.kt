/*
 * Asks the cloud through SettingBusiness and wraps the boolean answer in a
 * MultiterminalLoginConfig for the callback. A failure passes on the response's code and message,
 * or nulls when there is no response.
 */
package unnamed

import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.personal.account.security.plug.business.SettingBusiness

/** Asks the cloud whether the logged-in devices page is on for the account. */
object MultiTerminalServiceImpl {
    @JvmStatic
    fun getMultiterminalLoginConfiguration(callback: GetMultiterminalLoginConfigurationCallback) {
        SettingBusiness().getMultiterminalLoginConfiguration(object : Business.ResultListener<Boolean> {
            override fun onFailure(response: BusinessResponse?, result: Boolean?, apiName: String?) =
                callback.onError(response?.errorCode, response?.errorMsg)

            // A null result arrives as a config with enabled left null, not false.
            override fun onSuccess(response: BusinessResponse?, result: Boolean?, apiName: String?) =
                callback.onSuccess(MultiterminalLoginConfig().apply { enabled = result })
        })
    }
}
