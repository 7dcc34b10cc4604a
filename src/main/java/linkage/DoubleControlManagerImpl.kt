/*
 * Implements the device double-control interface by turning each call into one asynchronous
 * request on the business object. Each request method builds ApiParams with a fixed API name and
 * version, sets the group id, adds the device fields as post data, and hands the result class and
 * listener to business. business must be assigned before any call; while it is null, each request
 * method returns without sending anything and never calls its listener. onDestroy forwards
 * teardown to the business object.
 */
package linkage

import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.network.Business.ResultListener
import com.calverex.smart.device.multicontrol.IDeviceDoubleControlManager
import com.calverex.smart.device.multicontrol.bean.DevLinkBean
import com.calverex.smart.device.multicontrol.bean.LinkInfoBean

class DoubleControlManagerImpl : IDeviceDoubleControlManager {
    /**
     * Exposed as a plain Java field so callers can assign it directly; nothing in this class sets
     * it.
     */
    @JvmField
    var business: DoubleControlBusiness? = null
    override fun queryEnableLinkDeviceList(
        devId: String,
        gid: Long,
        listener: ResultListener<ArrayList<DevLinkBean>>
    ) {
        if (null != business) {
            val apiParams = ApiParams("thing.m.linkage.dev.sync.list", "1.0")
            apiParams.setSessionRequire(true)
            apiParams.setGid(gid)

            apiParams.putPostData("devId", devId)
            // List results go through asyncArrayList with the element class, while single values
            // go through asyncRequest.
            business!!.asyncArrayList<DevLinkBean>(apiParams, DevLinkBean::class.java, listener)
        }
    }

    override fun linkDevice(
        devId: String,
        gid: Long,
        list: MutableList<DevLinkBean?>,
        listener: ResultListener<Boolean?>
    ) {
        if (null != business) {
            val apiParams = ApiParams("thing.m.linkage.dev.sync.save", "1.0")
            apiParams.setSessionRequire(true)
            apiParams.setGid(gid)

            apiParams.putPostData("devId", devId)

            // Joins the ids of non-null entries with commas and no spaces, skipping nulls without
            // leaving empty slots. For example, [A, null, B] gives "A,B", and an empty or all-null
            // list sends an empty string.
            val stringBuilder = StringBuilder()
            for (i in list.indices) {
                val devLinkBean = list[i]
                if (null != devLinkBean) {
                    // The separator is added only after something has been appended, so a leading
                    // null does not produce a leading comma.
                    if (stringBuilder.isNotEmpty()) {
                        stringBuilder.append(",")
                    }
                    stringBuilder.append(devLinkBean.devId)
                }
            }
            apiParams.putPostData("entityIds", stringBuilder.toString())
            business!!.asyncRequest(apiParams, Boolean::class.java, listener)
        }
    }

    override fun deleteLinkedDevice(devIds: String, gid: Long, listener: ResultListener<Boolean?>) {
        if (null != business) {
            val apiParams = ApiParams("thing.m.linkage.dev.sync.del", "1.0")
            apiParams.setSessionRequire(true)
            apiParams.setGid(gid)

            // devIds is sent exactly as given, so the caller supplies the already-joined form.
            apiParams.putPostData("devIds", devIds)
            business!!.asyncRequest(apiParams, Boolean::class.java, listener)
        }
    }

    override fun queryLinkedDeviceList(
        devId: String,
        gid: Long,
        resultListener: ResultListener<ArrayList<DevLinkBean>>
    ) {
        if (null != business) {
            val apiParams = ApiParams("thing.m.linkage.dev.sync.query", "1.0")
            apiParams.setSessionRequire(true)
            apiParams.setGid(gid)

            apiParams.putPostData("devId", devId)
            business!!.asyncArrayList<DevLinkBean>(
                apiParams,
                DevLinkBean::class.java,
                resultListener
            )
        }
    }

    override fun queryDpOfLinkedRelation(
        devId: String,
        entityId: String,
        gid: Long,
        listener: ResultListener<LinkInfoBean?>
    ) {
        if (null != business) {
            val apiParams = ApiParams("thing.m.linkage.dev.sync.dp.query", "1.0")
            // Unlike the list, save and delete calls, the two dp calls here do not call
            // setSessionRequire(true).
            apiParams.setGid(gid)

            apiParams.putPostData("devId", devId)
            apiParams.putPostData("entityId", entityId)
            business!!.asyncRequest(apiParams, LinkInfoBean::class.java, listener)
        }
    }

    override fun updateDpOfLinkedRelation(
        devId: String,
        entityId: String,
        gid: Long,
        dpJSON: String,
        listener: ResultListener<Boolean?>
    ) {
        if (null != business) {
            val apiParams = ApiParams("thing.m.linkage.dev.sync.dp.save", "1.0")
            apiParams.setGid(gid)

            apiParams.putPostData("devId", devId)
            apiParams.putPostData("entityId", entityId)
            // dpJSON is passed through as a raw string; it is not parsed or checked here.
            apiParams.putPostData("dpJSON", dpJSON)
            business!!.asyncRequest(apiParams, Boolean::class.java, listener)
        }
    }

    override fun onDestroy() {
        // The ?. call makes this do nothing when business was never assigned.
        business?.onDestroy()
    }
}
