/*
 * Loading effect: isShow is true while a request runs and false once it ends.
 */
package com.calverex.smart.common.ktx.mvi

/**
 * description: ui加载效果
 */
sealed class LoadUiEffect: IEffect {
    data class Loading(var isShow: Boolean): LoadUiEffect()
}
