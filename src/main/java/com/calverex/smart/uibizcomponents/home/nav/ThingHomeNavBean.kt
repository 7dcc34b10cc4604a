/*
 * Adapts the describer's views to IThingHomeNav: setup puts a fixed icon font key on the icon
 * view, and homeName is kept only in the name view.
 */
package com.calverex.smart.uibizcomponents.home.nav

import com.calverex.smart.uibizcomponents.home.nav.api.IThingHomeNav
import com.calverex.smart.uibizcomponents.iconfonts.setIconfont

class ThingHomeNavBean(val describer: IHomeNavDescriber) : IThingHomeNav {

    fun setup() {
        describer.iconView?.setIconfont(describer.featureBean.iconfontStyle, "input_arrow_down_IC3_N4")
    }

    /**
     * This property has no backing field, so it reads null and drops writes whenever nameView is
     * null.
     */
    override var homeName: CharSequence?
        get() = describer.nameView?.text
        set(value) {
            describer.nameView?.text = value
        }
}
