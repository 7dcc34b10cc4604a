package com.calverex.smart.uispecs.component

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.calverex.smart.uispecs.component.swipetoloadlayout.SwipeTrigger2

/**
 * The pull-to-refresh frame of the two-stage header: with the second pull on, a header that takes
 * the release over has the content scrolled down to the bottom of the frame.
 */
class SwipeToLoadLayout2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    var isSecondPullEnabled = false

    /** Moves every child down to the frame's bottom over [duration] ms, then tells the header. */
    fun scrollTop2Bottom(duration: Int) {
        val from = if (childCount > 1) getChildAt(childCount - 1).translationY else 0F
        ValueAnimator.ofFloat(from, height.toFloat()).apply {
            this.duration = duration.toLong()
            addUpdateListener { animator ->
                for (i in 1 until childCount) getChildAt(i).translationY = animator.animatedValue as Float
                if (animator.animatedFraction == 1F) (getChildAt(0) as? SwipeTrigger2)?.onHitBottom()
            }
            start()
        }
    }
}
