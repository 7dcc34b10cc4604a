package com.calverex.smart.widget.common.timepicker

import com.calverex.smart.widget.common.timepicker.bean.ThingCommonTimePickerBean

/** A time picker in a dialog with cancel and done buttons. */
interface IThingCommonTimePickerDialog {
    var oncancelButtonClickListener: OnTimePickerClickListener?
    var onPositiveClickListener: OnTimePickerClickListener?
    var cancelButton: CharSequence?
    var positiveButton: CharSequence?
    var onShowListener: OnShowListener?
    var onDismissListener: OnDismissListener?
    var fromBottom: Boolean
    var dismissOnTouchOutside: Boolean

    fun show()

    fun dismiss()
}

/** Hears done (the time picked) or cancel (an empty bean). */
fun interface OnTimePickerClickListener {
    fun timePickerCallback(bean: ThingCommonTimePickerBean)
}

fun interface OnShowListener {
    fun onShow(dialog: IThingCommonTimePickerDialog)
}

fun interface OnDismissListener {
    fun onDismiss(dialog: IThingCommonTimePickerDialog)
}
