package com.calverex.smart.uibizcomponents.home.devicecard.bean

import android.content.Context
import android.view.View
import com.calverex.smart.uibizcomponents.home.devicecard.api.IDeviceCardDescriber
import com.calverex.smart.uibizcomponents.iconfonts.setIconfont

/**
 * Implementation of the ThingHomeDeviceCardUIBean for grid-style device card.
 *
 * This class extends ThingHomeDeviceCardUIBean and provides grid-specific functionality.
 * It inherits most common functionality from the parent class and adds grid-specific behaviors.
 *
 * @param cardDescriber The describer for the card view containing references to UI components.
 *
 * @see ThingHomeDeviceCardUIBean
 */
open class ThingHomeGridDeviceCardUIBean(
    /**
     * The describer for the card view containing references to UI components.
     */
    private val cardDescriber: IDeviceCardDescriber
) : ThingHomeDeviceCardUIBean(cardDescriber) {

    /**
     * These assignments run after super.initial, so the grid defaults replace whatever the parent
     * set. The key is assigned after visibility so the divider glyph is drawn even while hidden.
     */
    override fun initial(context: Context) {
        super.initial(context)
        devHideTagVisibility = View.GONE
        hideTagDivideViewVisible = View.GONE
        hideTagDivideViewIconFontKey = "home_card_line_IC1_N6"
    }

    override var devHideTagImgResource: Int = 0
        set(value) {
            field = value
            // Zero means no resource. It leaves the current image in place rather than clearing
            // it.
            if (value != 0) {
                cardDescriber.hideTagImagerView?.setImageResource(field)
            }
        }

    override var devHideTagVisibility: Int = View.GONE
        set(value) {
            field = value
            cardDescriber.hideTagImagerView?.visibility = field
        }

    override var hideTagDivideViewIconFontKey: String = "home_card_line_IC1_N6"
        set(value) {
            field = value
            // The glyph is drawn with featureBean's iconfont style as it is at the moment of
            // assignment.
            cardDescriber.hideTagDividerView?.setIconfont(featureBean.iconfontStyle, field)
        }

    override var hideTagDivideViewVisible: Int = View.GONE
        set(value) {
            field = value
            cardDescriber.hideTagDividerView?.visibility = field
            // Showing the divider re-applies the default key, so any custom key set earlier is
            // replaced each time it becomes visible.
            if (field == View.VISIBLE) {
                hideTagDivideViewIconFontKey = "home_card_line_IC1_N6"
            }
        }

}
