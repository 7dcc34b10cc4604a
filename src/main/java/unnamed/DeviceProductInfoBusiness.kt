/*
 * Fetches the configuration product info of a device from the core kit activator, using a shared
 * cache and skipping duplicate requests that are still in flight. When useCache is set,
 * queryProductInfo answers from ConfigProductInfoCache first. Otherwise it records a request key
 * in requesting before the remote call and removes it when either callback returns. Successful
 * results are written back to the cache under the same key the read path builds.
 * ProductListResultCallback stores a list result in this instance's productInfoCache, keyed by
 * uuid, before handing it to a DeviceProductQuery.Callback.
 */
package unnamed

import android.text.TextUtils
import com.calverex.smart.activator.core.kit.ThingActivatorDeviceCoreKit
import com.calverex.smart.activator.core.kit.utils.logi
import com.calverex.smart.android.network.Business
import com.calverex.smart.home.sdk.bean.ConfigProductInfoBean
import com.calverex.smart.home.sdk.callback.IThingResultCallback
import com.calverex.smart.sdk.api.IThingDataCallback

class DeviceProductInfoBusiness : Business() {
    val repository = ActivatorBusiness()
    /**
     * Keys of requests that are waiting for a callback; each key is added before the remote call
     * and removed in both onSuccess and onError.
     */
    private val requesting = mutableListOf<String>()
    private val productInfoCache = mutableMapOf<String?, List<ConfigProductInfoBean>>()

    fun queryProductInfo(
        uuid: String?, productId: String?, icon: String?,
        useCache: Boolean, listener: IThingDataCallback<ConfigProductInfoBean>,
    ) {

        // Nullable parts are joined as the text "null": uuid "ab", productId null and icon "i"
        // give "abnulli".
        val requestUUID = uuid.plus(productId).plus(icon)
        var mUUID = uuid
        // For uuids containing "key", the productId and icon are appended to form the cache read key.
        if (!uuid.isNullOrEmpty() && uuid.contains("key")) {
            mUUID = uuid + (productId + icon)
        }

        if (useCache) {
            val productInfo = if (mUUID.isNullOrEmpty()) {
                null
            } else {
                ConfigProductInfoCache.productInfoMap[mUUID]
            }

            // A cache hit answers synchronously and skips both the in-flight check and the remote
            // request.
            if (null != productInfo) {
                listener.onSuccess(productInfo)
                return
            }
        }

        // Skip duplicate requests that are still in flight
        if (requesting.contains(requestUUID)) {
            logi(" uuid = $mUUID ,is requesting")
            return
        }

        requesting.add(requestUUID)

        ThingActivatorDeviceCoreKit.getActivatorInstance()
            .getActivatorDeviceInfo(uuid, productId, icon, object : IThingDataCallback<ConfigProductInfoBean> {
                override fun onSuccess(result: ConfigProductInfoBean?) {
                    requesting.remove(requestUUID)
                    // A null result only clears the request key, and the listener receives neither
                    // success nor error.
                    if (null != result) {
                        val tempId = productId + icon
                        if (!uuid.isNullOrEmpty()) {
                            // This uses the same key rule as the read path, so a later cached
                            // query for this uuid finds the entry. A null or empty uuid is never
                            // cached.
                            val cacheKey = if (uuid.contains("key")) uuid + tempId else uuid
                            ConfigProductInfoCache.productInfoMap[cacheKey] = result
                        }
                        listener.onSuccess(result)
                    }
                }

                override fun onError(errorCode: String?, errorMsg: String?) {
                    requesting.remove(requestUUID)
                    listener.onError(errorCode, errorMsg)
                }
            })
    }


    class ProductListResultCallback(
        private val business: DeviceProductInfoBusiness,
        private val uuid: String?,
        private val callback: DeviceProductQuery.Callback,
    ) : IThingResultCallback<List<ConfigProductInfoBean>> {
        override fun onSuccess(product: List<ConfigProductInfoBean>?) {
            product?.let {
                // A null list is not cached but is still forwarded to the callback.
                business.productInfoCache[uuid] = it
            }
            callback.onSuccess(product)
        }

        override fun onError(errorCode: String?, errorMsg: String?) {
            callback.onError(errorCode, errorMsg)
        }
    }
}
