package com.calverex.smart.plugin.tuniaiassistantmanager.bean

import androidx.annotation.Keep

/**
 * The content of an AI message: its text and the skills it answers with.
 */
@Keep
data class DataData(var text: String?, var skills: List<SkillData>?) {
    /**
     * Log form that hides the text and keeps the skills' short forms.
     */
    fun toSimpleString(): String {
        return """{ "text":"... ...","skills":${skills?.joinToString(",", "[", "]") { it.toSimpleString() }} }"""
    }
}
