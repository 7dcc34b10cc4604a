/*
 * Drives a two-phase pull-to-refresh header. While the user pulls, it scrubs a Lottie pull
 * animation in step with the distance, then crossfades a first and a second content view once the
 * pull passes the header's own height. The hosting layout calls onPrepare, onMove, onRelease and
 * onComplete in turn, and each of these swaps the Lottie composition through startAni. A release
 * far enough past the combined phase distances is intercepted and turned into a scroll to the
 * bottom, with the listener told first. The views are bound in onFinishInflate, so the movement
 * callbacks rely on inflation having finished.
 */
package com.calverex.smart.uispecs.component.swipetoloadlayout

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.model.KeyPath
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.theme.R as ThemeR
import com.calverex.smart.uispecs.R
import com.calverex.smart.uispecs.component.SwipeToLoadLayout2

open class MultiPullHeaderLayout : SwipeRefreshHeaderLayout, SwipeTrigger2 {

    companion object {
        private const val TAG = "PhaseTwoHeaderLayout"
        private const val STATUS_INIT = 0
        private const val STATUS_START = 1
        private const val STATUS_COMPLETE = 2
        private const val ANI_PULL = "homepage_ani_refresh_pull.json"
        private const val ANI_REFRESH = "homepage_ani_refresh_refresh.json"
        private const val ANI_DONE = "homepage_ani_refresh_done.json"
    }

    private lateinit var animationView: LottieAnimationView
    private lateinit var phaseOne: View
    private lateinit var phaseTwo: View
    /**
     * Holds one of the STATUS_ constants; onComplete plays the done animation only after onPrepare
     * has set STATUS_START, so a repeated onComplete does not restart it.
     */
    private var status = 0

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun onPrepare() {
        L.d(TAG, "onPrepare")
        animationListener?.onPrepare()
        startAni(ANI_PULL, false)
        status = STATUS_START
    }

    override fun onMove(y: Int, isComplete: Boolean, automatic: Boolean) {
        if (!isComplete) {
            // 处于二阶段
            if (y >= height) {
                // Phase one fades from 1 at y = height + da to 0 at y = height + da + db, and
                // phase two fades in over dc pixels from y = height + da + db + 10*dr; e.g. height
                // 100, da 20, db 40, dr 2, dc 50 and y 140 give 0.5 and -0.8, which setViewAlpha
                // clamps to 0.
                transAlpha(
                    (height + db - y + da) * 1.0F / db,
                    (1.0F * (y - height - da - db - dr * 10) / dc)
                )
            } else if (y < headerHeight) {
                // 下拉高度小于头部高度时，按下拉进度播放动画
                val progress = (y - 1).toFloat() / headerHeight
                // The two bounds differ by 1/headerHeight, so each move plays only a thin slice
                // ending at the current pull; e.g. y 50 with headerHeight 100 gives 0.49 to 0.5.
                // Pulls between headerHeight and height change neither animation nor alpha.
                val valueProgress = y.toFloat() / headerHeight

                animationView.setMinAndMaxProgress(progress, valueProgress)
                animationView.resumeAnimation()
            }
        }
    }

    override fun onRelease() {
        L.d(TAG, "onRelease")
        startAni(ANI_REFRESH, true)
    }

    override fun onRefreshRelease(layout: SwipeToLoadLayout2, distance: Int): Boolean {
        // Intercepts only when the distance exceeds headerHeight plus da, db, dc and ten times dr;
        // the same 500 goes to the listener and to the scroll so both use one value.
        val disX = da + db + dc + dr * 10
        val canIntercept = distance > disX + headerHeight
        if (canIntercept) {
            animationListener?.onStartScroll2Bottom(500)
            layout.scrollTop2Bottom(500)
            L.d(TAG, "onRefreshRelease: intercept yes")
            return true
        }
        L.d(TAG, "onRefreshRelease: intercept no")
        return false
    }

    override fun onRefresh() {
        L.d(TAG, "onRefresh")
    }

    override fun onComplete() {
        L.d(TAG, "onComplete")
        if (status == STATUS_START) {
            startAni(ANI_DONE, false)
            status = STATUS_COMPLETE
        }
    }

    override fun onRestoreState() {
        // Resets to phase one alone; phase two becomes GONE here, whereas inflation leaves it
        // INVISIBLE.
        phaseOne.alpha = 1.0F
        phaseTwo.alpha = 0.0F
        phaseTwo.visibility = View.GONE
    }

