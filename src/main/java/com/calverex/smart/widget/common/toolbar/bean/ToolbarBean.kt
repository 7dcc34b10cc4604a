/*
 * Holds the settings for one toolbar action: whether it shows as an icon or as text, the label or
 * the icon resource, the text style and the click listener. Each of the four constructors sets
 * actionType and clickListener, plus either text or resId and sometimes textType. Any field a
 * constructor does not take keeps its default, so text or resId stays null and textType stays
 * Normal.
 */
package com.calverex.smart.widget.common.toolbar.bean

import android.view.View

/**
 * A class representing a toolbar item with various configurations.
 * @param text: toolbar text
 * @param resId: toolbar icon
 */
open class ToolbarBean{
    var textType = TextType.Normal
    var actionType = ToolbarActionType.Icon
    var text: String? = null
    var resId: Int? = null
    /**
     * Has no initializer, so each constructor must assign it.
     */
    var clickListener: View.OnClickListener

    constructor(
        actionType: ToolbarActionType,
        text: String,
        textType: TextType,
        clickListener: View.OnClickListener
    ) {
        this.actionType = actionType
        this.text = text
        this.textType = textType
        this.clickListener = clickListener
    }

    constructor(
        actionType: ToolbarActionType,
        resId: Int,
        clickListener: View.OnClickListener
    ) {
        this.actionType = actionType
        this.resId = resId
        this.clickListener = clickListener
    }

    constructor(
        actionType: ToolbarActionType,
        resId: Int,
        textType: TextType,
        clickListener: View.OnClickListener
    ) {
        this.actionType = actionType
        this.resId = resId
        this.textType = textType
        this.clickListener = clickListener
    }

    constructor(
        actionType: ToolbarActionType,
        text: String,
        clickListener: View.OnClickListener
    ) {
        this.actionType = actionType
        this.text = text
        this.clickListener = clickListener
    }
}
