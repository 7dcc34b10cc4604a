package com.calverex.android.universal.apimanager.intercept

/**
 * A share instance to storage the Java Interface invoke's parameters to
 * distribute the business's ownership.
 *
 * This instance can be accessed during the interception, it should not be held by anywhere else
 */
class InvokeParams<T>(payload: Payload<T>) : Payload<T> by payload
