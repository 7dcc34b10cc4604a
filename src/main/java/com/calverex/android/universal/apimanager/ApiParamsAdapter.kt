package com.calverex.android.universal.apimanager

/**
 * Converts between the container's wire form (E) and the values plug-ins take and give (D).
 */
interface ApiParamsAdapter<E, D> {
    fun marshal(result: D): E

    fun unmarshal(params: E): D
}
