/*
 * Helpers for UsecaseResult: data is null unless the result is Success, and isSuccess also needs
 * non-null data.
 */
@file:JvmName("UsecaseResultKt")

package com.calverex.smart.device.offlinereminder.usecase.api.mode

val <T> UsecaseResult<T>.data: T?
    get() = (this as? UsecaseResult.Success<T>)?.data


fun UsecaseResult<*>.isSuccess(): Boolean {
    return this is UsecaseResult.Success<*> && data != null
}
