/*
 * Keyed store of values plus an optional typed content, with a validity check and a visitor over
 * entries. INVALID_PAYLOAD is a shared placeholder that is never valid: reads return null, writes
 * and removals are ignored, visiting calls nothing, and contentOrThrow throws
 * IllegalStateException.
 */
package com.calverex.android.universal.apimanager.intercept

interface Payload<T> {

    fun get(key: String): Any?

    fun set(key: String, value: Any?)

    fun remove(key: String)

    val contentOrNull: T?

    val contentOrThrow: T

    fun isValid(): Boolean

    fun visitValues(recursive: Boolean, visitor: (key: String, value: Any?) -> Any?)

    companion object {

        @JvmStatic
        val INVALID_PAYLOAD: Payload<Any> = object : Payload<Any> {
            override val contentOrNull: Any? get() = null

            override val contentOrThrow: Any
                get() = throw IllegalStateException("Invalid payload has no content")

            override fun isValid(): Boolean {
                return false
            }

            override fun get(key: String): Any? {
                return null
            }

            override fun set(key: String, value: Any?) = Unit

            override fun remove(key: String) = Unit

            override fun visitValues(recursive: Boolean, visitor: (String, Any?) -> Any?) {

            }
        }

    }

}
