/*
 * Describes an enum data point; getCommands serializes {dpId: status} as a JSON string.
 */
package com.calverex.smart.dp.parser.api

import org.json.JSONObject

interface IEnumDp : IDpParser<Any?> {

    fun getRange(): List<String>

    fun getNames(): List<String>

    fun getCommands(status: String) = JSONObject().apply {
        put(dpId, status)
    }.toString()

}
