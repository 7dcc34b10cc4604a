/*
 * Base exception for mini-app errors; each constructor forwards its message and cause to
 * Exception.
 */
package com.zenlanex.smart.gzlminiapp.core.api.exception

open class MiniAppException : Exception {
    constructor() {}
    constructor(name: String?) : super(name) {}
    constructor(name: String?, cause: Throwable?) : super(name, cause) {}
    constructor(cause: Exception?) : super(cause) {}
}
