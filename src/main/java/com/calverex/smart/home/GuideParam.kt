/*
 * Settings for one guide overlay: the target view, the layout to inflate, the arrow and action
 * view ids, pixel offsets converted from dp, an id, a priority and a show predicate that returns
 * true by default.
 */
package com.calverex.smart.home

import android.view.View
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import com.calverex.smart.common.ktx.dp
import com.calverex.smart.home.api.R

class GuideParam(
    val uniqueId: String,
    val target: View,
    val priority: Int,
    @LayoutRes val associateLayout: Int,
    @IdRes val arrowId: Int = R.id.guide_arrow,
    @IdRes val actionId: Int = R.id.guide_action,
    val offsetX: Int = 8.dp(),
    val offsetY: Int = 1.dp(),
    val canshow: () -> Boolean = { true }
)
