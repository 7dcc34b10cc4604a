/*
 * Builds the body view of a common dialog from an IThingCommonDialog. It inflates a standard or
 * accessibility layout, then fills in and spaces the title, the custom view and the message. It
 * then appends a row of buttons whose layout the subclass chooses. Subclasses decide the buttons
 * layout, whether the close button and the divider show, and optionally a button height. Each
 * button click goes first to the dialog's listener for that button, then to its shared listener,
 * then to an optional dismiss.
 */
package com.calverex.smart.widget.common.dialog

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.annotation.LayoutRes
import com.calverex.smart.ThingThemeUtil
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.theme.config.type.DimenType
import com.calverex.smart.uicommoncomponents.R
import com.calverex.smart.widget.ThingButton
import com.calverex.smart.widget.ThingImageView
import com.calverex.smart.widget.ThingTextView
import com.calverex.smart.widget.common.button.ThingCommonButton
import com.calverex.smart.widget.common.dialog.api.IThingCommonDialog

/**
 * 弹窗内容基类
 */
abstract class BaseContentViewProvider(val dialog: IThingCommonDialog): IContentViewProvider {

    /**
     * Like the two flags below, this is true when the label is neither null nor empty. It is read
     * once at construction, so a label changed later does not change the layout choice or the
     * button visibility.
     */
    internal val hasPositiveButton = !dialog.positiveButton.isNullOrEmpty()

    internal val hasNegativeButton = !dialog.negativeButton.isNullOrEmpty()

    internal val hasNeutralButton = !dialog.neutralButton.isNullOrEmpty()

    /**
     * 底部按钮视图的布局资源ID；返回-1表示不添加按钮
     */
    @LayoutRes
    abstract fun getButtonsLayoutId(): Int

    /**
     * 是否显示关闭按钮
     */
    abstract fun getShowCloseButton(): Boolean

    /**
     * 是否显示按钮分割线
     */
    abstract fun getShowDivider(): Boolean

    /**
     * 重置自定义按钮的高度（像素）；返回默认值-1表示不修改高度
     */
    open fun customButtonHeightPixels(context: Context): Int = -1

