package com.calverex.sdk.bluetooth

import com.calverex.smart.android.device.bean.SchemaBean

/** Reported values in the types their data points' schema gives: bool, value (a number), the rest as text. */
object DpSchemaParser {
    @JvmStatic
    fun parseDps(dps: MutableMap<String, Any>, schemaMap: Map<String, SchemaBean>?) {
        for ((id, value) in dps.entries.toList()) {
            dps[id] = when (schemaMap?.get(id)?.schemaType) {
                "bool" -> value == true || value.toString() == "true" || value.toString() == "1"
                "value" -> (value as? Number)?.toLong() ?: value.toString().toLongOrNull() ?: value
                null -> value
                else -> value.toString()
            }
        }
    }
}
