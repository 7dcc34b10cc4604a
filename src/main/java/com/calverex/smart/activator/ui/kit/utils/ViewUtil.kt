/*
 * View helpers for the activation UI: screen size, dp-to-pixel conversion, a black dimming overlay
 * on a ViewGroup, and a TextView whose trailing phrase is a clickable, recoloured span. The
 * Context-taking screen-size functions read the activity-safe size from
 * ActivatorLargeScreenWrapper. The deprecated versions without a Context read the whole default
 * display.
 */
package com.calverex.smart.activator.ui.kit.utils

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.annotation.ColorInt
import com.calverex.smart.sdk.ThingSdk
import com.calverex.smart.theme.ThingTheme

/**
 * Element 1 of the safe-size array is the height; getScreenWidth reads element 0.
 */
fun getScreenHeight(context: Context) = ActivatorLargeScreenWrapper.getActivitySafeSize(context)[1]

fun getScreenWidth(context: Context) = ActivatorLargeScreenWrapper.getActivitySafeSize(context)[0]

/**
 * 对视图施加遮罩
 */
fun applyDim(parent: ViewGroup, dimAmount: Float) {
    val dim = ColorDrawable(Color.BLACK)
    // The bounds are fixed at the parent's current size, so the parent needs to be laid out first,
    // or the dim is 0×0.
    dim.setBounds(0, 0, parent.width, parent.height)
    // dimAmount 0.5 gives alpha 127; values outside 0..1 fall outside the 0..255 alpha range.
    dim.alpha = (255 * dimAmount).toInt()
    parent.overlay.add(dim)
}

/**
 * 清除遮罩
 */
fun clearDim(parent: ViewGroup) {
    // Removes every overlay drawable on the parent, not only those added by applyDim.
    parent.overlay.clear()
}

@Suppress("NULL_FOR_NONNULL_TYPE")
fun dp2Int(dp: Float): Int {
    // Truncates: 3.5dp at density 1.5 is 5.25 and becomes 5.
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        dp,
        ThingSdk.getApplication().getResources().displayMetrics
    ).toInt()
}

fun Int.dp2px(): Int {
    // Rounds to nearest: 3 at density 1.5 gives 4.5 + 0.5 = 5.0, so 5.
    return (this * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
}

/**
 * 获取屏幕高度
 */
@Deprecated("use getScreenHeight(Context)")
fun getScreenHeight(): Int {
    val windowManager =
        ThingSdk.getApplication().applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val outMetrics = DisplayMetrics()
    windowManager.defaultDisplay.getMetrics(outMetrics)
    return outMetrics.heightPixels
}

/**
 * 获取屏幕宽度
 */
@Deprecated("use getScreenWidth(Context)")
fun getScreenWidth(): Int {
    val windowManager =
        ThingSdk.getApplication().applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val outMetrics = DisplayMetrics()
    windowManager.defaultDisplay.getMetrics(outMetrics)
    return outMetrics.widthPixels
}

/**
 * 设置富文本点击
 */
fun TextView.setRichTextClick(
    normalText: String,
    richText: String,
    @ColorInt richColor: Int = ThingTheme.m4,
    click: () -> Unit
) {
    // Needed for the ClickableSpan to receive taps.
    movementMethod = LinkMovementMethod.getInstance()
    highlightColor = Color.TRANSPARENT //设置点击高亮颜色透明
    // For "Agree" and "Terms" the text becomes "Agree Terms " (12 chars), and the span covers
    // 5..11, i.e. " Terms", leaving the trailing space outside it. With an empty normalText, trim
    // leaves "Terms ", and the span 0..5 covers "Terms".
    val richTextContentSpan = normalText + " " + richText
    val spanString =
        SpannableString("${richTextContentSpan.trim()} ")
    spanString.setSpan(object : ClickableSpan() {
        override fun onClick(widget: View) {
            click()
        }

        // Draws the clickable part in richColor without the default link underline.
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.run {
                color = richColor
                isUnderlineText = false
            }
        }
    }, normalText.length, spanString.length - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
    text = spanString
}
