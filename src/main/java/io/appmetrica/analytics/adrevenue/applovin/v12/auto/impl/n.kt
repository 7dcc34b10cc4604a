package io.appmetrica.analytics.adrevenue.applovin.v12.auto.impl

import io.appmetrica.analytics.adrevenue.applovin.v12.auto.internal.ServiceApplovinConfigWrapper
import io.appmetrica.analytics.coreapi.internal.data.JsonParser
import org.json.JSONObject

class n(
    val a: h_2 = h_2(),
    val b: g_2 = g_2()
) : JsonParser<JSONObject, ServiceApplovinConfigWrapper?> {
    fun a(json: JSONObject): ServiceApplovinConfigWrapper {
        // Throws on bad input; b.a builds the intermediate value that l turns into the model.
        return ServiceApplovinConfigWrapper.toWrapper(l(b.a(json).a))
    }

    fun b(json: JSONObject): ServiceApplovinConfigWrapper? {
        // Uses JsonParser's default parseOrNull, which gives null instead of throwing.
        return super.parseOrNull(json)
    }

    /**
     *
     * <p>Parse config model from json object or throw error</p>
     *
     * @param json json
     *
     * @return config model
     */
    override fun parse(json: JSONObject): ServiceApplovinConfigWrapper {
        return a(json)
    }

    /**
     *
     * <p>Parse config model from json or return an null</p>
     *
     * @param json json to parse
     *
     * @return config model or null
     */
    override fun parseOrNull(json: JSONObject): ServiceApplovinConfigWrapper? {
        // Same default as b, so both return null on failure.
        return super.parseOrNull(json)
    }
}
