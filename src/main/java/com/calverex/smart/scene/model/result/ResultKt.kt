@file:JvmName("ResultKt")

package com.calverex.smart.scene.model.result

/**
 * Returns the data of this [Success], or null if it's of another type.
 */
val <T> Result<T>.data: T?
    get() = (this as? Result.Success)?.data

/**
 * Returns `true` if this instance is a [Result.Success] holding non-null data.
 */
val Result<*>.succeeded: Boolean
    get() = this is Result.Success<*> && data != null

/**
 * Returns the encapsulated value if this instance represents success with non-null data, or the [fallback] otherwise.
 */
inline infix fun <T> Result<T>.successOr(fallback: T): T {
    // A Success holding null also gives the fallback, the same as Error or Loading.
    return (this as? Result.Success<T>)?.data ?: fallback
}
