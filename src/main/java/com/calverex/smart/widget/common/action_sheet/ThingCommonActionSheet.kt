/*
 * Builds and shows a bottom-anchored action sheet dialog with a text title or custom title view, a
 * list of options and a cancel button. The Builder collects settings, and create() copies them
 * into the sheet's properties. show() builds the Dialog on its first call and reuses it
 * afterwards, so property changes made after that first show() never reach the visible sheet.
 * Picking an option in the default list calls onSelectListener and then dismisses the dialog. The
 * cancel button, tapping the area around the card and the back key all cancel it, which calls
 * onCancelListener.
 */
package com.calverex.smart.widget.common.action_sheet

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.annotation.StringRes
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.ThingThemeUtil
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.theme.config.type.DimenType
import com.calverex.smart.theme.config.util.ColorUtil
import com.calverex.smart.uicommoncomponents.R
import com.calverex.smart.widget.ThingButton
import com.calverex.smart.widget.ThingTextView
import com.calverex.smart.widget.common.action_sheet.api.IThingCommonActionSheet

class ThingCommonActionSheet(builder: Builder) : IThingCommonActionSheet {

    val context: Context = builder.context

    override var title: CharSequence? = null
    override var titleView: View? = null
    override var options: List<CharSequence> = emptyList()
    override var isOptionsAllCaps: Boolean = false
    override var customOptionsAdapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>? = null
    override var cancelButtonText: CharSequence? = null
    override var onSelectListener: IThingCommonActionSheet.OnSelectListener? = null
    override var onCancelListener: IThingCommonActionSheet.OnCancelListener? = null

    /**
     * Null until the first show(), so cancel() before then does nothing.
     */
    private var dialog: Dialog? = null

    /**
     * The secondary constructor passes a fresh Builder, so a sheet made that way starts with every
     * default: no title, no options and no listeners.
     */
    init {
        this.title = builder.title
        this.titleView = builder.titleView
        this.options = builder.options
        this.isOptionsAllCaps = builder.isOptionsAllCaps
        this.customOptionsAdapter = builder.customOptionsAdapter
        this.cancelButtonText = builder.cancelButtonText
        this.onSelectListener = builder.onSelectListener
        this.onCancelListener = builder.onCancelListener
    }

    constructor(context: Context) : this(Builder(context))

