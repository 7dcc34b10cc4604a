/*
 * Implements the device multi-control interface in the same pattern: each method packs its
 * arguments into ApiParams under a fixed API name and version and starts one asynchronous call on
 * the business object. The result class and listener passed along decide how the reply is
 * delivered. business must be assigned before use; while it is null, each request method returns
 * without sending anything and its listener is never called. Methods differ only in endpoint,
 * version, post-data keys, whether a group id or session is set, and whether a single object or a
 * list is expected. onDestroy hands teardown to the business object.
 */
package linkage

import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.network.Business.ResultListener
import com.calverex.smart.device.multicontrol.IDeviceMultiControlManager
import com.calverex.smart.device.multicontrol.bean.ControlDeviceDpBean
import com.calverex.smart.device.multicontrol.bean.DeviceDpInfoBean
import com.calverex.smart.device.multicontrol.bean.DeviceSyncControlBean
import com.calverex.smart.device.multicontrol.bean.GroupMultiExprBean
import com.calverex.smart.device.multicontrol.bean.MenuSwitchDetailBean
import com.calverex.smart.device.multicontrol.bean.PanelLinkageDeviceBean
import com.calverex.smart.device.multicontrol.bean.PanelMultiGroupLinkBean

class MultiControlManagerImpl : IDeviceMultiControlManager {
    /**
     * Plain Java field assigned from outside; nothing in this class creates or replaces it.
     */
    @JvmField
    var business: MultiControlBusiness? = null
    override fun queryMultiControlGroupInfo(
        devId: String,
        gid: Long,
        resultListener: ResultListener<DeviceSyncControlBean?>
    ) {
        if (null != business) {
            // Version 2.0 of the multi-control list endpoint. The overload taking dpType calls the
            // same name at version 3.0 and expects a different result class.
            val requestBuild = ApiParams("thing.m.linkage.multi.control.list", "2.0")
            requestBuild.putPostData("devId", devId)
            requestBuild.setSessionRequire(true)
            requestBuild.setGid(gid)
            business!!.asyncRequest(
                requestBuild,
                DeviceSyncControlBean::class.java,
                resultListener
            )
        }
    }

    /**
     * Sends no group id, only the device id and the session flag.
     */
    override fun getDeviceSupportMultiControlDps(
        devId: String,
        resultListener: ResultListener<ControlDeviceDpBean?>
    ) {
        if (null != business) {
            val apiParams = ApiParams("thing.m.linkage.multi.dp.support", "1.0")
            apiParams.putPostData("devId", devId)
            apiParams.setSessionRequire(true)
            business!!.asyncRequest(
                apiParams,
                ControlDeviceDpBean::class.java,
                resultListener
            )
        }
    }

    override fun updateDeviceSyncControlGroup(
        gid: Long,
        devIds: String,
        fromMcId: Long,
        toMcId: Long,
        resultListener: ResultListener<Boolean>
    ) {
        if (null != business) {
            // devIds goes out as the string given, and the two Long ids are passed to putPostData
            // unchanged as separate fields.
            val apiParams = ApiParams("thing.m.linkage.mc.group.change", "1.0")
            apiParams.putPostData("devIds", devIds)
            apiParams.putPostData("fromMcId", fromMcId)
            apiParams.putPostData("toMcId", toMcId)
            apiParams.setGid(gid)
            apiParams.setSessionRequire(true)
            business!!.asyncRequest(
                apiParams,
                Boolean::class.java,
                resultListener
            )
        }
    }

    override fun queryMultiControlGroupInfo(
        devId: String,
        dpType: Int,
        gid: Long,
        resultListener: ResultListener<PanelMultiGroupLinkBean?>
    ) {
        if (null != business) {
            // dpType is posted under the key dpId, and this version sets no session requirement.
            val apiParams = ApiParams("thing.m.linkage.multi.control.list", "3.0")
            apiParams.putPostData("devId", devId)
            apiParams.putPostData("dpId", dpType)
            apiParams.setGid(gid)
            business!!.asyncRequest(
                apiParams,
                PanelMultiGroupLinkBean::class.java,
                resultListener
            )
        }
    }

