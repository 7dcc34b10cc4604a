/*
 * A BaseSwitch of type -2 whose commands flip the owner DpParser's switchEnabled flag on every
 * call, then write the new flag to all dpIds.
 */
package app.switches

import dp.parser.DpParser
import org.json.JSONException
import org.json.JSONObject

class InvertedSwitch(
    val owner: DpParser,
    values: LinkedHashMap<String, Any>,
) : BaseSwitch(-2, values) {

    @Throws(JSONException::class)
    override fun getCommands(value: Any): String {
        // Ignores the requested value and toggles the owner's switch state instead.
        owner.switchEnabled = !owner.switchEnabled
        val flag = owner.switchEnabled
        val json = JSONObject()
        for (key in dpIds) {
            json.put(key, flag)
        }
        return json.toString()
    }
}
