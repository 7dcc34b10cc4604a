/*
 * Builds session-bound version 1.0 requests for device evaluations and sends them through the
 * EvaluationApi held in business, whose fields supply the API names. Each call returns at once,
 * and results reach the caller only through the given listener. The business field must be set
 * before any call, because every method, onDestroy included, does nothing while it is null and the
 * listener is then never called.
 */
package device.evaluation

import com.alibaba.fastjson.JSON
import app.tlv.TlvHelper
import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.network.Business
import com.calverex.smart.device.evaluation.IDeviceEvaluationManager
import com.calverex.smart.device.evaluation.bean.EvaluationLabelBean
import com.calverex.smart.device.evaluation.bean.UserEvaluationBean
import kotlin.text.StringsKt

class EvaluationManager : IDeviceEvaluationManager {
    @JvmField
    var business: EvaluationApi? = null

    override fun getEvaluationLabels(listener: Business.ResultListener<ArrayList<EvaluationLabelBean>>) {
        business?.apply {
            val apiParams = ApiParams(labelsApi, "1.0")
            apiParams.isSessionRequire = true
            // bizSpace is the value StringsKt.P builds from three literal pieces;
            // getLastEvaluation computes the same value for its own bizSpace key.
            apiParams.putPostData("bizSpace", StringsKt.P("thing_app", "hing", "uya"))
            asyncArrayList(apiParams, EvaluationLabelBean::class.java, listener)
        }
    }

    override fun getLastEvaluation(uid: String, gid: String, listener: Business.ResultListener<UserEvaluationBean>) {
        business?.apply {
            val apiParams = ApiParams(queryApi, "1.0")
            // The query fields are packed into one JSON string with fastjson and posted under the
            // single key inputJson, not as separate post fields.
            val inputJson = hashMapOf<String, Any?>().apply {
                put("bizSpace", StringsKt.P("thing_app", "hing", "uya"))
                put("uid", uid)
                put("targetId", gid)
                put("targetType", "device")
            }.let { JSON.toJSONString(it) }
            apiParams.apply {
                isSessionRequire = true
                putPostData("inputJson", inputJson)
            }
            asyncRequest(apiParams, UserEvaluationBean::class.java, listener)
        }
    }

    override fun updateEvaluation(
        uid: String,
        gid: String,
        score: Int,
        labelTags: MutableList<String>,
        sharePrivacyState: Int,
        listener: Business.ResultListener<Any>
    ) {
        business?.apply {
            val apiParams = ApiParams(updateApi, "1.0")
            apiParams.isSessionRequire = true
            apiParams.putPostData("productId", uid)
            // devId and score are not posted directly; TlvHelper.putStringAndInt receives the
            // params together with both key names, gid and score.
            TlvHelper.putStringAndInt(score, apiParams, "devId", gid, "score")
            apiParams.putPostData("labels", labelTags)
            apiParams.putPostData("recommend", sharePrivacyState)
            asyncRequest(apiParams, Any::class.java, listener)
        }
    }

    override fun onDestroy() {
        business?.onDestroy()
    }
}
