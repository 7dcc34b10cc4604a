/*
 * Event payload carrying a mutable pair of a Long and a String.
 */
package com.calverex.smart.scene.business.eventbus

import androidx.annotation.Keep

@Keep
class ToolBarHeadModel(
    var relationPair: Pair<Long, String>,
)
