/*
 * Adapts a Business list listener to an IThingResultCallback for standard group device queries. On
 * success, each GroupDeviceRespBean becomes a GroupDeviceBean. The full device comes from the
 * device plugin by devId, and the checked, product and online fields are copied across. Failures
 * forward the response's error code and message.
 */
package device.group.api

import com.calverex.smart.android.device.bean.GroupDeviceRespBean
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.home.sdk.callback.IThingResultCallback
import com.calverex.smart.interior.api.IThingDevicePlugin
import com.calverex.smart.sdk.bean.GroupDeviceBean
import com.calverex.sdk.core.PluginManager

class GroupDeviceListCallback(val callback: IThingResultCallback<List<GroupDeviceBean>>) :
    Business.ResultListener<ArrayList<GroupDeviceRespBean>> {
    override fun onFailure(response: BusinessResponse?, result: ArrayList<GroupDeviceRespBean>?, apiName: String?) {
        // If response is null, both the code and the message reach the callback as null.
        callback.onError(response?.errorCode, response?.errorMsg)
    }

    override fun onSuccess(response: BusinessResponse?, result: ArrayList<GroupDeviceRespBean>?, apiName: String?) {
        val dataList = result as ArrayList<GroupDeviceRespBean>
        val groupDeviceRespBeanList = dataList.map { item ->
         val bean = GroupDeviceBean()
            // The device is looked up in the plugin's local device instance by id, not read from
            // the response.
            bean.deviceBean = PluginManager.service(IThingDevicePlugin::class.java)
                .thingSmartDeviceInstance.getDev(item.devId)
            bean.setChecked(item.isChecked)
            bean.productId = item.productId
            bean.isOnline = item.isDevOnline
            bean
        }.toList()
        callback.onSuccess(
            groupDeviceRespBeanList ?: java.util.ArrayList()
        )
    }
}
