/*
 * Renders one ScanActionItem as an icon, a text label and a circular background, restyled
 * according to the item's selected flag. A click runs the item's handler with this view's context
 * and then redraws, so any state the handler changes is shown at once. When the context is a
 * BaseCaptureActivity, the view observes that activity's lifecycle: it registers in init and on
 * attach, unregisters on detach, and on every resume re-reads the flashlight state for a torch
 * item.
 */
package com.calverex.smart.multimedia.qrcode.api.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.calverex.smart.multimedia.qrcode.R
import com.calverex.smart.multimedia.qrcode.api.ItemType
import com.calverex.smart.multimedia.qrcode.api.base.BaseCaptureActivity
import com.calverex.smart.multimedia.qrcode.api.bean.ScanActionItem

/**
 * Custom view for a specific behavior operation.
 */
class ActionItemView : FrameLayout, View.OnClickListener, DefaultLifecycleObserver {

    /**
     * Stays null until bindData; before that, updateUI, onClick and onResume do nothing.
     */
    private var actionItem: ScanActionItem? = null
    private lateinit var iconView: ImageView
    private lateinit var textView: TextView
    private lateinit var bgView: View


    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context)
    }

    private fun init(context: Context) {
        val contentView =
            LayoutInflater.from(context).inflate(R.layout.layout_scan_code_icon_item, this)
        iconView = contentView.findViewById(R.id.iv_icon)
        textView = contentView.findViewById(R.id.tv_content)
        bgView = contentView.findViewById(R.id.circle_bg)
        // The view is its own click listener, so tapping anywhere inside it triggers the bound
        // item's action.
        setOnClickListener(this)

        // The observer is added only for a BaseCaptureActivity context. It is removed when the
        // view is detached from the window and added again when it is reattached.
        if (context is BaseCaptureActivity) {
            context.lifecycle.addObserver(this)
        }

    }


    /**
     * Normal image and title are applied first, and selected values then override them; a null
     * image or title leaves what the view already showed, for example the previous item's content
     * when a recycled view is rebound.
     */
    private fun updateUI() {
        actionItem?.let {
            it.image?.let { image ->
                iconView.setImageBitmap(image)
            }
            it.title?.let { title ->
                textView.text = title
            }
            if (it.selected) {
                it.selectedImage?.let { image ->
                    iconView.setImageBitmap(image)
                }
                it.selectedTitle?.let { title ->
                    textView.text = title
                }
                bgView.setBackgroundResource(R.drawable.things_qrcode_picture_circle_bg_light)
                iconView.setColorFilter(Color.BLACK)
            } else {
                bgView.setBackgroundResource(R.drawable.things_qrcode_picture_circle_bg)
                iconView.setColorFilter(Color.WHITE)
            }
        }
    }

    /**
     * Bind data to this view.
     */
    internal fun bindData(data: ScanActionItem) {
        actionItem = data
        // Only a torch item already marked selected is checked against the activity; a context
        // that is not a BaseCaptureActivity turns it off, and an unselected torch item is not
        // checked at all.
        if (data.type == ItemType.Torch && data.selected) {
            data.selected = (context as? BaseCaptureActivity)?.getFlashLightState() ?: false
        }
        updateUI()
    }

    override fun onClick(v: View?) {
        actionItem?.let {
            // The handler may change selected, as the torch handler does, so the UI is refreshed
            // after it returns.
            it.actionHandler?.invoke(context, it)
            updateUI()
        }
    }

    internal fun shouldShowTitle(show: Boolean) {
        // INVISIBLE rather than GONE keeps the label's space, so icon positions stay the same with
        // or without titles.
        textView.visibility = if (show) View.VISIBLE else View.INVISIBLE
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        (context as? BaseCaptureActivity)?.lifecycle?.addObserver(this)
    }

    override fun onDetachedFromWindow() {
        (context as? BaseCaptureActivity)?.lifecycle?.removeObserver(this)
        super.onDetachedFromWindow()
    }

    /**
     * On each resume a torch item's selected flag is replaced by the activity's flashlight state;
     * if the light is reported off after returning, the button redraws as unselected.
     */
    override fun onResume(owner: LifecycleOwner) {
        actionItem?.let {
            if (context is BaseCaptureActivity && it.type == ItemType.Torch) {
                val activity = context as BaseCaptureActivity
                it.selected = activity.getFlashLightState()
                updateUI()
            }
        }
    }


}
