/*
 * Primary-style dialog content that never shows a close button, always shows the divider and picks
 * its buttons layout from which labels are set.
 */
package com.calverex.smart.widget.common.dialog

import android.content.Context
import android.view.View
import com.calverex.smart.ThingThemeUtil
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.uicommoncomponents.R
import com.calverex.smart.widget.common.dialog.api.IThingCommonDialog

/**
 * app弹框的主要模式内容
 */
class ContentViewPrimaryProvider(dialog: IThingCommonDialog): BaseContentViewProvider(dialog) {

    override fun getButtonsLayoutId(): Int {
        // With negative and neutral set, the three-button layout is used; with only negative, the
        // horizontal pair; with only positive, the single button. With none of the three set,
        // NO_ID means no button row.
        return if (hasNegativeButton && hasNeutralButton) {
            R.layout.thing_common_dialog_primary_tripple_buttons_layout
        } else if (hasNegativeButton) {
            R.layout.thing_common_dialog_primary_double_buttons_layout_horizontal
        } else if (hasPositiveButton) {
            R.layout.thing_common_dialog_primary_single_button_layout
        } else {
            View.NO_ID
        }
    }

    override fun getShowCloseButton(): Boolean {
        return false
    }

    override fun getShowDivider(): Boolean {
        return true
    }

    override fun customButtonHeightPixels(context: Context): Int {
        // The theme value "T6.h" plus 32 dp, converted to pixels. The base class applies it to
        // every button outside accessibility mode.
        return ThingThemeUtil.dp2px(context, ThingTheme.getDimen("T6.h") + 32f)
    }
}
