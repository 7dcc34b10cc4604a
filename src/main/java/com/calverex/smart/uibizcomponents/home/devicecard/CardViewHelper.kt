/*
 * Helpers for device card views: raising a view to a configured minimum width, enlarging its touch
 * area, and finding a view field by its SubComponent key through reflection.
 */
package com.calverex.smart.uibizcomponents.home.devicecard

import android.graphics.Rect
import android.view.TouchDelegate
import android.view.View
import android.view.ViewGroup

import com.calverex.smart.ThingThemeUtil
import com.calverex.smart.theme.util.AppUtil
import com.calverex.smart.uibizcomponents.basecontainer.annotation.SubComponent
import com.calverex.smart.uibizcomponents.home.devicecard.feature.HomeDeviceGridCardFeatureBean

fun adjustMinWidth(view: View, uiBean: HomeDeviceGridCardFeatureBean) {
    // On tablets padMinWidth is used when set, else minWidth; null becomes 0, which leaves the
    // view unchanged.
    val minWidth = if (AppUtil.isPad()) uiBean.padMinWidth ?: uiBean.minWidth else uiBean.minWidth
    val minW = ThingThemeUtil.dp2px(view.context, minWidth ?: 0f)
    // Before any measure pass measuredWidth is 0, so any positive minimum is applied.
    if (minW > view.measuredWidth) {
        val lp = view.layoutParams as ViewGroup.LayoutParams
        lp.width = minW
        view.layoutParams = lp
    }
}

fun expandViewClickArea(view: View?) {
    if (null != view) {
        // Adds 11 dp on each side; any touch delegate the parent already had is replaced.
        val size = ThingThemeUtil.dp2px(view.context, 11f)
        view.parent?.let {
            // Wait for layout so the hit rect is known, then enlarge it on the parent
            (it as View).post {
                val rect = Rect()
                view.getHitRect(rect)
                rect.left -= size
                rect.top -= size
                rect.right += size
                rect.bottom += size
                (it as View).touchDelegate = TouchDelegate(rect, view)
            }
        }
    }
}

@Throws(IllegalAccessException::class)
fun getViewByCode(
    any: View,
    name: String
): View? {
    // Searches only fields declared on the view's own class, not superclasses, and returns the
    // first View field whose key matches, or null.
    val fields = any.javaClass.declaredFields

    for (field in fields) {
        if (View::class.java.isAssignableFrom(field.type)) {
            if (field.isAnnotationPresent(SubComponent::class.java)) {
                val annotation = field.getAnnotation(SubComponent::class.java)
                if (annotation != null && annotation.key == name) {
                    // Allows reading private fields.
                    field.isAccessible = true
                    return field.get(any) as View
                }
            }
        }
    }
    return null
}
