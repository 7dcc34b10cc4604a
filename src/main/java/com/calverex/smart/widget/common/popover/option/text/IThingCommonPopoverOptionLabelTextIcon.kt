package com.calverex.smart.widget.common.popover.option.text

/** A label icon that also sets whether the option's text is bold. */
interface IThingCommonPopoverOptionLabelTextIcon : IThingCommonPopoverOptionLabelIcon {
    val boldStyle: Boolean?
}
