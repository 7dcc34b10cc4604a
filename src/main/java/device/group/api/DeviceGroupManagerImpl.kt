/*
 * Implements the device group manager by building ApiParams requests and sending them through the
 * GroupApiNames business object held in groupApi. Each method is a no-op while groupApi is null,
 * so it must be assigned first. Replies are parsed either as one bean through asyncRequest or as a
 * list through asyncArrayList. Standard group device lists pass through GroupDeviceListCallback,
 * which turns response beans into GroupDeviceBean objects. Zigbee and SIG mesh binding calls
 * instead hand the raw GroupDeviceRespBean list or a Boolean straight back to the listener.
 */
package device.group.api

import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.device.bean.GroupDeviceRespBean
import com.calverex.smart.android.network.Business
import com.calverex.smart.device.group.IDeviceGroupManager
import com.calverex.smart.home.sdk.callback.IThingResultCallback
import com.calverex.smart.interior.device.bean.GroupRespBean
import com.calverex.smart.sdk.bean.GroupDeviceBean

class DeviceGroupManagerImpl : IDeviceGroupManager {
    /**
     * Set from outside before use; when it is null, no request is sent and no listener is called.
     */
    var groupApi: GroupApiNames? = null

    override fun createZigbeeStandardGroup(
        gid: Long,
        name: String,
        productId: String,
        meshId: String,
        devIds: List<*>,
        listener: Business.ResultListener<GroupRespBean>
    ) {
        groupApi?.run {
            asyncRequest(
                ApiParams(
                    "thing.m.device.group.standard.add", "1.2"
                ).apply {
                    setGid(gid)
                    isSessionRequire = true
                    val str: String = if (productId.isEmpty()) "" else productId
                    putPostData("productId", str)
                    // The device id list is posted as given, with no check for emptiness.
                    putPostData("devIds", devIds)
                    putPostData("name", name)
                    putPostData("meshId", meshId)
                }, GroupRespBean::class.java, listener
            )
        }
    }

    /**
     * Asks the server to allocate a local id for the mesh; the reply is parsed as a plain String.
     */
    override fun getMeshGroupLocalId(
        meshId: String,
        type: String,
        listener: Business.ResultListener<String>
    ) {
        groupApi?.run{
            asyncRequest(
                ApiParams(localIdAlloc, "2.0").apply {
                    isSessionRequire = true
                    putPostData("meshId", meshId)
                    putPostData("type", type)
                }, String::class.java, listener
            )
        }
    }

    override fun onDestroy() {
        groupApi?.run {
            onDestroy()
        }
    }

    /**
     * productId and groupId are optional filters, but meshId and gid are always sent.
     */
    override fun queryStandardGroupDeviceList(
        gid: Long,
        productId: String,
        groupId: Long,
        meshId: String,
        listener: IThingResultCallback<List<GroupDeviceBean>>
    ) {
        groupApi?.run {
            asyncArrayList(
                ApiParams(standardGroupDeviceList, "1.1").apply {
                    isSessionRequire = true
                    // TextUtils.isEmpty also treats null as empty, so a blank productId leaves the
                    // key out entirely.
                    if (!TextUtils.isEmpty(productId)) {
                        putPostData("productId", productId)
                    }
                    // -1 means no group filter
                    if (groupId != -1L) {
                        // The id is sent boxed as a Long object; for example, groupId 42 posts 42,
                        // and -1 posts nothing.
                        putPostData("groupId", java.lang.Long.valueOf(groupId))
                    }
                    putPostData("meshId", meshId)
                    setGid(gid)
                }, GroupDeviceRespBean::class.java, GroupDeviceListCallback(listener)
            )
        }
    }

    override fun queryZigbeeOrSigMeshGroupDeviceList(
        type: Int,
        gid: Long,
        devId: String,
        meshId: String,
        categoryCode: String,
        categories: List<*>,
        pcc: List<*>,
        listener: Business.ResultListener<ArrayList<GroupDeviceRespBean>>
    ) {
        groupApi?.run{
            asyncArrayList(
                ApiParams("thing.m.remote.control.bind.dev.list", "1.0").apply {
                    isSessionRequire = true
                    setGid(gid)
                    putPostData("devId", devId)
                    putPostData("meshId", meshId)
                    putPostData("type", type)
                    // The filter fields are nested into one JSON object and sent as a single
                    // string, for example {"categoryCode":"x","categories":[...],"pcc":[...]}.
                    putPostData("condition", JSONObject().apply {
                        put("categoryCode", categoryCode)
                        put("categories", categories)
                        put("pcc", pcc)
                    }.toJSONString())
                }, GroupDeviceRespBean::class.java, listener
            )
        }
    }

    override fun updateZigbeeOrSigMeshGroupDeviceList(
        type: Int,
        gid: Long,
        devId: String?,
        devIds: List<*>,
        categoryCode: String,
        action: Int,
        allUpdate: Boolean,
        listener: Business.ResultListener<Boolean>
    ) {
        groupApi?.run{
            asyncRequest(
                ApiParams("thing.m.remote.control.bind.save.relation", "1.0").apply {
                    isSessionRequire = true
                    putPostData("type", type)
                    // devId is nullable here and is posted unchanged, null included.
                    putPostData("devId", devId)
                    putPostData("devIds", devIds)
                    putPostData("categoryCode", categoryCode)
                    putPostData("action", action)
                    putPostData("allUpdate", allUpdate)
                    setGid(gid)
                }, java.lang.Boolean.TYPE, listener
            )
        }
    }

}
