package unnamed

import com.calverex.smart.activator.core.kit.bean.GatewayPropertyBean
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse

/** The pairing screens' cloud requests go through this Business. */
class ActivatorBusiness : Business() {

    /** Hands the gateways' properties on to the caller's listener. */
    class GatewayPropertyListener(private val listener: Business.ResultListener<List<GatewayPropertyBean?>?>) :
        Business.ResultListener<ArrayList<GatewayPropertyBean>> {
        override fun onSuccess(response: BusinessResponse?, result: ArrayList<GatewayPropertyBean>?, apiName: String?) =
            listener.onSuccess(response, result, apiName)

        override fun onFailure(response: BusinessResponse?, result: ArrayList<GatewayPropertyBean>?, apiName: String?) =
            listener.onFailure(response, result, apiName)
    }
}
