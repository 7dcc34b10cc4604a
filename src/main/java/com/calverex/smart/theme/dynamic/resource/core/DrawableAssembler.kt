/*
 * Turns a parsed drawable element tree into a Drawable. It first checks the element with
 * isUnsupportedElement, then picks one of thirteen tag-specific assemble functions by the root
 * tag. The context and the optional theme are passed to every one of those functions except the
 * nine-patch one, which gets only the context. A rejected element or an unlisted tag gives null,
 * so callers such as OptToolBox.optDrawable must accept a null result.
 */
package com.calverex.smart.theme.dynamic.resource.core

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import com.calverex.smart.theme.dynamic.resource.bean.Element
import com.calverex.smart.theme.dynamic.resource.extension.bitmapDrawableAssemble
import com.calverex.smart.theme.dynamic.resource.extension.clipDrawableAssemble
import com.calverex.smart.theme.dynamic.resource.extension.colorDrawableAssemble
import com.calverex.smart.theme.dynamic.resource.extension.insetDrawableAssemble
import com.calverex.smart.theme.dynamic.resource.extension.isUnsupportedElement
import com.calverex.smart.theme.dynamic.resource.extension.layerListDrawableAssemble
import com.calverex.smart.theme.dynamic.resource.extension.levelListDrawableAssemble
import com.calverex.smart.theme.dynamic.resource.extension.ninePatchDrawableAssemble
import com.calverex.smart.theme.dynamic.resource.extension.rippleDrawableAssemble
import com.calverex.smart.theme.dynamic.resource.extension.rotateDrawableAssemble
import com.calverex.smart.theme.dynamic.resource.extension.scaleDrawableAssemble
import com.calverex.smart.theme.dynamic.resource.extension.shapeDrawableAssemble
import com.calverex.smart.theme.dynamic.resource.extension.stateListDrawableAssemble
import com.calverex.smart.theme.dynamic.resource.extension.transitionDrawableAssemble

/**
 *  <selector/>,   <color/>,  <shape/>,  <layer-list/>,  <ripple/>,
 *  <transition/>,  <inset/>, <clip/>, <scale/>,  <rotate/>,
 *  <level-list/>,  <bitmap/>,  <nine-patch/>
 */
object DrawableAssembler {

    /**
     * Only the root element's tag decides the branch; the whole element, children included, is
     * passed unchanged to the chosen function.
     */
    fun assemble(context: Context, element: Element, theme: Resources.Theme?): Drawable? {
        // The unsupported check runs before the tag switch, so an element it rejects returns null
        // even when its tag is one of the listed ones.
        if (isUnsupportedElement(element)) {
            return null
        }
        // Tags are matched as exact, case-sensitive strings, so a tag with a namespace prefix or
        // different case falls to the else branch and returns null; a null theme is passed on as
        // is.
        return when (element.tag) {
            "transition" -> {
                // 1.tag <transition>
                transitionDrawableAssemble(context, element, theme)
            }

            "nine-patch" -> {
                // 2.tag   <nine-patch>…</nine-patch>
                ninePatchDrawableAssemble(context, element)
            }

            "bitmap" -> {
                // 3.tag <bitmap/>
                bitmapDrawableAssemble(context, element, theme)
            }

            "ripple" -> {
                // 4.tag  <ripple>…</ripple>
                rippleDrawableAssemble(context, element, theme)
            }

            "rotate" -> {
                // 5.tag <rotate></rotate>
                rotateDrawableAssemble(context, element, theme)
            }

            "layer-list" -> {
                // 6.tag  <layer-list>…</layer-list>
                layerListDrawableAssemble(context, element, theme)
            }

            "clip" -> {
                // 7.tag  <clip></clip>
                clipDrawableAssemble(context, element, theme)
            }

            "color" -> {
                // 8.tag <color/>
                colorDrawableAssemble(context, element, theme)
            }

            "inset" -> {
                // 9.tag <inset></inset>
                insetDrawableAssemble(context, element, theme)
            }

            "scale" -> {
                // 10.tag <scale></scale>
                scaleDrawableAssemble(context, element, theme)
            }

            "shape" -> {
                // 11.tag <shape></shape>
                shapeDrawableAssemble(context, element, theme)
            }

            "level-list" -> {
                // 12.tag <level-list></level-list>
                levelListDrawableAssemble(context, element, theme)
            }

            "selector" -> {
                // 13.tag <selector></selector>
                stateListDrawableAssemble(context, element, theme)
            }

            else -> null
        }
    }
}
