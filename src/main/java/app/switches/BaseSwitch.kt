/*
 * Implements ISwitch over an ordered map from dp id to value. dpIds is a copy of the keys taken at
 * construction, and the status flag is also fixed at construction, while getValue reads the map
 * live. getCommands writes one JSON object that sets every key to the same boolean.
 */
package app.switches

import com.calverex.smart.dp.parser.api.ISwitch
import org.json.JSONException
import org.json.JSONObject
import java.util.Collections

abstract class BaseSwitch(
    private val switchType: Int,
    private val values: LinkedHashMap<String, Any>,
) : ISwitch {
    val dpIds: List<String> = Collections.unmodifiableList(values.keys.toList())
    private var hasTrueValue: Boolean = false

    init {
        for ((_, v) in values) {
            // Non-Boolean values count as false, so a map holding only strings or numbers gives
            // status 2.
            val flag: Boolean = (v as? Boolean) ?: false
            if (flag) hasTrueValue = true
        }
    }

    @Throws(JSONException::class)
    override fun getCommands(value: Any): String {
        // A non-Boolean argument yields an empty string rather than JSON. For example, true with
        // keys "1" and "2" gives {"1":true,"2":true}.
        val flag: Boolean = (value as? Boolean) ?: return ""
        val json = JSONObject()
        for (key in values.keys) {
            json.put(key, flag)
        }
        return json.toString()
    }

    final override fun getSwitchDpIds(): List<String> = dpIds

    // 1 when any dp value is true, otherwise 2
    final override fun getSwitchStatus(): Int {
        return if (hasTrueValue) 1 else 2
    }

    final override fun getSwitchType(): Int = switchType

    final override fun getValue(dpId: String): Boolean {
        val flag: Boolean = (values[dpId] as? Boolean) ?: false
        return flag
    }
}
