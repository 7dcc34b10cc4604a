/*
 * Wraps a Boolean listener. After a successful request it updates the cached user's "setting"
 * extra: if its mfa object already has a personOpen key, that key is set to the constructor's
 * value and the user is saved. Failures pass straight through. Success is forwarded after the
 * update attempt, whether it changed anything, found nothing to change, or hit a JSON error.
 */
package com.calverex.smart.personal.core

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONException
import com.alibaba.fastjson.JSONObject
import com.calverex.sdk.core.PluginManager
import com.calverex.sdk.user.api.IThingUserAggregationPlugin
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse

class MfaUserSettingListener(
    private val listener: Business.ResultListener<Boolean>?,
    private val value: Int
) :
    Business.ResultListener<Boolean?> {

    override fun onFailure(bizResponse: BusinessResponse?, bizResult: Boolean?, apiName: String?) {
        listener?.onFailure(bizResponse, bizResult, apiName)
    }

    override fun onSuccess(bizResponse: BusinessResponse?, bizResult: Boolean?, apiName: String?) {
        val pluginManager = PluginManager.service(
            IThingUserAggregationPlugin::class.java
        )
        val uesrCoreManager = pluginManager?.userCoreManager
        val usr = uesrCoreManager?.user
        val extras = usr?.extras
        // Every lookup before this is null-safe, so a missing plugin, user or extras just skips
        // the update and still reports success.
        if (extras != null && extras.containsKey("setting")) {
            var json: JSONObject
            try {
                json = JSON.parseObject(extras["setting"].toString())
                if (json.getJSONObject("mfa") != null) {
                    val mfa = json.getJSONObject("mfa")
                    // Only an existing personOpen key is replaced: with value 1,
                    // {"mfa":{"personOpen":0}} becomes {"mfa":{"personOpen":1}}, while an mfa
                    // object without the key is left untouched and nothing is saved.
                    if (mfa["personOpen"] != null) {
                        mfa["personOpen"] = value
                        json["mfa"] = mfa
                        // Stores the JSONObject itself under "setting", not its string form.
                        extras["setting"] = json
                        usr!!.extras = extras
                        uesrCoreManager!!.saveUser(usr)
                    }
                }
            } catch (e: JSONException) {
                L.e("PersonalAccountCoreImpl", e.message)
            }
        }
        listener?.onSuccess(bizResponse, bizResult, apiName)
    }
}
