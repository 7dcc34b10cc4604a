/*
 * Wraps DebugLangBusiness construction in a function object, usable wherever a () ->
 * DebugLangBusiness is expected.
 */
package com.calverex.smart.personal.core

/**
 * 每次调用时创建新的 DebugLangBusiness
 */
internal object DebugLangBusinessProvider : () -> DebugLangBusiness {

    override fun invoke(): DebugLangBusiness = DebugLangBusiness()

}
