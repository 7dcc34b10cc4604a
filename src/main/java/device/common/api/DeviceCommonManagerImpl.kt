/*
 * Implements the common device manager by building ApiParams requests and sending them through the
 * CommonApiNames business object kept in commonApi. Inside each run block that object is the
 * receiver, so the name strings and the asyncRequest and asyncArrayList calls resolve against it.
 * Every request method does nothing while commonApi is null, and its listener is then not called,
 * so the caller must assign commonApi before making requests. Single-object replies use
 * asyncRequest and list replies use asyncArrayList; onDestroy is passed on to the same object.
 */
package device.common.api

import com.alibaba.fastjson.JSONObject
import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.ThingApiParams
import com.calverex.smart.device.common.IDeviceCommonManager
import com.calverex.smart.device.common.bean.ConfigBean
import com.calverex.smart.device.common.bean.ValueAddedUrlBean
import com.calverex.smart.home.sdk.bean.ProductRefBean

class DeviceCommonManagerImpl : IDeviceCommonManager {
    /**
     * Set from outside; while it is null, every method below returns without sending anything.
     */
    var commonApi: CommonApiNames? = null
    override fun getConfig(listener: Business.ResultListener<ConfigBean>) {
        commonApi?.run {
            asyncRequest(
                ApiParams(clientConfGet, "1.0").apply {
                    isSessionRequire = true
                }, ConfigBean::class.java, listener
            )
        }
    }

    /**
     * productId goes out under the plural key productIds, and gid scopes the request.
     */
    override fun getProductConfig(productId: String, gid: Long, listener: Business.ResultListener<ArrayList<ProductRefBean>>) {
        commonApi?.run {
            val postData: ThingApiParams = ApiParams(
                "thing.m.device.product.ref.list", "1.0"
            ).apply {
                putPostData("productIds", productId)
                setGid(gid)
                setSessionRequire(true)
            }
            asyncArrayList(postData, ProductRefBean::class.java, listener)
        }
    }

    /**
     * Uses version 2.0 and is the only request in this class sent without a session.
     */
    override fun getServiceAgreement(listener: Business.ResultListener<JSONObject>) {
        commonApi?.run {
            asyncRequest(ApiParams(buildConfigGet, "2.0").apply {
                isSessionRequire = false
            }, JSONObject::class.java, listener)
        }
    }

    /**
     * The reply is parsed as a list of ValueAddedUrlBean for the given bizCode.
     */
    override fun getValueAddedUrl(bizCode: String, listener: Business.ResultListener<ArrayList<ValueAddedUrlBean>>) {
        commonApi?.run {
            asyncArrayList(
                ApiParams(
                    "thing.ia.app.domain.query", "1.0"
                ).apply {
                    putPostData("bizCode", bizCode)
                    setSessionRequire(true)
                }, ValueAddedUrlBean::class.java, listener
            )
        }
    }

    override fun onDestroy() {
        commonApi?.run {
            onDestroy()
        }
    }
}
