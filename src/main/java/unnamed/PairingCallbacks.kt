package unnamed

import com.calverex.smart.activator.core.kit.listener.IResultResponse
import com.calverex.smart.android.network.Business
import com.calverex.smart.sdk.api.IThingActivatorGetToken
import com.calverex.smart.sdk.api.IThingDataCallback

/** A home's pairing token handed on to the catalogue's caller. */
open class RelationTokenCallback(private val response: IResultResponse) : IThingActivatorGetToken {
    override fun onSuccess(token: String?) = response.onSuccess(token)

    override fun onFailure(errorCode: String?, errorMsg: String?) = response.onError(errorCode, errorMsg)
}

/** A pairing token for one device (by uuid) handed on to the catalogue's caller. */
class UuidTokenCallback(response: IResultResponse) : RelationTokenCallback(response)

/** Whether one product may be paired as another, handed on to the catalogue's caller. */
class PidRelationCallback(private val response: IResultResponse) : IThingDataCallback<Boolean> {
    override fun onSuccess(result: Boolean?) = response.onSuccess(result)

    override fun onError(errorCode: String?, errorMessage: String?) = response.onError(errorCode, errorMessage)
}

/** The pairing success page's info, kept by product and more-config flag once fetched. */
object SuccessInfoMemoryCache {
    val infoMap: HashMap<String, com.calverex.smart.activator.core.kit.bean.SuccessDeviceMoreInfoBean> = hashMapOf()
}

/** Fetches the pairing success page's info. */
class DeviceMoreInfoRepository {
    val repository = Business()
}
