/*
 * Represents a boolean data point and turns its state into label texts and JSON commands. Every
 * display text is looked up in the labels map under a key built from a prefix, the schema code and
 * an on/off suffix. "dp_" keys feed the status texts and "quickop_dp_" keys the quick-operation
 * texts. getCommands writes the value as a one-entry JSON object keyed by dpId.
 */
package app.dp.parsers

import com.calverex.smart.android.device.bean.SchemaBean
import com.calverex.smart.dp.parser.api.IBoolDp
import com.calverex.smart.sdk.bean.ProductStandardConfig
import org.json.JSONObject

class BoolDp(
    dpId: String,
    value: Boolean,
    displayTitle: String,
    showType: String?,
    schema: SchemaBean,
    standardSchema: ProductStandardConfig.FunctionSchemaBean?,
    private val labels: Map<String, String>
) : DpBase<Any?>(dpId, value, displayTitle, "bool", showType, schema, standardSchema), IBoolDp {

    override fun getDisplayStatus(): String {
        // For example, schema code "Switch" with value true looks up "dp_switch_on"; a missing
        // label gives "".
        return labels[buildKey("dp_", value as Boolean)] ?: ""
    }

    override fun getDisplayMessageForStatus(status: Boolean): String {
        // Unlike the other getters, this falls back to the key itself, so the caller gets
        // non-empty text even when no label exists.
        return labels[buildKey("quickop_dp_", status)] ?: buildKey("quickop_dp_", status)
    }

    override fun getCommands(value: Any): String {
        val result = JSONObject()
        result.put(dpId, value as Boolean)
        return result.toString()
    }

    override fun getDisplayStatus(value: Any): String {
        // toBoolean() is true only for "true" in any letter case, so every other input selects the
        // _off key.
        return labels[buildKey("dp_", value.toString().toBoolean())] ?: ""
    }

    override fun getDisplayStatusForQuickOp(): String {
        return labels[buildKey("quickop_dp_", value as Boolean)] ?: ""
    }

    private fun buildKey(prefix: String, on: Boolean): String {
        // The whole key is lowercased, so the labels map must hold lowercase keys to match.
        return "$prefix${schema.code}${if (on) "_on" else "_off"}".lowercase()
    }
}
