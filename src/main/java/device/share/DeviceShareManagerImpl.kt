/*
 * Forwards device-sharing operations to the held business object as asynchronous API calls:
 * accepting shares, creating links, parsing scanned codes, paging members and contacts, counting
 * shares and updating deadlines. Each method builds an ApiParams with a fixed API name and version
 * and adds post data. It then passes the params, the expected result class and the caller's
 * listener to asyncRequest. Every method first checks business, so it must be assigned before use;
 * while it is null, calls send nothing and the listener is never called.
 */
package device.share

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.calverex.sdk.ble.core.manager.ApiParamsHelper
import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.network.Business
import com.calverex.smart.device.share.IDeviceShareManager
import com.calverex.smart.device.share.bean.AcceptShareRequestBean
import com.calverex.smart.device.share.bean.ShareDeviceLinkResultBean
import com.calverex.smart.device.share.bean.ShareDevicesContactListResultBean
import com.calverex.smart.device.share.bean.ShareShortLinkResult
import com.calverex.smart.device.share.bean.SharedUserInfoListBean
import com.calverex.smart.device.share.bean.ShortLinkScanBean

 class DeviceShareManagerImpl : IDeviceShareManager {
   /**
    * Holder through which every request in this class is sent. It is null until assigned from
    * outside, and each method reads it with !! only after a null check.
    */
   var business: ShareBusinessHolder? = null
    override fun acceptSharedDevice(
        bean: AcceptShareRequestBean,
        listener: Business.ResultListener<Boolean>,
    ) {
        if (business != null) {
            val param =
                ApiParamsHelper.createParamsWithPostData("thing.m.sharing.member.accept", "2.0", "param", JSON.toJSONString(bean), true)
            business!!.asyncRequest(param, Boolean::class.java, listener)
        }
    }

    override fun checkDeviceIsSupportShare(
        resId: String,
        index: Int,
        listener: Business.ResultListener<Boolean>,
    ) {
        if (business != null) {
            // Built as a plain ApiParams rather than through ApiParamsHelper, so the session
            // requirement is set explicitly on the next line.
            val param = ApiParams("thing.m.share.resources.permit", "3.0")
            param.setSessionRequire(true)
            param.putPostData("resId", resId)
            // The caller's index is sent as resType; no mapping from index values to resource
            // types is done here.
            param.putPostData("resType", index)
            business!!.asyncRequest(param, Boolean::class.java, listener)
        }
    }

    override fun createShareLink(
        resId: String,
        resType: Int,
        groupId: Long,
        shareSource: Int,
        shareCount: Int,
        listener: Business.ResultListener<ShareDeviceLinkResultBean>,
    ) {
        if (business != null) {
            // Params come from ApiParamsHelper.createParams rather than a plain ApiParams; the fields below are added on
            // top of what it returns.
            val param = ApiParamsHelper.createParams("thing.m.sharing.resource.member.link.create", "1.0", true)
            // The five link settings are packed into one JSON object, serialized with toString and
            // sent under a single "param" key rather than as separate post fields. For example,
            // resId "d1" and resType 1 give an object holding "resId":"d1" and "resType":1
            // alongside the other three fields.
            val item = JSONObject()
            item.put("resId", resId)
            item.put("resType", resType)
            item.put("groupId", groupId)
            item.put("shareSource", shareSource)
            item.put("shareCount", shareCount)
            param.putPostData("param", item.toString())
            business!!.asyncRequest(param, ShareDeviceLinkResultBean::class.java, listener)
        }
    }

    override fun deleteSharedContact(userId: String, listener: Business.ResultListener<Boolean>) {
        if (business != null) {
            val param = ApiParamsHelper.createParams("m.life.group.sharing.member.hide", "1.0", true)
            // The same userId is both the request's subject and sent as "hideUserId".
            param.putPostData("hideUserId", userId)
            business!!.asyncRequest(param, Boolean::class.java, listener)
        }
    }

    override fun onDestroy() {
        if (business != null) {
            // Forwards teardown to the holder; the business field itself is not cleared, so later
            // calls still reach the same holder.
            business!!.onDestroy()
        }
    }

    /**
     * 获取共享链接信息
     *
     * @param code
     * @param listener
     */
    override fun parseSharedDeviceLinkResult(
        code: String,
        listener: Business.ResultListener<ShareShortLinkResult>,
    ) {
        if (business != null) {
            val param = ApiParamsHelper.createParams("thing.m.sharing.link.attribute.get", "1.0", true)
            param.putPostData("code", code)
            business!!.asyncRequest(param, ShareShortLinkResult::class.java, listener)
        }
    }

    /**
     * 获取设备共享码的解析结果
     *
     * @param code     二维码内容字符串
     * @param listener 请求回调
     */
    override fun parseShortLinkScanResult(
        code: String,
        listener: Business.ResultListener<ShortLinkScanBean>,
    ) {
        if (business != null) {
            // Uses a separate qrcode parse API at version 5.0, unlike the link-attribute lookup
            // above, though both send only the raw code.
            val param = ApiParamsHelper.createParams("thing.m.qrcode.parse", "5.0", true)
            param.putPostData("code", code)
            business!!.asyncRequest(param, ShortLinkScanBean::class.java, listener)
        }
    }

    /**
     * 查询对设备共享用户列表
     *
     * @param resId
     * @param resType
     * @param index
     * @param size
     */
    override fun queryDeviceSharedUserList(
        resId: String,
        resType: Int,
        index: Int,
        size: Int,
        listener: Business.ResultListener<SharedUserInfoListBean>,
    ) {
        if (business != null) {
            val param = ApiParamsHelper.createParams("thing.m.sharing.resource.member.page", "1.0", true)
            // index and size are renamed to the "page" and "pageSize" keys inside the packed JSON.
            // No bounds are checked, so zero or negative values go to the server as given.
            val itme = JSONObject()
            itme.put("resId", resId)
            itme.put("resType", resType)
            itme.put("page", index)
            itme.put("pageSize", size)
            param.putPostData("param", itme.toString())
            business!!.asyncRequest(param, SharedUserInfoListBean::class.java, listener)
        }
    }

    /**
     * 查询共享关系分页列表信息
     *
     * @param index
     * @param size
     */
    override fun queryShareDeviceContactListByPage(
        index: Int,
        size: Int,
        listener: Business.ResultListener<ShareDevicesContactListResultBean>,
    ) {
        if (business != null) {
            val param = ApiParams("thing.m.sharing.resource.member.relation.page", "1.0")
            val item = JSONObject()
            // Same page and pageSize packing as queryDeviceSharedUserList, but with no resource
            // fields.
            item.put("page", index)
            item.put("pageSize", size)
            param.putPostData("param", item.toString())
            business!!.asyncRequest(param, ShareDevicesContactListResultBean::class.java, listener)
        }
    }

    /**
     * 查询某类型剩余共享码个数
     */
    override fun querySharedCount(
        resId: String,
        index: Int,
        listener: Business.ResultListener<Long>,
    ) {
        if (business != null) {
            val param = ApiParamsHelper.createParams("thing.m.sharing.resource.surplus.count", "1.0", true)
            // Unlike the paged queries, resId and resType go as separate top-level post fields,
            // not inside a packed "param" object.
            param.putPostData("resId", resId)
            param.putPostData("resType", index)
            business!!.asyncRequest(param, Long::class.java, listener)
        }
    }

    /**
     * 修改设备共享失效时间
     *
     * @param relationId
     * @param listener
     */
    override fun updateSharedDeadline(
        relationId: Long,
        resId: String,
        index: Int,
        index2: Int,
        endTime: Long,
        listener: Business.ResultListener<Boolean>,
    ) {
        if (business != null) {
            val param = ApiParamsHelper.createParams("thing.m.sharing.resource.member.update", "1.0", true)
            val item = JSONObject()
            item.put("relationId", relationId)
            item.put("resId", resId)
            // index is sent as resType and index2 as shareMode; endTime is forwarded as the given
            // Long, with no unit conversion here.
            item.put("resType", index)
            item.put("shareMode", index2)
            item.put("endTime", endTime)
            param.putPostData("param", item.toString())
            business!!.asyncRequest(param, Boolean::class.java, listener)
        }
    }
}
