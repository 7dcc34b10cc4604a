/*
 * Implements the device accessories manager interface by turning each call into a named, versioned
 * request on an AccessoriesApi, and passes the caller's listener through for the asynchronous
 * result. While accessoriesApi is null, each method returns without sending anything or calling
 * the listener.
 */
package accessories

import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.network.Business
import com.calverex.smart.device.accessories.IDeviceAccessoriesManager
import com.calverex.smart.device.accessories.bean.AccessoryBean

class AccessoriesManagerImpl : IDeviceAccessoriesManager {

    var accessoriesApi: AccessoriesApi? = null

    override fun deleteDeviceFitting(
        devId: String,
        key: String,
        bizType: Int,
        mlistener: Business.ResultListener<Boolean>,
    ) {
        accessoriesApi?.let { api ->
            val apiParams = ApiParams(
                "thing.m.device.fittings.single.delete", "1.0"
            )
            apiParams.putPostData("devId", devId)
            apiParams.putPostData("key", key)
            apiParams.putPostData("bizType", bizType)
            // The Boolean outcome reaches mlistener through the api rather than as a return value.
            api.asyncRequestBoolean(apiParams, mlistener)
        }
    }

    override fun onDestroy() {
        accessoriesApi?.onDestroy()
    }

    override fun queryDeviceFittingList(
        devId: String,
        mlistener: Business.ResultListener<ArrayList<AccessoryBean>>,
    ) {
        accessoriesApi?.let { api ->
            val apiParams = ApiParams(
                "thing.m.device.fittings.list", "1.0"
            )
            apiParams.putPostData("devId", devId)
            // AccessoryBean::class.java is passed so the api can build the
            // ArrayList<AccessoryBean> that the listener expects.
            api.asyncArrayList(apiParams, AccessoryBean::class.java, mlistener)
        }
    }
}
