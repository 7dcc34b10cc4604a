/*
 * Represents an enum data point. At construction it parses the allowed options from the schema's
 * property JSON with fastjson and builds one display name per option from the labels map. Status
 * texts use "dp_" keys and quick-operation texts use "quickop_dp_" keys, each built as prefix,
 * schema code, underscore and option, all lowercased.
 */
package app.dp.parsers

import com.alibaba.fastjson.JSON
import com.calverex.smart.android.device.bean.SchemaBean
import com.calverex.smart.dp.parser.api.IEnumDp
import com.calverex.smart.dp.parser.bean.EnumSchemaExt
import com.calverex.smart.sdk.bean.ProductStandardConfig

class EnumDp(
    dpId: String,
    value: String?,
    displayTitle: String,
    showType: String?,
    schema: SchemaBean,
    standardSchema: ProductStandardConfig.FunctionSchemaBean?,
    private val labels: Map<String, String>
) : DpBase<Any?>(dpId, value, displayTitle, "enum", showType, schema, standardSchema), IEnumDp {

    private val range: ArrayList<String> = ArrayList()
    private val names: ArrayList<String> = ArrayList()

    init {
        // If parsing yields null, range and names both stay empty.
        val enumSchemaExt = JSON.parseObject(schema.property, EnumSchemaExt::class.java)
        if (enumSchemaExt != null) {
            range.addAll(enumSchemaExt.range)
        }

        // Falls back to the key itself when no label is known
        for (rangeItem in range) {
            val key = buildKey(rangeItem, "quickop_dp_")
            // Names are added in range order, so names[i] belongs to range[i].
            names.add(labels[key] ?: key)
        }
    }

    override fun getRange(): ArrayList<String> = range

    override fun getNames(): ArrayList<String> = names

    override fun getCommands(value: Any): String {
        // Forwards to the String overload of getCommands; a value that is not a String makes the
        // cast throw ClassCastException.
        return getCommands(value as String)
    }

    override fun getDisplayStatus(value: Any): String {
        return labels[buildKey(value.toString(), "dp_")] ?: ""
    }

    override fun getDisplayStatus(): String {
        return labels[buildKey(value as String?, "dp_")] ?: ""
    }

    override fun getDisplayStatusForQuickOp(): String {
        val key = buildKey(value as String?, "quickop_dp_")
        return labels[key] ?: key
    }

    private fun buildKey(optionValue: String?, prefix: String): String {
        // Example: prefix "dp_", code "Mode" and option "Cold" give "dp_mode_cold"; a null option
        // is written as "null", as in "dp_mode_null".
        return "$prefix${schema.code}_$optionValue".lowercase()
    }
}
