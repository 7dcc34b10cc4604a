/*
 * Adapter that serializes any result to a JSON string with fastjson on marshal, and on unmarshal
 * passes the string to ParamTransformUtil.getParamBean.
 */
package com.calverex.android.universal.apimanager

import com.alibaba.fastjson.JSON
import com.calverex.android.universal.apimanager.util.ParamTransformUtil

class JsonParamsAdapter : ApiParamsAdapter<String, Any> {
    override fun marshal(result: Any): String {
        return JSON.toJSONString(result)
    }

    override fun unmarshal(params: String): Any {
        return ParamTransformUtil.getParamBean(params)
    }
}
