/*
 * Holds the display values of one device function and copies each into views supplied by a
 * describer. Every setter stores the value in its backing field, then writes it to the matching
 * icon, title, status or root view, skipping a view that is null. Views are fetched from the
 * describer on each assignment, so swapping the describer does not replay earlier values.
 */
package com.calverex.smart.uibizcomponents.homedevicefunction.bean

import android.graphics.Typeface
import android.text.Html
import androidx.annotation.ColorInt
import com.calverex.smart.uibizcomponents.homedevicefunction.api.IDeviceFunctionDescriber
import com.calverex.smart.uibizcomponents.homedevicefunction.api.IThingHomeDeviceFunction

class HomeDeviceFunctionUIBean(
    var describer: IDeviceFunctionDescriber
) : IThingHomeDeviceFunction {

    // The icon text is parsed as HTML before it is shown.
    override var functionIcon: CharSequence? = ""
        set(value) {
            field = value
            // A null icon clears the view rather than being parsed as HTML.
            describer.iconView?.text = value?.let { Html.fromHtml(it.toString()) }
        }

    override var functionTypeface: Typeface? = null
        set(value) {
            field = value
            describer.iconView?.typeface = value
        }

    /**
     * Initializers skip the custom setters, so views keep their own colors and text until a
     * property is first assigned.
     */
    @ColorInt
    override var functionIconColor: Int = 0
        set(value) {
            field = value
            describer.iconView?.setTextColor(value)
        }

    override var functionName: CharSequence? = ""
        set(value) {
            field = value
            describer.titleView?.text = value
        }

    @ColorInt
    override var functionNameColor: Int = 0
        set(value) {
            field = value
            describer.titleView?.setTextColor(value)
        }

    override var functionStatus: CharSequence? = ""
        set(value) {
            field = value
            describer.statusView?.text = value
        }

    @ColorInt
    override var functionStatusColor: Int = 0
        set(value) {
            field = value
            describer.statusView?.setTextColor(value)
        }

    override var description: String = ""
        set(value) {
            field = value
            // Reading description here yields the field just set, so the root view's content
            // description equals the new value.
            describer.self.contentDescription = description
        }
}
