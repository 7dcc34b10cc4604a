/*
 * Gives a factory that builds a new PersonalBusiness on each call.
 */
package com.calverex.smart.personal.core

internal val PersonalBusinessProvider: () -> PersonalBusiness = { PersonalBusiness() }