    /**
     * These distances are pixel sizes resolved from resources on first use and then cached.
     */
    private val da by lazy {
        resources.getDimensionPixelSize(R.dimen.phase_two_distance_a)
    }

    private val db by lazy {
        resources.getDimensionPixelSize(R.dimen.phase_two_distance_b)
    }

    private val dc by lazy {
        resources.getDimensionPixelSize(R.dimen.phase_two_distance_c)
    }

    private val dr by lazy {
        resources.getDimensionPixelSize(R.dimen.phase_two_distance_r)
    }

    private val headerHeight by lazy {
        resources.getDimensionPixelSize(R.dimen.uispecs_refresh_pull_offset)
    }

    var animationListener: MultiPullAnimationListener? = null

    override fun onHitBottom() {
        animationListener?.onHitBottom()
    }

    // Children are measured exactly at the given size whenever both sizes are known
    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthSize = View.MeasureSpec.getSize(widthMeasureSpec)
        val heightSize = View.MeasureSpec.getSize(heightMeasureSpec)
        // When either size is 0 the parent's measurement is used; otherwise every child gets the
        // header's full size whatever the spec mode.
        if (widthSize > 0 && heightSize > 0) {
            val exactWidthSpec = View.MeasureSpec.makeMeasureSpec(widthSize, View.MeasureSpec.EXACTLY)
            val exactHeightSpec = View.MeasureSpec.makeMeasureSpec(heightSize, View.MeasureSpec.EXACTLY)
            for (i in 0 until childCount) {
                getChildAt(i).measure(exactWidthSpec, exactHeightSpec)
            }
            setMeasuredDimension(widthSize, heightSize)
            return
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    @SuppressLint("RestrictedApi")
    public override fun onFinishInflate() {
        super.onFinishInflate()
        phaseOne = findViewById(R.id.phase_one)
        phaseTwo = findViewById(R.id.phase_two)
        phaseTwo.visibility = View.INVISIBLE
        val themeColor = context.getColor(ThemeR.color.thing_theme_color_b1_n1)
        (findViewById<LottieAnimationView>(R.id.iv_load))?.apply {
            animationView = this
            animationView.setAnimation(ANI_PULL)
            animationView.repeatCount = ValueAnimator.INFINITE
            // Tint the stroke layer with the theme colour once the composition is loaded
            addLottieOnCompositionLoadedListener {
                // The "**" pattern resolves every key path in the composition; only those matching
                // the layer name at depth 2 get the colour callback.
                val keyPaths = resolveKeyPath(KeyPath("**"))
                for (keyPath in keyPaths) {
                    if (keyPath.matches("Thing Theme Stroke 1", 2)) {
                        val property = LottieProperty.STROKE_COLOR
                        addValueCallback(keyPath, property) { themeColor }
                    }
                }
            }
        }
    }

    private fun startAni(fileName: String, isLoop: Boolean) {
        // Cancelling first stops the running composition before the new file loads; under
        // ValueAnimator rules a repeatCount of 1 plays the non-looping animations twice in total.
        animationView.cancelAnimation()
        animationView.setAnimation(fileName)
        if (isLoop) {
            animationView.repeatCount = ValueAnimator.INFINITE
        } else {
            animationView.repeatCount = 1
        }
        animationView.playAnimation()
    }

    private fun transAlpha(oneAlpha: Float, twoAlpha: Float) {
        // Without an enabled second pull in a SwipeToLoadLayout2 parent, the phases snap back to
        // their initial state instead of fading.
        if (!isPhaseTwoEnabled()) {
            onRestoreState()
            return
        }

        setViewAlpha(phaseOne, oneAlpha)
        setViewAlpha(phaseTwo, twoAlpha)
    }

    private fun setViewAlpha(view: View, alpha: Float) {
        // Visibility is forced to VISIBLE even at alpha 0, so once crossfading starts phase two
        // stays laid out until onRestoreState hides it.
        view.visibility = View.VISIBLE
        when {
            alpha > 1F -> view.alpha = 1F
            alpha < 0F -> view.alpha = 0F
            else -> view.alpha = alpha
        }
    }

    private fun isPhaseTwoEnabled(): Boolean {
        return (parent?.let {
            when (it) {
                is SwipeToLoadLayout2 -> {
                    it.isSecondPullEnabled
                }
                else -> {
                    false
                }
            }
        }) ?: false
    }

}
