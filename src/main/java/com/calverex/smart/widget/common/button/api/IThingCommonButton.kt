package com.calverex.smart.widget.common.button.api

/** The common button: size 0 large, 1 small, 2 extra large; type 0-3 picks its colours. */
interface IThingCommonButton {
    fun getButtonSize(): Int

    fun getButtonType(): Int

    fun setButtonSize(value: Int)

    fun setButtonType(value: Int)
}
