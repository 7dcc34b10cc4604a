/*
 * A data point that gives a display text for either boolean status.
 */
package com.calverex.smart.dp.parser.api

interface IBoolDp : IDpParser<Any?> {
    fun getDisplayMessageForStatus(status: Boolean): String
}
