/*
 * Carries a skill's type, name and raw data string, with a full and a shortened text form.
 */
package com.calverex.smart.plugin.tuniaiassistantmanager.bean

import androidx.annotation.Keep

@Keep
data class SkillData(var type: String?, var name: String?, var data: String?) {
    override fun toString(): String {
        return "SkillData(type=$type, name=$name, data=$data)"
    }

    /**
     * Prints a fixed placeholder in place of the data value.
     */
    fun toSimpleString(): String {
        return """
            { "type":"$type","name":"$name","data":"... ..." }
        """.trimIndent()
    }
}
