/*
 * Mutable settings for one toast, written by ThingToastManager and read by ThingToast. content
 * defaults to an empty string and duration to 0.
 */
package com.calverex.smart.widget.toast

import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.animation.Animation

class ThingToastBuildConfig {
    var content = ""
    var iconDraw: Drawable? = null
    var iconUri: Uri? = null
    var duration = 0
    var iconAnimation: Animation? = null
    var themeId: String? = null
}