    /**
     * Enable and disable differ only in API name; both post the id with the group and expect a
     * String result.
     */
    override fun disableMultiControlGroup(
        multiControlId: Long,
        gid: Long,
        resultListener: ResultListener<String>
    ) {
        if (null != business) {
            val apiParams = ApiParams("thing.m.linkage.multi.control.disable", "1.0")
            apiParams.putPostData("multiControlId", multiControlId)
            apiParams.setGid(gid)
            business!!.asyncRequest(apiParams, String::class.java, resultListener)
        }
    }

    override fun enableMultiControlGroup(
        multiControlId: Long,
        gid: Long,
        resultListener: ResultListener<String>
    ) {
        if (null != business) {
            val apiParams = ApiParams("thing.m.linkage.multi.control.enable", "1.0")
            apiParams.putPostData("multiControlId", multiControlId)
            apiParams.setGid(gid)
            business!!.asyncRequest(apiParams, String::class.java, resultListener)
        }
    }

    override fun getSupportMultiControlGroupDeviceList(
        gid: Long,
        resultListener: ResultListener<ArrayList<PanelLinkageDeviceBean>>
    ) {
        if (null != business) {
            val apiParams = ApiParams("thing.m.linkage.dev.list", "4.0")
            // gid is both posted as a field and set through setGid, and sourceType is always the
            // literal multiControlGroup.
            apiParams.putPostData("gid", gid)
            apiParams.putPostData("sourceType", "multiControlGroup")
            apiParams.setGid(gid)
            business!!.asyncArrayList<PanelLinkageDeviceBean>(
                apiParams,
                PanelLinkageDeviceBean::class.java,
                resultListener
            )
        }
    }

    /**
     * All four source identifiers are strings posted under keys matching their parameter names; no
     * session requirement is set.
     */
    override fun getBoundMultiControlGroupInfo(
        devId: String,
        sourceDevId: String,
        sourceDpId: String,
        sourceDpType: String,
        gid: Long,
        resultListener: ResultListener<MenuSwitchDetailBean?>
    ) {
        if (null != business) {
            val apiParams = ApiParams("thing.m.linkage.device.multi.datapoint", "2.0")
            apiParams.putPostData("devId", devId)
            apiParams.putPostData("sourceDevId", sourceDevId)
            apiParams.putPostData("sourceDpType", sourceDpType)
            apiParams.putPostData("sourceDpId", sourceDpId)
            apiParams.setGid(gid)
            business!!.asyncRequest(apiParams, MenuSwitchDetailBean::class.java, resultListener)
        }
    }

    override fun updateMultiControlGroup(
        groupExpr: String,
        gid: Long,
        resultListener: ResultListener<GroupMultiExprBean?>
    ) {
        if (null != business) {
            val apiParams = ApiParams("thing.m.linkage.multi.control.save", "1.0")
            // groupExpr is forwarded as a prebuilt string, so the caller owns its format; the
            // reply is read as GroupMultiExprBean.
            apiParams.putPostData("groupExpr", groupExpr)
            apiParams.setGid(gid)
            business!!.asyncRequest(apiParams, GroupMultiExprBean::class.java, resultListener)
        }
    }

    override fun getDeviceDpI18N(
        devId: String,
        gid: Long,
        resultListener: ResultListener<ArrayList<DeviceDpInfoBean>>
    ) {
        if (null != business) {
            val apiParams = ApiParams("thing.m.linkage.multi.query.i18n", "1.0")
            apiParams.putPostData("devId", devId)
            apiParams.setGid(gid)
            // Sets both the group id and the session requirement; the reply is a list of
            // DeviceDpInfoBean.
            apiParams.setSessionRequire(true)
            business!!.asyncArrayList<DeviceDpInfoBean>(
                apiParams,
                DeviceDpInfoBean::class.java,
                resultListener
            )
        }
    }

    /**
     * Takes no device or group argument: no post data and no gid are set, only the session flag,
     * and the reply is a list of plain strings.
     */
    override fun getPidListOfSupportBLE1(resultListener: ResultListener<ArrayList<String>>) {
        if (null != business) {
            val apiParams = ApiParams("thing.m.ble1.pid.list", "1.0")
            apiParams.setSessionRequire(true)
            business!!.asyncArrayList<String>(apiParams, String::class.java, resultListener)
        }
    }

    override fun onDestroy() {
        // Does nothing when business is null; otherwise teardown is left entirely to the business
        // object.
        business?.onDestroy()
    }
}
