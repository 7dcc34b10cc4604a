/*
 * Guide-style dialog content: the close button follows the dialog's showCloseButton, and the
 * divider is never shown.
 */
package com.calverex.smart.widget.common.dialog

import com.calverex.smart.uicommoncomponents.R
import com.calverex.smart.widget.common.dialog.api.IThingCommonDialog

/**
 * app弹框的引导模式内容
 */
class ContentViewGuideProvider(dialog: IThingCommonDialog): BaseContentViewProvider(dialog) {

    private var showDivider = false

    private val showCloseButton = dialog.showCloseButton

    override fun getButtonsLayoutId(): Int {
        // The two-button horizontal layout is used only when there is a negative button, no
        // neutral button and doubleButtonsOrientation is 0. Every other case, including a lone
        // positive button, uses the three-button layout, and the base class hides the unused
        // buttons.
        return if (hasNegativeButton && !hasNeutralButton && dialog.doubleButtonsOrientation == 0) {
            R.layout.thing_common_dialog_guide_double_buttons_layout_horizontal
        } else {
            R.layout.thing_common_dialog_guide_tripple_buttons_layout
        }
    }

    override fun getShowCloseButton(): Boolean {
        return showCloseButton
    }

    override fun getShowDivider(): Boolean {
        return showDivider
    }
}
