/*
 * Gives a factory that builds a new TimezoneBusiness on each call.
 */
package com.calverex.smart.personal.core

internal val TimezoneBusinessProvider: () -> TimezoneBusiness = { TimezoneBusiness() }
