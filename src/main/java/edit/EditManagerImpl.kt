/*
 * Implements device and group editing: fetching basic and local device info, listing product
 * icons, resetting an icon, and updating names and icons, each as one asynchronous request on an
 * EditApi. Methods build ApiParams from an endpoint name and version, add post fields, and pass
 * the listener and the expected result type to the api. While editApi is null, every method
 * returns without sending anything or calling back. The two device update methods send identical
 * requests and differ only in how the listener's result is typed.
 */
package edit

import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.network.Business
import com.calverex.smart.device.edit.IDeviceEditManager
import com.calverex.smart.device.edit.bean.ProductImageBean

class EditManagerImpl : IDeviceEditManager {

    var editApi: EditApi? = null

    override fun getDeviceBasicInfo(
        devId: String,
        mListener: Business.ResultListener<JSONObject>,
    ) {
        editApi?.let { api ->
            val apiParams = ApiParams(
                api.deviceInfoApi,
                "1.0"
            )
            // Every method here except the two icon list lookups marks its request as needing a
            // session.
            apiParams.setSessionRequire(true)
            apiParams.putPostData(
                "devId",
                devId
            )
            api.asyncRequest(
                apiParams,
                JSONObject::class.java,
                mListener
            )
        }
    }

    override fun getDeviceDefaultIconList(
        productId: String,
        iResultListener: Business.ResultListener<ArrayList<ProductImageBean>>,
    ) {
        editApi?.let { api ->
            val apiParams = ApiParams(
                api.defaultImageListApi,
                "1.0"
            )
            apiParams.putPostData(
                "productId",
                productId
            )
            api.asyncArrayList(
                apiParams,
                ProductImageBean::class.java,
                iResultListener
            )
        }
    }

    override fun getDeviceIconListByPID(
        productId: String,
        iResultListener: Business.ResultListener<ArrayList<ProductImageBean>>,
    ) {
        editApi?.let { api ->
            val apiParams = ApiParams(
                "m.life.product.config.image.list",
                "1.0"
            )
            apiParams.putPostData(
                "productId",
                productId
            )
            api.asyncArrayList(
                apiParams,
                ProductImageBean::class.java,
                iResultListener
            )
        }
    }

    override fun getDeviceLocalInfo(
        devId: String,
        mListener: Business.ResultListener<JSONObject>,
    ) {
        editApi?.let { api ->
            val apiParams = ApiParams(
                api.localDeviceInfoApi,
                "1.0"
            )
            apiParams.setSessionRequire(true)
            apiParams.putPostData("devId", devId)
            api.asyncRequest(apiParams, JSONObject::class.java, mListener)
        }
    }

    override fun onDestroy() {
        editApi?.onDestroy()
    }

    override fun resetDefaultIcon(devId: String, mResultListener: Business.ResultListener<JSONObject>) {
        editApi?.let { api ->
            val apiParams = ApiParams(api.iconResetApi, "1.0")
            apiParams.setSessionRequire(true)
            apiParams.putPostData("devId", devId)
            api.asyncRequest(apiParams, JSONObject::class.java, mResultListener)
        }
    }

    override fun uploadDeviceNameAndIcon(
        deviceId: String,
        name: String,
        icon: String,
        mListener: Business.ResultListener<String>,
    ) {
        editApi?.let { api ->
            val apiParams = ApiParams(api.deviceUpdateApi, "1.3.1")
            apiParams.setSessionRequire(true)
            apiParams.putPostData("devId", deviceId)
            // An empty name or icon is left out of the request, so passing "" for one sends only
            // the other; with both empty, only devId is sent.
            if (!TextUtils.isEmpty(name)) {
                apiParams.putPostData("name", name)
            }
            if (!TextUtils.isEmpty(icon)) {
                // The first character is dropped before sending: "/img/a.png" is sent as
                // "img/a.png", and a one-character icon becomes an empty string.
                apiParams.putPostData("icon", icon.substring(1))
            }
            api.asyncRequest(apiParams, String::class.java, mListener)
        }
    }

    override fun uploadDeviceNameAndIconForLocalFile(
        deviceId: String,
        name: String,
        icon: String,
        mListener: Business.ResultListener<Boolean>,
    ) {
        editApi?.let { api ->
            val apiParams = ApiParams(api.deviceUpdateApi, "1.3.1")
            apiParams.setSessionRequire(true)
            apiParams.putPostData("devId", deviceId)
            if (!TextUtils.isEmpty(name)) {
                apiParams.putPostData("name", name)
            }
            if (!TextUtils.isEmpty(icon)) {
                // Same trimming as in uploadDeviceNameAndIcon; only the Boolean result type
                // differs.
                val file = icon.substring(1)
                apiParams.putPostData("icon", file)
            }
            api.asyncRequest(apiParams, Boolean::class.java, mListener)
        }
    }

    override fun uploadGroupIcon(groupId: Long, icon: String, mListener: Business.ResultListener<String>) {
        editApi?.let { api ->
            val apiParams = ApiParams(api.groupIconUpdateApi, "1.0")
            apiParams.setSessionRequire(true)
            apiParams.putPostData("groupId", groupId)
            // Unlike the device update methods, the group icon is sent unchanged and
            // unconditionally, even when empty.
            apiParams.putPostData("icon", icon)
            api.asyncRequest(apiParams, String::class.java, mListener)
        }
    }
}
