/*
 * Builds a ColorStateList from a parsed <selector> element, turning each <item> child into one
 * color and a signed state-id array, and adding the pairs to ColorStateListBuilder in document
 * order.
 */
package com.calverex.smart.theme.dynamic.resource.core

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.util.StateSet
import com.calverex.smart.drawable.builder.ColorStateListBuilder
import com.calverex.smart.theme.dynamic.resource.bean.Element

object ColorAssembler {

    fun assemble(context: Context, element: Element, theme: Resources.Theme?): ColorStateList? {
        // Any root other than a selector gives null, not a single-color list.
        if (element.tag != "selector") {
            return null
        }
        val colorStateListBuilder = ColorStateListBuilder()
        for (item: Element in element.children) {
            if (item.tag != "item") {
                continue
            }
            val color: Int = item.attributes.find {
                it.name == "color"
            }?.value?.let {
                val colorStateList = OptToolBox.optColor(context, it, theme)
                // A missing, unresolvable or zero color falls back to 0.
                colorStateList?.defaultColor ?: 0
            } ?: 0
            // Any attribute name containing "state_" turns on state matching; without one the item
            // gets the wildcard set and matches every state.
            val stateSet: IntArray = item.attributes.find {
                it.name.contains("state_")
            }?.let {
                // Every attribute except color goes into the array, not only the state ones.
                val states: MutableList<Int> = item.attributes.filter {
                    it.name != "color"
                }.map { attribute ->
                    val id: Int = OptToolBox.optId(context, attribute.name, "attr")
                    // toBoolean is true only for "true" in any case, so state_pressed="true" adds
                    // +id and "false" adds -id, meaning "not pressed".
                    if (attribute.value.toBoolean()) {
                        id
                    } else {
                        -id
                    }
                }.toMutableList()
                states.toIntArray()
            } ?: StateSet.WILD_CARD
            colorStateListBuilder.addState(color, stateSet)
        }
        return colorStateListBuilder.build()
    }
}
