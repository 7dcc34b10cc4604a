/*
 * Carries a route URI, optional Bundle arguments and a mutable consumed flag.
 */
package com.calverex.smart.panel.common.ai

import android.os.Bundle

class RouterEvent(
        val uri: String,
        val args: Bundle? = null,
        var consumed: Boolean = false,
)
