package com.calverex.smart.activator.ui.kit.viewutil

import android.content.Context
import android.util.AttributeSet

/** The platform video view that the guide's video plays in (VideoPlayView). */
class VideoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : android.widget.VideoView(context, attrs, defStyleAttr)
