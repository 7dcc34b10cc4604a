/*
 * Declares what a home card's view offers: creating and binding its view, reporting visibility,
 * which edit actions it allows, its options, and its theme hooks.
 */
package com.calverex.smart.home.adv.api.service

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.calverex.smart.home.adv.api.bean.Option
import com.calverex.smart.home.adv.api.ui.HomeCardData

/** The view of one home card. */
interface ViewController {
    val cardRadius: Float

    fun createAndAddChild(container: ViewGroup, layoutParams: ViewGroup.LayoutParams): View

    fun bindView(position: Int, view: View, data: HomeCardData, payloads: List<Any>?)

    fun onItemViewVisible(visible: Boolean)

    fun canDelete(): Boolean

    fun canReduce(): Boolean

    fun canEnlarge(): Boolean

    /**
     * Returns the options for this card's data. HomeAdvCardService.showOptions shows such a list
     * as a popup menu.
     */
    fun getSupportedOptions(data: HomeCardData): ArrayList<Option>

    fun provideThemeTag(): String?

    fun provideThemeView(view: View): View?

    fun provideContainerLayout(context: Context, cardType: Int, viewType: Int): ViewGroup
}
