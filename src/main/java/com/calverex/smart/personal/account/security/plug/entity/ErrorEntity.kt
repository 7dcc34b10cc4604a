/*
 * Holds an error code and message, and sets networkError once at construction: it is true when
 * BusinessErrorHelper maps the code to any type other than OTHER_ERROR (-1).
 */
package com.calverex.smart.personal.account.security.plug.entity

import com.calverex.smart.android.network.util.BusinessErrorHelper

open class ErrorEntity {
    val errorCode: String?

    val errorMessage: String?

    val networkError: Boolean

    constructor(errorCode: String?, errorMessage: String?) {
        this.errorCode = errorCode
        this.errorMessage = errorMessage
        this.networkError =
            BusinessErrorHelper.getErrorTypeByCode(errorCode) != OTHER_ERROR
    }

    companion object {
        // other error
        const val OTHER_ERROR = -1
    }
}
