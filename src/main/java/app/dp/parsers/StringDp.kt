/*
 * Represents a plain string data point whose display texts are always empty. getCommands turns a
 * string into a JSON command, either keyed by dpId directly or spread over related dp ids through
 * the optional standard schema's strategy template.
 */
package app.dp.parsers

import com.calverex.smart.android.device.bean.SchemaBean
import com.calverex.smart.dp.parser.api.IStringDp
import com.calverex.smart.sdk.bean.ProductStandardConfig
import org.json.JSONObject

class StringDp(
    dpId: String,
    value: String?,
    displayTitle: String,
    showType: String?,
    schema: SchemaBean,
    private val standardSchema2: ProductStandardConfig.FunctionSchemaBean?
) : DpBase<Any?>(dpId, value, displayTitle, "string", showType, schema, standardSchema2), IStringDp {

    override fun getDisplayStatus(): String = ""

    override fun getDisplayStatusForQuickOp(): String = ""

    override fun getCommands(value: Any): String {
        val str = value as String
        val strategyValue = standardSchema2?.strategyValue

        if (strategyValue == null || strategyValue.isEmpty()) {
            val result = JSONObject()
            result.put(dpId, str)
            return result.toString()
        }

        // Fills the value into the strategy template and maps its keys to the related dp ids
        val result = JSONObject()
        // Every "$" is replaced by the value, escaped as JSON string content, before parsing.
        val quoted = JSONObject.quote(str)
        // Example: the value a"b is quoted as "a\"b", and the outer quotes are dropped to give
        // a\"b, so a value placed inside a template string literal keeps the JSON valid.
        val source = JSONObject(strategyValue.replace("$", quoted.substring(1, quoted.length - 1)))
        // The !! holds because reaching this point needs a non-null strategyValue, which only
        // comes from a non-null standardSchema2.
        val maps = standardSchema2!!.relationDpIdMaps
        // Only mapped pairs with a non-null dp id and a key present in the filled template reach
        // the result.
        for ((dpKey, dpIdValue) in maps) {
            val mappedValue = source.opt(dpKey)
            if (dpIdValue != null && mappedValue != null) {
                result.putOpt(dpIdValue.toString(), mappedValue)
            }
        }
        return result.toString()
    }

    override fun getDisplayStatus(any: Any): String = ""
}
