/*
 * Implements device detail queries (share ownership, third-party control list, instruction and
 * mall availability, remote control and share permission), each as one asynchronous request on a
 * DetailApi. Every method builds ApiParams from an endpoint name held on the api plus a version,
 * adds post fields, and hands the listener and the expected result type to the api. detailApi is
 * the only state, and while it is null, calls do nothing and listeners are never invoked. The two
 * sharer lookups and the share removal do not mark the session as required; every other request
 * does.
 */
package detail

import com.alibaba.fastjson.JSON
import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.network.Business
import com.calverex.smart.device.detail.bean.InstructionBean
import com.calverex.smart.device.detail.bean.RecommendGoodsBean
import com.calverex.smart.device.detail.bean.ShareInfoBean
import com.calverex.smart.device.detail.bean.ThirdControlInnerBean
import com.calverex.smart.device.group.IDeviceDetailManager

import java.util.HashMap

class DetailManagerImpl : IDeviceDetailManager {

    var detailApi: DetailApi? = null

    override fun getShareDevSourceInfo(
        devId: String,
        mResultListener: Business.ResultListener<ShareInfoBean>
    ) {
        detailApi?.let { api ->
            val apiParams = ApiParams(
                api.sharerFindApi,
                "1.0"
            )
            apiParams.putPostData("resId", devId)
            // Uses the same endpoint as getShareGroupSourceInfo. The two lookups differ only in
            // resType ("device" here, "device_group" there) and in the type of resId (String here,
            // Long there).
            apiParams.putPostData("resType", "device")
            api.asyncRequest(
                apiParams,
                ShareInfoBean::class.java,
                mResultListener
            )
        }

    }

    override fun getShareGroupSourceInfo(
        resId: Long,
        mResultListener: Business.ResultListener<ShareInfoBean>
    ) {
        detailApi?.let { api ->
            val apiParams = ApiParams(
                api.sharerFindApi,
                "1.0"
            )
            apiParams.putPostData("resId", resId)
            apiParams.putPostData("resType", "device_group")
            api.asyncRequest(
                apiParams,
                ShareInfoBean::class.java,
                mResultListener
            )
        }
    }

    override fun getThirdControlList(mListener: Business.ResultListener<ArrayList<ThirdControlInnerBean>>) {
        detailApi?.let { api ->
            val apiParams = ApiParams(api.thirdPartyInfoApi, "1.0")
            apiParams.setSessionRequire(true)
            // source is always sent as the fixed integer 1.
            apiParams.putPostData("source", 1)
            api.asyncArrayList(apiParams, ThirdControlInnerBean::class.java, mListener)
        }
    }

    override fun isContainProductSpecification(pid: String, mListener: Business.ResultListener<InstructionBean>) {
        detailApi?.let { api ->
            val apiParams = ApiParams(api.instructionsVisibleApi, "1.0")
            apiParams.setSessionRequire(true)
            apiParams.putPostData("pid", pid)
            api.asyncRequest(apiParams, InstructionBean::class.java, mListener)
        }
    }

    override fun isSupportMall(site: String, pid: String, mListener: Business.ResultListener<RecommendGoodsBean>) {
        detailApi?.let { api ->
            val apiParams = ApiParams(api.siteAccessApi, "1.0")
            apiParams.setSessionRequire(true)
            // The three values travel as one JSON string in the "input" field, not as separate
            // post fields. For example, site "a" and pid "b" become a string holding "site":"a",
            // "type":1 and "pid":"b", with the key order left to HashMap.
            val jsonMap: MutableMap<String, Any?> = HashMap()
            jsonMap["site"] = site
            jsonMap["type"] = 1
            jsonMap["pid"] = pid
            val jsonString = JSON.toJSONString(jsonMap)
            apiParams.putPostData("input", jsonString)
            api.asyncRequest(apiParams, RecommendGoodsBean::class.java, mListener)
        }
    }

    override fun isSupportRemoteControlByDeviceId(devId: String, mListener: Business.ResultListener<Boolean>) {
        detailApi?.let { api ->
            val apiParams = ApiParams(api.virtualSubDeviceSwitchApi, "1.0")
            apiParams.setSessionRequire(true)
            apiParams.putPostData("devId", devId)
            api.asyncRequest(apiParams, Boolean::class.java, mListener)
        }
    }

    override fun isSupportShareByDeviceId(devId: String, mListener: Business.ResultListener<Int>) {
        detailApi?.let { api ->
            val apiParams = ApiParams(api.sharePermitApi, "2.0")
            apiParams.setSessionRequire(true)
            apiParams.putPostData("resId", devId)
            apiParams.putPostData("resType", 1)
            api.asyncRequest(apiParams, Int::class.java, mListener)
        }
    }

    override fun onDestroy() {
        // The field is not cleared, so later calls still go to the same api instance.
        detailApi?.onDestroy()
    }

    override fun removeShareGroup(resId: Long, mResultListener: Business.ResultListener<Boolean>) {
        detailApi?.let { api ->
            val apiParams = ApiParams(
                api.sharerRemoveApi,
                "1.0"
            )
            apiParams.putPostData("resId", resId)
            apiParams.putPostData(
                "resType",
                "device_group"
            )
            // Sends the same resId/resType pair as getShareGroupSourceInfo, but to the removal
            // endpoint, and takes the result through asyncRequestBoolean.
            api.asyncRequestBoolean(apiParams, mResultListener)
        }
    }
}
