package com.calverex.smart.ai.assistant.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 *  AIBar view
 */
abstract class AIBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), IAIBarView
