/*
 * Shows a time-picker dialog with cancel and done buttons, whose Android Dialog is built lazily
 * from settings held on this object. A Builder gathers button labels, listeners and layout flags,
 * and its private-constructor path copies them onto the matching properties. On the first show,
 * createRealDialog inflates the layout, wires the button clicks to the listeners and positions the
 * window. Later show calls reuse that same Dialog, so properties changed after the first show are
 * not applied to it.
 */
package com.calverex.smart.widget.common.timepicker

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.theme.config.util.ColorUtil
import com.calverex.smart.uicommoncomponents.Density
import com.calverex.smart.uicommoncomponents.R
import com.calverex.smart.widget.ThingTextView
import com.calverex.smart.widget.common.timepicker.bean.ThingCommonTimePickerBean

class ThingCommonTimePickerDialog(context: Context) : IThingCommonTimePickerDialog {
    /**
     * Stays null until the first show; dismiss before then does nothing.
     */
    private var realDialog: Dialog? = null
    private var thingTvCancel: ThingTextView? = null
    private var thingTvDone: ThingTextView? = null
    private var thingTimePicker: ThingCommonTimePicker? = null
    private val context: Context = context

    override var oncancelButtonClickListener: OnTimePickerClickListener? = null
    override var onPositiveClickListener: OnTimePickerClickListener? = null
    override var cancelButton: CharSequence? = null
    override var positiveButton: CharSequence? = null
    override var onShowListener: OnShowListener? = null
    override var onDismissListener: OnDismissListener? = null
    override var fromBottom: Boolean = true
    override var dismissOnTouchOutside: Boolean = false

    /**
     * Copies every Builder field onto the overridable properties, which createRealDialog reads
     * later.
     */
    private constructor(builder: Builder) : this(builder.context) {
        this.positiveButton = builder.positiveButton
        this.onPositiveClickListener = builder.onPositiveButtonClickListener
        this.cancelButton = builder.cancelButton
        this.oncancelButtonClickListener = builder.oncancelButtonClickListener
        this.onShowListener = builder.onShowListener
        this.onDismissListener = builder.onDismissListener
        this.fromBottom = builder.fromBottom
        this.dismissOnTouchOutside = builder.dismissOnTouchOutside
    }

    /**
     * Collects settings through chained setters; nothing is built until create or show.
     */
    class Builder(val context: Context) {

        internal var positiveButton: CharSequence? = null
        internal var onPositiveButtonClickListener: OnTimePickerClickListener? = null
        internal var cancelButton: CharSequence? = null
        internal var oncancelButtonClickListener: OnTimePickerClickListener? = null
        internal var onShowListener: OnShowListener? = null
        internal var onDismissListener: OnDismissListener? = null
        internal var fromBottom = true
        internal var dismissOnTouchOutside = false

        /**
         * JvmOverloads gives Java callers a one-argument form that leaves the click listener null.
         */
        @JvmOverloads
        fun setCancelButton(cancelButton: CharSequence?, cancelClickListener: OnTimePickerClickListener? = null): Builder {
            this.cancelButton = cancelButton
            this.oncancelButtonClickListener = cancelClickListener
            return this
        }

        @JvmOverloads
        fun setPositiveButton(positiveButton: CharSequence?, positiveClickListener: OnTimePickerClickListener? = null): Builder {
            this.positiveButton = positiveButton
            this.onPositiveButtonClickListener = positiveClickListener
            return this
        }

        fun setOnShowListener(listener: OnShowListener?): Builder {
            this.onShowListener = listener
            return this
        }

        fun setOnDismissListener(listener: OnDismissListener?): Builder {
            this.onDismissListener = listener
            return this
        }

        fun setFromBottom(fromBottom: Boolean): Builder {
            this.fromBottom = fromBottom
            return this
        }

        fun setDismissOnTouchOutside(dismissOnTouchOutside: Boolean): Builder {
            this.dismissOnTouchOutside = dismissOnTouchOutside
            return this
        }

        fun create(): ThingCommonTimePickerDialog {
            return ThingCommonTimePickerDialog(this)
        }

        /**
         * Builds a new dialog on each call, so the instance cannot be kept for a later dismiss.
         */
        fun show() {
            this.create().show()
        }
    }

    /**
     * Reads the current labels, flags and listeners once, so the Dialog it returns keeps these
     * values.
     */
    private fun createRealDialog(): Dialog {
        val dialog = Dialog(context)
        val view = LayoutInflater.from(context).inflate(R.layout.thing_common_timepicker_dialog_view, null, false)
        thingTvCancel = view.findViewById<ThingTextView>(R.id.thing_tv_cancel)?.apply {
            setOnClickListener { _ ->
                // Reset the picker before reporting the cancel with an empty bean
                thingTimePicker?.run {
                    setPickerTime(null)
                }
                // Sends a freshly created bean rather than the picker's value, after the picker
                // has been cleared.
                oncancelButtonClickListener?.timePickerCallback(ThingCommonTimePickerBean())
                dismiss()
            }
        }
        thingTvDone = view.findViewById<ThingTextView>(R.id.thing_tv_done)?.apply {
            setOnClickListener { _ ->
                thingTimePicker?.run {
                    // Reports the picker's current bean; if the layout has no picker view, no
                    // callback runs but the dialog still dismisses.
                    this@ThingCommonTimePickerDialog.onPositiveClickListener?.timePickerCallback(pickerTimeBean)
                }
                dismiss()
            }
        }
        // The click lambdas read this field when clicked, so assigning it after they are attached
        // still works.
        thingTimePicker = view.findViewById<ThingCommonTimePicker>(R.id.thing_time_picker)
        thingTvCancel?.text = this@ThingCommonTimePickerDialog.cancelButton
        thingTvDone?.text = this@ThingCommonTimePickerDialog.positiveButton
        dialog.setContentView(view)
        dialog.setCanceledOnTouchOutside(this@ThingCommonTimePickerDialog.dismissOnTouchOutside)
        // Hands listeners this wrapper rather than the inner Dialog, so they can call its own show
        // and dismiss.
        dialog.setOnShowListener { _ ->
            onShowListener?.onShow(this)
        }
        dialog.setOnDismissListener { _ ->
            onDismissListener?.onDismiss(this)
        }
        dialog.window?.apply {
            attributes = attributes.apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                // Bottom mode lifts the window 46dp above the screen bottom; at density 3 that is
                // 138 pixels.
                if (this@ThingCommonTimePickerDialog.fromBottom) {
                    gravity = Gravity.BOTTOM
                    y = Density.dp2px(46f, context).toInt()
                    windowAnimations = R.style.ThingCommonDialogBottomAnimation
                } else {
                    gravity = Gravity.CENTER
                }
                // The dim level is the theme colour's alpha scaled into 0 to 1, so alpha 204 gives
                // 0.8.
                dimAmount = (ColorUtil.alpha(ThingTheme.B1().n8) / 255f)
            }
            // A transparent window background leaves only the inflated layout's own background
            // visible.
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        return dialog
    }

    override fun dismiss() {
        realDialog?.dismiss()
    }

    override fun show() {
        // Builds the Dialog only on the first call, so repeated shows reuse its views and the
        // picker's state.
        if (realDialog == null) {
            realDialog = createRealDialog()
        }
        realDialog?.show()
    }
}
