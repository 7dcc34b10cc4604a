/*
 * Result wrapper for the use cases, where out T lets Loading and Error fit any result type.
 */
package com.calverex.smart.device.offlinereminder.usecase.api.mode

sealed class UsecaseResult<out T> {
    object Loading : UsecaseResult<Nothing>()
    data class Success<T>(val data: T) : UsecaseResult<T>()
    data class Error(val exception: Exception) : UsecaseResult<Nothing>()
}
