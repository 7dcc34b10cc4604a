/*
 * Represents a colour light data point whose value is a hex string in one of two layouts, chosen
 * by newColorData. colorCurrent parses the string into three numbers, and getLightColorDesc maps
 * the first of them to a named hue band. getStringColorHSV builds a hex string in the matching
 * layout from caller values, and colorMin and colorMax give the ranges for each layout.
 * getCommands either sends the string as is or spreads it over related dp ids through the standard
 * schema's strategy template.
 */
package app.dp.parsers

import android.content.Context
import android.graphics.Color
import com.alibaba.fastjson.JSON
import com.calverex.smart.android.device.bean.SchemaBean
import com.calverex.smart.android.device.bean.StringSchemaBean
import com.calverex.smart.dp.parser.R
import com.calverex.smart.dp.parser.api.ILightDp
import com.calverex.smart.sdk.bean.ProductStandardConfig
import color.ColorHex
import util.DebugLogger
import org.json.JSONObject
import java.util.regex.Pattern

class LightDp(
    dpId: String,
    value: String?,
    displayTitle: String,
    showType: String?,
    schema: SchemaBean,
    private val standardSchema2: ProductStandardConfig.FunctionSchemaBean,
    private val newColorData: Boolean
) : DpBase<Any?>(dpId, value, displayTitle, "string", showType, schema, standardSchema2), ILightDp {

    init {
        // The parsed schema is not used further
        JSON.parseObject(schema.property, StringSchemaBean::class.java)
    }

    override val lightColorRange: IntArray
        get() {
            // One entry per whole degree of hue from 0 to 360 at full saturation and value; the
            // array is rebuilt on every read.
            val range = IntArray(361)
            for (i in 0 until 361) {
                range[i] = Color.HSVToColor(floatArrayOf(i.toFloat(), 1f, 1f))
            }
            return range
        }

    // Reads three hex fields: 4/4/4 digits for the new format, 4/2/2 digits from offset 6 for the old one
    override val colorCurrent: FloatArray
        get() {
            // A null value makes this cast throw, so colorCurrent needs a value to be set.
            val hexString = value as String
            if (newColorData) {
                return when {
                    // New layout example: "00b403e803e8" gives 180, 1000, 1000; strings shorter
                    // than 12 characters give the default 0, 1000, 1000.
                    hexString.isNotEmpty() && hexString.length >= 12 -> {
                        // Strings of sufficient length that contain any non-hex character give
                        // three zeros instead of the default.
                        if (hexString.length >= 12 && Pattern.compile("[0-9a-fA-F]+").matcher(hexString).matches()) {
                            try {
                                floatArrayOf(
                                    Integer.valueOf(hexString.substring(0, 4), 16).toFloat(),
                                    Integer.valueOf(hexString.substring(4, 8), 16).toFloat(),
                                    Integer.valueOf(hexString.substring(8, 12), 16).toFloat()
                                )
                            } catch (e: Exception) {
                                e.printStackTrace()
                                null
                            }
                        } else FloatArray(3)
                    }
                    else -> floatArrayOf(0f, 1000f, 1000f)
                }!!
            }

            return when {
                // Old layout: characters 0 to 5 are skipped. Example: "ff000000b4ff80" reads
                // "00b4", "ff" and "80", giving 180, 255, 128.
                hexString.isNotEmpty() && hexString.length >= 14 -> {
                    if (hexString.length >= 14 && Pattern.compile("[0-9a-fA-F]+").matcher(hexString).matches()) {
                        try {
                            floatArrayOf(
                                Integer.valueOf(hexString.substring(6, 10), 16).toFloat(),
                                Integer.valueOf(hexString.substring(10, 12), 16).toFloat(),
                                Integer.valueOf(hexString.substring(12, 14), 16).toFloat()
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                            null
                        }
                    } else FloatArray(3)
                }
                else -> floatArrayOf(0f, 1000f, 1000f)
            }!!
        }

    /**
     * Each pair gives the lower bounds of the second and third fields for the active layout,
     * matching colorMax.
     */
    override val colorMin: IntArray
        get() = if (newColorData) intArrayOf(0, 10) else intArrayOf(0, 27)

    override val colorMax: IntArray
        get() = if (newColorData) intArrayOf(1000, 1000) else intArrayOf(255, 255)

    override fun getDisplayStatus(): String = ""

    override fun getDisplayStatusForQuickOp(): String = ""

    override fun getCommands(value: Any): String {
        val str = value as String
        // With no template, the command is just the raw string keyed by dpId.
        val strategyValue = standardSchema2.strategyValue

        if (strategyValue == null || strategyValue.isEmpty()) {
            val result = JSONObject()
            result.put(dpId, str)
            return result.toString()
        }

        // Fills the value into the strategy template and maps its keys to the related dp ids
        val result = JSONObject()
        // Every "$" in the template is replaced by the string as is; JSONObject throws
        // JSONException if the filled text is not valid JSON.
        val source = JSONObject(strategyValue.replace("$", str))
        val maps = standardSchema2.relationDpIdMaps
        // Example: template {"colour":"$"}, mapping colour to 24 and value "abc" give
        // {"24":"abc"}. Pairs with a null dp id, or keys absent from the filled template, are left
        // out.
        for ((dpKey, dpIdValue) in maps) {
            val mappedValue = source.opt(dpKey)
            if (dpIdValue != null && mappedValue != null) {
                result.putOpt(dpIdValue.toString(), mappedValue)
            }
        }
        return result.toString()
    }

    override fun isNewColorData(): Boolean = newColorData

    override fun getDisplayStatus(any: Any): String = ""

    override fun getLightColorDesc(context: Context): String {
        val fArr = colorCurrent
        // The first field is the hue in degrees. Each named band spans 30 degrees starting at 15,
        // and anything below 15 or from 345 upward is red; for example, 180 falls in the cyan
        // band.
        val f = fArr[0]
        return when {
            f >= 15f && f < 45f -> context.getString(R.string.thing_dp_control_color_orange)
            f >= 45f && f < 75f -> context.getString(R.string.thing_dp_control_color_yellow)
            f >= 75f && f < 105f -> context.getString(R.string.thing_dp_control_color_yellow_green)
            f >= 105f && f < 135f -> context.getString(R.string.thing_dp_control_color_green)
            f >= 135f && f < 165f -> context.getString(R.string.thing_dp_control_color_cyan_green)
            f >= 165f && f < 195f -> context.getString(R.string.thing_dp_control_color_cyan)
            f >= 195f && f < 225f -> context.getString(R.string.thing_dp_control_color_indigo)
            f >= 225f && f < 255f -> context.getString(R.string.thing_dp_control_color_blue)
            f >= 255f && f < 285f -> context.getString(R.string.thing_dp_control_color_purple)
            f >= 285f && f < 315f -> context.getString(R.string.thing_dp_control_color_magenta)
            f >= 315f && f < 345f -> context.getString(R.string.thing_dp_control_color_purple_red)
            else -> context.getString(R.string.thing_dp_control_color_red)
        }
    }

    override fun getStringColorHSV(hsvValue: FloatArray, colorNumerical: IntArray): String {
        return if (newColorData) {
            // New layout: hsvValue is ignored, and each of the three numbers is formatted as four
            // lowercase hex digits; for example, 180 becomes "00b4" and 1000 becomes "03e8".
            if (colorNumerical.size >= 3) {
                DebugLogger.concatThree(
                    String.format("%04x", colorNumerical[0]),
                    String.format("%04x", colorNumerical[1]),
                    String.format("%04x", colorNumerical[2])
                )
            } else ""
        } else {
            // Returns "" when either array has fewer than three entries.
            if (hsvValue.size >= 3 && colorNumerical.size >= 3) {
                // The brightness is raised to at least 10 %; the caller's array is left as it is.
                val rgb = Color.HSVToColor(floatArrayOf(hsvValue[0], hsvValue[1], hsvValue[2] * 0.9f + 0.1f))
                // The tail puts colorNumerical[0] as four hex digits and the other two through
                // ColorHex.toHex, in the same order that colorCurrent reads from offset 6.
                DebugLogger.concatThree(
                    ColorHex.toHex(Color.red(rgb)),
                    ColorHex.toHex(Color.green(rgb)),
                    ColorHex.toHex(Color.blue(rgb))
                ) + (String.format("%04x", colorNumerical[0]) +
                    ColorHex.toHex(colorNumerical[1]) +
                    ColorHex.toHex(colorNumerical[2]))
            } else ""
        }
    }
}
