/*
 * Holds a remaining count, an expiry value and a package status, each defaulting to zero.
 */
package com.calverex.smart.login.skt.api.entity

open class NotifyServeEntity(
    var remainingTimes: Int = 0,
    var expireDate: Long = 0,
    var packageStatus: Int = 0
)
