package com.calverex.smart.crashcaught

import java.io.File

/**
 * Reads a crash log: the header's "Key: 'value'" lines become entries under their keys, and each
 * section ("name:" on its own line, then its lines up to a blank line) an entry under its name.
 */
object TombstoneParser {
    private val HEADER_LINE = Regex("^([A-Za-z][A-Za-z ]*): '(.*)'$")
    private val SECTION_START = Regex("^([a-z][a-z ]*):$")

    @JvmStatic
    fun parse(file: File): Map<String, String> {
        val map = LinkedHashMap<String, String>()
        var section: String? = null
        val body = StringBuilder()
        fun close() {
            section?.let { map[it] = body.toString() }
            section = null
            body.setLength(0)
        }
        for (line in file.readLines()) {
            if (section != null) {
                if (line.isEmpty()) close() else body.append(line).append('\n')
                continue
            }
            HEADER_LINE.matchEntire(line)?.let {
                map[it.groupValues[1]] = it.groupValues[2]
                return@let
            } ?: SECTION_START.matchEntire(line)?.let {
                section = it.groupValues[1]
            }
        }
        close()
        return map
    }
}
