/*
 * Swaps the thing_ prefix for a three-character string built from character codes in node2, but
 * only when the input starts with it; any other input is returned unchanged.
 */
package com.calverex.smart.scene.business.util

import com.calverex.smart.api.logger.LogUtil

object AnonymousUtils {

    private val anonymousPair = listOf<Pair<String, IntArray>>(
    )

    fun anonymousRevertThing_(inStr: String): String {
        var res: String = inStr
        val node2 = intArrayOf('t'.code, 'y'.code, '_'.code)

        //如果thing_出现在开头
        if (inStr.isNotEmpty() && inStr.startsWith("thing_")) {
            // The startsWith check means index is always 0 here, so the second log prints 5, the
            // last index of the prefix.
            val index = inStr.indexOf("thing_")
            LogUtil.d("AnonymousUtils", "index: $index")
            LogUtil.d("AnonymousUtils", "lastIndex: ${index + 5}")
            val char2 = CharArray(3) {
                node2[it].toChar()
            }

            val replaceStr = String(char2)
            // replace swaps every occurrence, so thing_a_thing_b changes in both places.
            res = inStr.replace("thing_", replaceStr)
        }
        return res
    }

}
