/*
 * Represents an integer data point and formats it using the numeric schema parsed from the
 * schema's property JSON at construction. formatValue chooses percent, percent1, a scaled decimal
 * or a plain number based on dpShowType and scale. All three display getters share formatValue.
 * Commands send the value as an int keyed by dpId.
 */
package app.dp.parsers

import com.alibaba.fastjson.JSON
import com.calverex.smart.android.device.bean.SchemaBean
import com.calverex.smart.android.device.bean.ValueSchemaBean
import com.calverex.smart.dp.parser.api.INumDp
import com.calverex.smart.sdk.bean.ProductStandardConfig
import util.DebugLogger
import org.json.JSONObject
import kotlin.math.pow

class ValueDp(
    dpId: String,
    value: Int,
    displayTitle: String,
    showType: String?,
    schema: SchemaBean,
    standardSchema: ProductStandardConfig.FunctionSchemaBean?,
    labels: Map<String, String>
) : DpBase<Any?>(dpId, value, displayTitle, "value", showType, schema, standardSchema), INumDp {

    private val valueSchema: ValueSchemaBean =
        JSON.parseObject(schema.property, ValueSchemaBean::class.java)

    // A unit label from the translations wins over the unit of the schema
    private val unit: String = run {
        val schemaUnit = valueSchema.unit ?: ""
        val code = schema.code
        // The lookup order is the quick-operation key, then the "dp_" key, then the schema unit,
        // then "". Code "Temp" tries "quickop_dp_temp_unit" first.
        labels["quickop_dp_${code}_unit".lowercase()]
            ?: labels["dp_${code}_unit".lowercase()]
            ?: schemaUnit
    }

    override fun getMax(): Int = valueSchema.max
    override fun getMin(): Int = valueSchema.min
    override fun getScale(): Int = valueSchema.scale
    override fun getStep(): Int = valueSchema.step
    override fun getUnit(): String = unit

    override fun getDisplayStatus(): String {
        return formatValue((value as Number).toInt())
    }

    override fun getDisplayStatusForQuickOp(): String {
        return formatValue((value as Number).toInt())
    }

    override fun getCommands(value: Any): String {
        // toInt() truncates any fraction, so 2.7 is sent as 2.
        val intValue = (value as Number).toInt()
        val result = JSONObject()
        result.put(dpId, intValue)
        return result.toString()
    }

    override fun getDisplayStatus(value: Any): String {
        return try {
            // Text that is not an integer, such as "1.5", throws NumberFormatException and yields
            // "".
            formatValue(value.toString().toInt())
        } catch (e: Exception) {
            ""
        }
    }

    private fun formatValue(rawValue: Int): String {
        return when {
            "percent" == dpShowType -> {
                val min = valueSchema.min
                val max = valueSchema.max
                // Example: min 0, max 1000 and raw 500 give "50%".
                Math.round(100f * (rawValue - min) / (max - min)).toString() + "%"
            }
            "percent1" == dpShowType -> {
                val min = valueSchema.min
                val max = valueSchema.max
                // Maps min to 1% and max to 100%. Example: min 0, max 1000 and raw 500 give 99 *
                // 0.5 + 1 = 50.5, which rounds to "51%".
                Math.round(99f * (rawValue - min) / (max - min) + 1) .toString() + "%"
            }
            valueSchema.scale > 0 -> {
                // Example: scale 1, raw 235 and unit "°C" give "23.5°C". String.format uses the
                // default locale, so the decimal separator can differ. When scale is 0 or below,
                // the else branch passes the raw value and unit to DebugLogger.concatNumber.
                val factor = 10.0.pow(valueSchema.scale.toDouble())
                val format = "%." + valueSchema.scale + "f"
                "${String.format(format, rawValue / factor)}$unit"
            }
            else -> {
                "${DebugLogger.concatNumber(rawValue, unit)}"
            }
        }
    }
}
