package com.calverex.smart.archer.api.group

/** A group of cells; a hidden group hides all its cells. */
interface IArcherGroup {
    suspend fun show(): Boolean = true
}
