/*
 * Wraps a FrameLayout that shows one child at a time: either a built-in drawee image view filling
 * the frame or a custom view the caller supplies. The image setters go through ensureImageView,
 * which evicts any custom view and re-adds the drawee, while setCustomButtonView clears every
 * child, the drawee included, before adding its own view.
 */
package com.calverex.smart.widget.common.cell

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import com.calverex.smart.widget.ThingSimpleDraweeView

class CellFunctionButtonWrapper @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : FrameLayout(context, attrs, defStyle) {
    private val thingSimpleDraweeView: ThingSimpleDraweeView = ThingSimpleDraweeView(context)

    /**
     * 自定义view
     */
    var customButtonView: View? = null


    var imageDrawable: Drawable?
        get() {
            // While a custom view is set this reports null, even if the drawee still holds an
            // earlier image.
            return if (customButtonView != null) {
                null
            } else {
                thingSimpleDraweeView.drawable
            }
        }
        set(value) {
            ensureImageView()
            thingSimpleDraweeView.setImageDrawable(value)
        }

    /**
     * 设置自定义view
     */
    fun setCustomButtonView(button: View?, layoutParams: LayoutParams?) {
        if (childCount > 0) {
            removeAllViews()
        }
        customButtonView = button
        // Missing params default to match_parent in both directions; a null button leaves the
        // frame empty.
        val layoutParams1 = layoutParams ?: LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT
        )
        customButtonView?.let {
            addView(it, layoutParams1)
        }
    }

    private fun ensureImageView() {
        if (childCount > 0) {
            // Any first child other than the drawee means a custom view is showing, so it is
            // removed and forgotten before the drawee is added back.
            if (getChildAt(0) != thingSimpleDraweeView) {
                removeAllViews()
                customButtonView = null
            }
        }

        if (childCount == 0) {
            addView(
                thingSimpleDraweeView,
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
            )
        }
    }

    /**
     * 设置图片
     */
    fun setImageResource(@DrawableRes resId: Int) {
        ensureImageView()
        thingSimpleDraweeView.setActualImageResource(resId)
    }

    /**
     * 设置图片uri
     */
    fun setImageURI(uri: String?) {
        ensureImageView()
        thingSimpleDraweeView.setImageURI(uri)
    }
}
