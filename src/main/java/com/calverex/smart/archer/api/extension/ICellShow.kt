package com.calverex.smart.archer.api.extension

/** Replaces the show() of the cell or group called [name]. */
interface ICellShow {
    val name: String

    suspend fun show(): Boolean
}
