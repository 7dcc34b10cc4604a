/*
 * Decides which component names, optionally per template number, are special native.
 */
package com.calverex.smart.uibizcomponents.external

interface SpecialNativeRule {
    fun provideNativeComponentNames(): List<String>?

    fun isSpecialNativeRule(componentName: String, templateNo: Int? = null): Boolean
}
