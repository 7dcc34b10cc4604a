/*
 * Exception with an optional message and cause; the empty constructor sets neither.
 */
package com.calverex.android.universal.apimanager

class ApiParamsAdaptException : Exception {
    constructor()
    constructor(message: String, cause: Throwable? = null) : super(message, cause)
}
