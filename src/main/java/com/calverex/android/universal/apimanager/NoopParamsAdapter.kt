/*
 * Identity adapter: marshal and unmarshal both return their argument unchanged, with no
 * conversion.
 */
package com.calverex.android.universal.apimanager

class NoopParamsAdapter : ApiParamsAdapter<Any, Any> {
    override fun marshal(result: Any): Any {
        return result
    }

    override fun unmarshal(params: Any): Any {
        return params
    }
}
