/*
 * Base exception with a message and optional cause, open for subclasses.
 */
package com.calverex.smart.sdk.internal.exception

open class NfcLibException(message: String, cause: Throwable? = null) : Exception(message, cause)