    private fun createDialog(): Dialog {
        // the sheet's own context, not the themed one of the dialog or its views
        val context = this.context
        // The sheet's own context is used for the dialog and for inflating, so theme lookups and
        // pixel conversions all resolve against it.
        val dialog = Dialog(context)
        val contentView = View.inflate(context, R.layout.thing_common_actionsheet_content_layout, null)
        // set first so the content view gets its frame layout params and parent
        dialog.setContentView(contentView)
        contentView.apply {
            val theme = ThingTheme

            // Shared height for the text title and the cancel button: the theme's T6.h dimen plus
            // 32 dp, converted to pixels. For example, a T6.h of 16 gives 48 dp.
            val cellHeight = ThingThemeUtil.dp2px(context, theme.getDimen("T6.h") + 32f)
            val titleViewBase: ThingTextView = findViewById(R.id.titleView)
            // A custom title view takes precedence. The built-in text title is shown only when
            // there is no custom view and the title is non-empty.
            if (titleView == null) {
                if (title.isNullOrEmpty()) {
                    titleViewBase.visibility = View.GONE
                } else {
                    titleViewBase.visibility = View.VISIBLE
                    titleViewBase.text = title
                }
                titleViewBase.updateLayoutParams {
                    height = cellHeight
                }
            } else {
                titleViewBase.visibility = View.GONE

                val contentLayout: LinearLayout = findViewById(R.id.contentLayout)
                val titleView2 = titleView
                // Only views without layout params get full-width, wrap-height params, so params
                // the caller already set are kept.
                if (titleView2?.layoutParams == null) {
                    titleView2?.layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                }
                if (titleView2 != null) {
                    // Index 0 puts the custom title above the other children of contentLayout.
                    contentLayout.addView(titleView2, 0)
                }
            }
            val optionsView: RecyclerView = findViewById(R.id.optionsView)
            optionsView.layoutManager = LinearLayoutManager(context)
            optionsView.addItemDecoration(
                OptionDivider(context)
            )
            // With a custom adapter, this code neither calls onSelectListener nor dismisses the
            // dialog on selection.
            if (customOptionsAdapter != null) {
                optionsView.adapter = customOptionsAdapter
            } else {
                optionsView.adapter = OptionsAdapter(context, options, isOptionsAllCaps).apply {
                    // The listener receives the sheet, the clicked position and that option's
                    // text. dismiss() does not run the dialog's cancel listener, so
                    // onCancelListener is not called after a selection.
                    onItemClickListener = {
                        onSelectListener?.onSelect(this@ThingCommonActionSheet, it, options[it])
                        dialog.dismiss()
                    }
                }
            }

            val cancelButton: ThingButton = findViewById(R.id.cancelButton)
            // A null or empty text keeps the label defined in the layout.
            if (!cancelButtonText.isNullOrEmpty()) {
                cancelButton.text = cancelButtonText
            }
            // The cancel button follows the same all-caps flag as the options.
            cancelButton.isAllCaps = isOptionsAllCaps
            cancelButton.setOnClickListener {
                this@ThingCommonActionSheet.cancel()
            }
            cancelButton.updateLayoutParams {
                height = cellHeight
            }

            updateLayoutParams<FrameLayout.LayoutParams> {
                val margin = ThingThemeUtil.dp2px(context, theme.getDimen(DimenType.P3))
                // Width is 351 dp, capped at the screen width minus a P3 margin on each side. For
                // example, if 351 dp converts to 702 px on a 360 px screen with a 16 px margin,
                // the width becomes 360 - 32 = 328 px.
                width = ThingThemeUtil.dp2px(context, 351f).coerceAtMost(
                    context.resources.displayMetrics.widthPixels - margin * 2
                )
                height = ViewGroup.LayoutParams.WRAP_CONTENT
                bottomMargin = ThingThemeUtil.dp2px(context, theme.getDimen(DimenType.P3))
                gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
            }

            // context dialog 根布局
            (parent as? ViewGroup)?.apply {
                // The dialog's root is limited to two thirds of the screen height, so a 2400 px
                // tall screen gives 1600 px.
                updateLayoutParams {
                    height = context.resources.displayMetrics.heightPixels * 2 / 3
                }
                // Taps on the root outside the card cancel the sheet, the same as the cancel
                // button.
                setOnClickListener {
                    this@ThingCommonActionSheet.cancel()
                }
            }
        }

        // Runs for every cancel path, including the button, a tap on the root and the back key,
        // but not for dismiss() after a selection.
        dialog.setOnCancelListener {
            onCancelListener?.onCancel(this@ThingCommonActionSheet)
        }

        dialog.window?.apply {
            attributes = attributes.apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                gravity = Gravity.BOTTOM
                windowAnimations = R.style.ThingCommonActionSheetAnimation
                // The dim amount comes from the alpha of the theme's B1 n8 colour, scaled from
                // 0–255 down to 0–1, so an alpha of 128 gives about 0.5.
                dimAmount = ColorUtil.alpha(ThingTheme.B1().n8) / 255f
            }
            // A transparent window background and zero decor padding leave only the card's own
            // drawing visible, and MATCH_PARENT width lets the card centre itself inside the
            // window.
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            decorView.setPadding(0, 0, 0, 0)
        }
        return dialog
    }

    override fun cancel() {
        dialog?.cancel()
    }

    override fun show() {
        // The first call builds the dialog and later calls reuse it.
        dialog = dialog ?: createDialog()
        dialog?.show()
    }

    class Builder(val context: Context) {

        internal var title: CharSequence? = null
        internal var titleView: View? = null
        internal var options: List<CharSequence> = emptyList()
        internal var isOptionsAllCaps: Boolean = false
        internal var customOptionsAdapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>? = null
        internal var cancelButtonText: CharSequence? = null
        internal var onSelectListener: IThingCommonActionSheet.OnSelectListener? = null
        internal var onCancelListener: IThingCommonActionSheet.OnCancelListener? = null

        /**
         * getText keeps any styling in the string resource, unlike getString.
         */
        fun setTitle(@StringRes titleResId: Int) = this.apply {
            title = context.getText(titleResId)
        }

        fun setTitle(title: CharSequence?) = this.apply {
            this.title = title
        }

        fun setTitleView(view: View?) = this.apply {
            this.titleView = view
        }

        @JvmOverloads
        fun setOptions(
            options: List<CharSequence>,
            onSelectListener: IThingCommonActionSheet.OnSelectListener? = null
        ) =
            this.apply {
                this.options = options
                this.onSelectListener = onSelectListener
            }

        fun setOptionsAllCaps(isAllCaps: Boolean) = this.apply {
            this.isOptionsAllCaps = isAllCaps
        }

        fun setCustomOptionsAdapter(adapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>?) =
            this.apply {
                this.customOptionsAdapter = adapter
            }

        /**
         * This overload also replaces any listener set earlier through setOnCancelListener, and
         * the reverse is true as well.
         */
        fun setCancelButton(text: CharSequence?, onCancelListener: IThingCommonActionSheet.OnCancelListener) =
            this.apply {
                this.cancelButtonText = text
                this.onCancelListener = onCancelListener
            }

        fun setCancelButton(text: CharSequence?) = this.apply {
            this.cancelButtonText = text
        }

        fun setOnCancelListener(onCancelListener: IThingCommonActionSheet.OnCancelListener? = null) = this.apply {
            this.onCancelListener = onCancelListener
        }

        fun create(): ThingCommonActionSheet = ThingCommonActionSheet(this)

        /**
         * Each call creates and shows a new sheet, so a Builder shown twice produces two separate
         * dialogs.
         */
        fun show() = create().show()
    }
}
