/*
 * An abstract Dialog base styles its window as a bottom sheet, and also keeps an OnClickListener
 * that subclasses can set.
 */
package com.calverex.smart.activator.ui.kit.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import com.calverex.smart.activator.ui.kit.R
import com.calverex.smart.activator.ui.kit.utils.ActivatorLargeScreenWrapper
import com.calverex.smart.common.ktx.dp
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.theme.config.util.ColorUtil
import com.calverex.smart.uicommoncomponents.R as UiCommonR

abstract class BaseBottomDialog(context: Activity) : Dialog(context) {
    private var listener: OnClickListener? = null

    fun setListener(l: OnClickListener) {
        listener = l
    }

    /**
     * This does nothing when window is null; root only receives a background drawable.
     */
    fun setWindowParams(root: View, window: Window?) {
        window?.decorView?.setPadding(0, 0, 0, 0)
        window?.attributes?.let { attrs ->
            if (ActivatorLargeScreenWrapper.showAsNormalPad(context)) {
                attrs.width = ActivatorLargeScreenWrapper.getMaxWidthForPopup(context)
                attrs.y = 34.dp()
                root.setBackgroundResource(R.drawable.popup_land_switch_activator_way_bg)
            } else {
                attrs.width = ViewGroup.LayoutParams.MATCH_PARENT
                root.setBackgroundResource(R.drawable.popup_switch_activator_way_bg)
            }
            attrs.gravity = Gravity.BOTTOM
            attrs.windowAnimations = UiCommonR.style.ThingCommonActionSheetAnimation
            // Turns the theme color's 0–255 alpha into a 0–1 dim level; an alpha of 128 gives
            // about 0.5.
            attrs.dimAmount = ColorUtil.alpha(ThingTheme.B1().n8) / 255f
            // Assigning the attributes back to the window is what makes the changes take effect.
            window.attributes = attrs
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    interface OnClickListener {
        fun sure(dialog: Dialog)
        fun cancel(dialog: Dialog)
    }
}