    /**
     * Inflates a new layout on each call and returns it unattached. The button row is added last,
     * so it sits at the bottom of the LinearLayout, after the title, custom view, message and
     * divider.
     */
    override fun getContentView(context: Context): View {
        // Both layouts must contain every id looked up below, because the results are used without
        // null checks.
        val v = View.inflate(context, if (dialog.a11yMode) R.layout.thing_common_dialog_content_layout_a11y
        else R.layout.thing_common_dialog_content_layout, null) as LinearLayout
        val closeButton = v.findViewById<ThingImageView>(R.id.closeButton)
        val titleView = v.findViewById<ThingTextView>(R.id.titleView)
        val messageView = v.findViewById<ThingTextView>(R.id.messageView)
        val messageScrollView = v.findViewById<ScrollView>(R.id.messageScrollView)
        val customViewContainer = v.findViewById<FrameLayout>(R.id.customViewContainer)
        val emptyTitle = dialog.title.isNullOrEmpty()
        val emptyMessage = dialog.message.isNullOrEmpty()
        val hasCustomView = null != dialog.customView
        val showCloseButton = getShowCloseButton()
        if (showCloseButton) {
            closeButton.visibility = View.VISIBLE
        } else {
            closeButton.visibility = View.GONE
        }
        // The close button only dismisses the dialog and never calls any button listener.
        closeButton.setOnClickListener {
            handleDismiss(it)
        }
        // Top spacing for the first visible text: theme dimension P3 when the close button shows
        // and P8 otherwise, converted from dp to pixels.
        val contentTopMargin = ThingThemeUtil.dp2px(context, if (showCloseButton) ThingTheme.getDimen(DimenType.P3)
        else ThingTheme.getDimen(DimenType.P8))
        val minMargin = ThingThemeUtil.dp2px(context, ThingTheme.getDimen(DimenType.P4))
        with(dialog) {
            if (!emptyTitle) {
                titleView.visibility = View.VISIBLE
                titleView.text = title
                var needReset = false
                // The top margin is always set, so the params are always reassigned. The bottom
                // margin is P4 when a custom view follows and P6 when only a message follows;
                // otherwise it keeps the layout's value.
                val lp = (titleView.layoutParams as ViewGroup.MarginLayoutParams).apply {
                    topMargin = contentTopMargin
                    needReset = true

                    if (hasCustomView) {
                        bottomMargin = minMargin
                        needReset = true
                    } else if (!emptyMessage){
                        bottomMargin = ThingThemeUtil.dp2px(context, ThingTheme.getDimen(DimenType.P6))
                        needReset = true
                    }
                }
                if (needReset) {
                    titleView.layoutParams = lp
                }
            } else {
                titleView.visibility = View.GONE
            }
            // addView requires customView to have no parent, so passing a view still attached to
            // an earlier content view makes Android throw.
            customViewContainer.removeAllViews()
            if (hasCustomView) {
                customViewContainer.addView(customView)
            }
            // The gravity is applied even when the message ends up hidden.
            messageView.gravity = messageGravity
            if (!emptyMessage) {
                messageScrollView.visibility = View.VISIBLE
                messageView.text = message
                // The message's top margin is P2 below a custom view, or the shared content top
                // margin when the message is the first text. Otherwise the layout margin stays,
                // and the title's P6 bottom margin provides the spacing.
                if (hasCustomView) {
                    (messageScrollView.layoutParams as ViewGroup.MarginLayoutParams).apply {
                        topMargin = ThingThemeUtil.dp2px(context, ThingTheme.getDimen(DimenType.P2))
                        messageScrollView.layoutParams = this
                    }
                } else if (emptyTitle) {
                    (messageScrollView.layoutParams as ViewGroup.MarginLayoutParams).apply {
                        topMargin = contentTopMargin
                        messageScrollView.layoutParams = this
                    }
                }
            } else {
                messageScrollView.visibility = View.GONE
            }
        }
        val buttonsDivider = v.findViewById<View>(R.id.buttonsDivider)
        if (getShowDivider()) {
            buttonsDivider.visibility = View.VISIBLE
        } else {
            buttonsDivider.visibility = View.GONE
        }
        val buttonsLayoutId = getButtonsLayoutId()
        // View.NO_ID is -1, the value documented above as meaning no buttons. In that case no
        // button row is added and no custom height is applied.
        if (buttonsLayoutId != View.NO_ID) {
            // Inflated against v without attaching, so it receives LinearLayout params before it
            // is added explicitly.
            val buttons = LayoutInflater.from(context).inflate(buttonsLayoutId, v, false)
            val buttonPadding = ThingThemeUtil.dp2px(context, ThingTheme.getDimen(DimenType.P4))
            var positiveButton = buttons.findViewById<ThingButton>(R.id.positiveButton)
            // In accessibility mode, a ThingCommonButton is resized through its own methods, and
            // any other button gets larger text and P4 padding on all sides. findViewById may
            // return null when the chosen layout lacks this id, hence the safe calls.
            if (positiveButton is ThingCommonButton && dialog.a11yMode) {
                with(positiveButton) {
                    setButtonSize(2)
                    resetPadding()
                }
            } else if (dialog.a11yMode) {
                // getDimension returns pixels, and dividing by scaledDensity converts the value
                // back to sp for setTextSize. For example, 48 px at a scaledDensity of 2 gives 24
                // sp.
                val fontSize = context.resources.getDimension(com.calverex.dimencompat.R.dimen.thing_sp_24) / context.resources.displayMetrics.scaledDensity
                positiveButton?.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize)
                positiveButton?.setPadding(buttonPadding, buttonPadding, buttonPadding, buttonPadding)
            }
            // The text is set even when the label is empty; the visibility line below then hides
            // the button.
            positiveButton?.text = dialog?.positiveButton
            positiveButton?.setOnClickListener {
                handlePositive(it)
            }
            positiveButton?.visibility = if (hasPositiveButton) View.VISIBLE else View.GONE
            // The negative and neutral buttons go through the same steps as the positive one.
            var negativeButton = buttons.findViewById<ThingButton>(R.id.negativeButton)
            if (negativeButton is ThingCommonButton && dialog.a11yMode) {
                with(negativeButton) {
                    setButtonSize(2)
                    resetPadding()
                }
            } else  if (dialog.a11yMode){
                val fontSize = context.resources.getDimension(com.calverex.dimencompat.R.dimen.thing_sp_24) / context.resources.displayMetrics.scaledDensity
                negativeButton?.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize)
                negativeButton?.setPadding(buttonPadding, buttonPadding, buttonPadding, buttonPadding)
            }
            negativeButton?.text = dialog?.negativeButton
            negativeButton?.setOnClickListener {
                handleNegative(it)
            }
            negativeButton?.visibility = if (hasNegativeButton) View.VISIBLE else View.GONE
            var neutralButton = buttons.findViewById<ThingButton>(R.id.neutralButton)
            if (neutralButton is ThingCommonButton && dialog.a11yMode) {
                with(neutralButton) {
                    setButtonSize(2)
                    resetPadding()
                }
            } else  if (dialog.a11yMode){
                val fontSize = context.resources.getDimension(com.calverex.dimencompat.R.dimen.thing_sp_24) / context.resources.displayMetrics.scaledDensity
                neutralButton?.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize)
                neutralButton?.setPadding(buttonPadding, buttonPadding, buttonPadding, buttonPadding)
            }
            neutralButton?.text = dialog?.neutralButton
            neutralButton?.setOnClickListener {
                handleNeutral(it)
            }
            neutralButton?.visibility = if (hasNeutralButton) View.VISIBLE else View.GONE
            val buttonHeight = customButtonHeightPixels(context)
            // A value of -1 keeps the layout's height. The override is also skipped in
            // accessibility mode, so the accessibility sizing above stays in effect.
            if (buttonHeight != -1 && !dialog.a11yMode) {
                positiveButton?.layoutParams = positiveButton.layoutParams.apply {
                    height = buttonHeight
                }
                negativeButton?.layoutParams = negativeButton.layoutParams.apply {
                    height = buttonHeight
                }
                neutralButton?.layoutParams = neutralButton.layoutParams.apply {
                    height = buttonHeight
                }
            }
            v.addView(buttons)
        }
        return v
    }

    private fun handleDismiss(v: View) {
        dialog?.dismiss()
    }

    /**
     * The positive button reports index 0, the negative 1 and the neutral 2. Each passes its index
     * first to its own listener, then to onButtonClickListener, before the optional dismiss.
     */
    private fun handlePositive(v: View) {
        dialog?.apply {
            onPositiveButtonClickListener?.onClick(this, 0)
            onButtonClickListener?.onClick(this, 0)
            dismissOnAction()
        }
    }

    private fun handleNegative(v: View) {
        dialog?.apply {
            onNegativeButtonClickListener?.onClick(this, 1)
            onButtonClickListener?.onClick(this, 1)
            dismissOnAction()
        }
    }

    private fun handleNeutral(v: View) {
        dialog?.apply {
            onNeutralButtonClickListener?.onClick(this, 2)
            onButtonClickListener?.onClick(this, 2)
            dismissOnAction()
        }
    }

    /**
     * The dialog is dismissed only when dismissOnAction is true; any other value leaves it open.
     */
    private fun dismissOnAction() {
        if (dialog?.dismissOnAction == true) {
            dialog?.dismiss()
        }
    }

}
