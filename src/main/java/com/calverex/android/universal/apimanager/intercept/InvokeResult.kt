package com.calverex.android.universal.apimanager.intercept

/**
 * A share instance to storage the Java Interface invoke's result to
 * distribute the business's ownership.
 *
 * This instance can be accessed anywhere.
 *
 * @property success Tell if the result is a valid (success) one.
 */
class InvokeResult<T>(payload: Payload<T>, val success: Boolean) : Payload<T> by payload
