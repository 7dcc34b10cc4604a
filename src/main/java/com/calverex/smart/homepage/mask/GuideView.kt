/*
 * Shows a one-time onboarding mask over an Activity: a full-window view that dims everything
 * except a hole punched around a target view, with an optional arrow image and custom view placed
 * next to that hole. Builder collects the options and build() copies them into a GuideView,
 * leaving defaults for anything not set. show() adds the mask to the decor view and registers
 * global-layout and layout-change listeners on the target. Geometry is computed only once the
 * target has a non-zero size: onGlobalLayout then works out the center and radius and adds the
 * child views, and onDraw paints the mask. hide() removes the listeners and the view and resets
 * that state, and clicks on the mask or on the positive view can call hide() before notifying the
 * registered callbacks.
 */
package com.calverex.smart.homepage.mask

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.Xfermode
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.home.api.R
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sqrt

/**
 * ctx must be an Activity for show() and hide(), because both cast it to add or remove the view on
 * the window's decor view; the once-only record is kept only when ctx is an AppCompatActivity.
 */
class GuideView(private val ctx: Context, val targetView: View): RelativeLayout(ctx),
    ViewTreeObserver.OnGlobalLayoutListener {

    companion object {
        private const val TAG = "GuideView"
    }

    /**
     * CIRCULAR clears a circle of highlightRadius; RECTANGULAR clears a rounded rectangle that
     * uses highlightRadius as its corner radius.
     */
    enum class AnchorShape {
        CIRCULAR, RECTANGULAR
    }

    /**
     * Only TOP and BOTTOM set margins for the arrow and a rule for the custom view; any other
     * value adds both views without positioning and logs a warning.
     */
    enum class Direction {
        LEFT, TOP, RIGHT, BOTTOM, LEFT_TOP, LEFT_BOTTOM, RIGHT_TOP, RIGHT_BOTTOM
    }

    /**
     * Posting true makes the observer registered in init record through Helper that this target's
     * guide has been shown.
     */
    private val hasShown = MutableLiveData<Boolean>()
    private var customView: View? = null
    private var positiveView: View? = null
    private var drawShape: AnchorShape? = null
    private var arrowSrc: Int? = null
    private var direction: Direction? = null
    /**
     * Target center in window coordinates; null until the target is first measured and again after
     * restoreState().
     */
    private var targetViewCenter: IntArray? = null
    /**
     * Latched to true by the first global layout in which the target has a positive width and
     * height; it gates both drawing and offset tracking.
     */
    private var isTargetMeasured = false
    private var isContain = false
    private var offsetX = 0
    private var offsetY = 0
    private var highlightRadius = 0
    private var radiusScaled = 0
    /**
     * Caches the radius from the builder on the first calculation, so later recalculations add
     * radiusScaled to that value and not to an already-scaled result.
     */
    private var configuredRadius: Int? = null
    /**
     * When true the radius becomes half of the target's shorter side, and radius and radiusScaled
     * are ignored.
     */
    private var inscribedCircleHighlight = true
    /**
     * Zero means "use the homepage_mask_bg_shadow color resource", so a fully transparent color of
     * 0 cannot be chosen.
     */
    private var bgColor = 0
    private var onClickExit = true

    private var onPositiveClickListeners: MutableList<OnPositiveClickCallback>? = null

    /**
     * Pending target movement recorded by the layout-change listener and applied once to the
     * arrow's margins in onGlobalLayout, which then sets them back to zero.
     */
    private var mTargetViewOffsetInX = 0
    private var mTargetViewOffsetInY = 0
    private var mTargetLayoutChangeListener: TargetViewLayoutChangeListener? = null

    /**
     * The observer is bound to the activity's lifecycle, so it is delivered only while the
     * activity is at least started and is dropped when it is destroyed.
     */
    init {
        if (ctx is AppCompatActivity) {
            ctx.apply {
                hasShown.observe(this, Observer {
                    L.d(TAG, String.format("hasShown onChanged: %b", it))
                    if (it) {
                        Helper.showOnce(ctx, targetView)
                    } else {
                        L.w(TAG, "what? it can be false to post? pls check everywhere hasShown.postValue(false)!")
                    }
                })
            }
        }
        // A clickable view consumes the touches it receives, so the UI beneath the mask is not
        // reachable while it is shown.
        isClickable = true
        // These defaults only cover a GuideView built directly; build() overwrites every one of
        // them.
        Builder.DefaultConfig.run {
            offsetX = DEFAULT_OFFSET_X
            offsetY = DEFAULT_OFFSET_X
            highlightRadius = DEFAULT_RADIUS
            radiusScaled = DEFAULT_RADIUS_SCALED
            inscribedCircleHighlight = !DEFAULT_OUTSIDE_CIRCLE_HIGHLIGHT
            bgColor = DEFAULT_BG_COLOR
            onClickExit = DEFAULT_CLICK_EXIT
            isContain = DEFAULT_CONTAIN
        }
    }

    interface OnPositiveClickCallback {
        fun onGuideViewClicked(clickedView: View)
    }

    /**
     * Tracks moves of the target after its first measurement, turning the edge changes of each
     * layout into pending offsets and recomputing the center and radius.
     */
    inner class TargetViewLayoutChangeListener: View.OnLayoutChangeListener {
        override fun onLayoutChange(v: View?,
                                    l: Int,
                                    t: Int,
                                    r: Int,
                                    b: Int,
                                    oldLeft: Int,
                                    oldTop: Int,
                                    oldRight: Int,
                                    oldBottom: Int,
        ) {
            L.v(TAG, String.format("onLayoutChange, left: from %d to %d, top from %d to %d", oldLeft, l, oldTop, t))
            // The first layout only supplies the initial position, which onGlobalLayout handles;
            // treating it as a move would count the whole distance from zero as an offset.
            if (!isTargetMeasured) {
                L.w(TAG, "TargetView is first layout.")
                return
            }

            // A move left uses the change of the left edge and a move right the change of the
            // right edge; for example, left going from 100 to 80 gives -20 for both
            // mTargetViewOffsetInX and offsetX.
            var lc = l - oldLeft
            when {
                lc < 0 -> {
                    L.d(TAG, "Move to left.")
                    lc = l - oldLeft
                    mTargetViewOffsetInX = lc
                    offsetX += mTargetViewOffsetInX
                }
                lc > 0 -> {
                    L.d(TAG, "Move to right.")
                    lc = r - oldRight
                    mTargetViewOffsetInX = lc
                    offsetX += mTargetViewOffsetInX // only offsetX is added, while left isn't really added.
                }
                else -> {
                    L.d(TAG, "Not moved.")
                }
            }
            // The same rule vertically: the top edge for an upward move and the bottom edge for a
            // downward one.
            lc = t - oldTop
            when {
                lc < 0 -> {
                    L.d(TAG, "Move to top.")
                    lc = t - oldTop
                    mTargetViewOffsetInY = lc
                    offsetY += mTargetViewOffsetInY
                }
                lc > 0 -> {
                    L.d(TAG, "Move to bottom.")
                    lc = b - oldBottom
                    mTargetViewOffsetInY = lc
                    offsetY += mTargetViewOffsetInY // only offsetY is added, while top isn't really added.
                }
                else -> {
                    L.d(TAG, "Not moved.")
                }
            }

            L.d(TAG, "targetView new width: ${getTargetViewSize()[0]}, new height: ${getTargetViewSize()[1]}")
            // The center comes from getLocationInWindow, so it reflects the new position no matter
            // what the offset arithmetic above produced.
            calculateTargetViewCenter()
            calculateHighlightRadius()
        }
    }

    /**
     * Result depends on the mode: inscribed gives half the shorter side, for example 120x80 gives
     * 40; otherwise the builder's radius plus radiusScaled, or half the diagonal plus radiusScaled
     * when the radius was left at the default of 0.
     */
    private fun calculateHighlightRadius() {
        if (inscribedCircleHighlight) {
            highlightRadius = min(getTargetViewSize()[0], getTargetViewSize()[1]) / 2
            return
        }

        // The first call stores the current highlightRadius, which holds the builder's value at
        // that point; later calls reuse it, because highlightRadius is overwritten below.
        val baseRadius = configuredRadius ?: highlightRadius.also { configuredRadius = it }
        // default radius: derive it from the target view's diagonal and radiusScaled
        if (baseRadius == Builder.DefaultConfig.DEFAULT_RADIUS) {
            // For example, a 120x90 target has a diagonal of 150, so half of it is 75, and with
            // radiusScaled 10 the radius becomes 85.
            highlightRadius = getTargetViewRadius() + radiusScaled
            L.d(TAG, "Computed radius: $highlightRadius")
            // A negative radiusScaled larger than the half-diagonal would yield no hole, so the
            // unscaled half-diagonal is used instead.
            if (highlightRadius <= 0) {
                L.w(TAG, "Computed radius cannot be less than zero，replace it with targetViewRadius：${getTargetViewRadius()}")
                highlightRadius = getTargetViewRadius()
            }
            return
        }
        // custom radius: consider highlightRadius and radiusScaled
        var computedRadius = baseRadius + radiusScaled
        L.d(TAG, "Computed radius: $computedRadius")
        // For example, base 30 with radiusScaled -40 gives -10, so the radius stays at 30.
        if (computedRadius <= 0) {
            L.w(TAG, "Computed radius cannot be less than zero，replace it with original radius：$baseRadius")
            computedRadius = baseRadius
        }
        highlightRadius = computedRadius
    }

    /**
     * CLEAR turns every pixel it covers fully transparent, which is how the hole is cut out of the
     * dimmed bitmap.
     */
    private val mCirclePaint by lazy {
        Paint().apply {
            xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR) as Xfermode
            isAntiAlias = true
        }
    }

    /**
     * Every option is optional; build() replaces each unset one with a DefaultConfig value or a
     * fixed fallback.
     */
    class Builder(private val ctx: Context, private val anchorView: View) {

        /**
         * Constant defaults used by build(), by GuideView's init and by drawBackground for the
         * rectangle insets.
         */
        companion object DefaultConfig {
            val DEFAULT_UN_CONTAIN_SPACE_HORIZONTAL: Int = 5
            val DEFAULT_UN_CONTAIN_SPACE_VERTICAL: Int =1
            val DEFAULT_BG_COLOR: Int = 0
            val DEFAULT_RADIUS: Int = 0
            val DEFAULT_RADIUS_SCALED: Int = 0
            val DEFAULT_OFFSET_X: Int = 0
            val DEFAULT_OFFSET_Y: Int = 0
            val DEFAULT_CLICK_EXIT: Boolean = true
            val DEFAULT_CONTAIN: Boolean = true
            val DEFAULT_CONTAIN_SPACE: Int = 0
            val DEFAULT_ARROW: Int = R.drawable.homepage_classic_guide_line
            val DEFAULT_OUTSIDE_CIRCLE_HIGHLIGHT = true

            fun with(ctx: Context, anchorView: View): Builder {
                return Builder(ctx, anchorView)
            }
        }

        /**
         * Nullable so that build() can tell an option that was never set from one explicitly set
         * to a default-looking value.
         */
        private var bgColor: Int? = null

        private var customView: View? = null

        private var radius: Int? = null

        private var radiusScaled: Int? = null

        private var offsetX: Int? = null

        private var offsetY: Int? = null

        private var callback: OnPositiveClickCallback? = null

        private var clickExit: Boolean? = null

        private var direct: Direction? = null

        private var shape: AnchorShape? = null

        private var contain: Boolean? = null

        private var positiveView: View? = null

        private var arrowSrc: Int? = null

        private var inscribedCircleHighlight: Boolean? = null

        fun getAnchorView(): View {
            return anchorView
        }

        fun setPositiveView(positive: View): Builder {
            this.positiveView = positive
            return this
        }

        fun setBgColor(bgColor: Int): Builder {
            this.bgColor = bgColor
            return this
        }

        fun setDirection(direct: Direction): Builder {
            this.direct = direct
            return this
        }

        fun setShape(shape: AnchorShape): Builder {
            this.shape = shape
            return this
        }

        fun setContain(isContain: Boolean): Builder {
            this.contain = isContain
            return this
        }

        /**
         * @param insideCircle true: the highlight radius is half of the anchor view's shorter side.
         */
        fun setInsideCircleHighlight(insideCircle: Boolean): Builder {
            this.inscribedCircleHighlight = insideCircle
            return this
        }

        fun setCustomInteractionView(view: View?): Builder {
            this.customView = view
            return this
        }

        fun setArrowSrc(@DrawableRes src: Int): Builder {
            this.arrowSrc = src
            return this
        }

        fun setRadius(radius: Int): Builder {
            this.radius = radius
            return this
        }

        fun setRadiusScaled(scaled: Int): Builder {
            this.radiusScaled = scaled
            return this
        }


        fun setOffset(offsetX: Int, offsetY: Int): Builder {
            this.offsetX = offsetX
            this.offsetY = offsetY
            return this
        }

        /**
         * Whether clicking the guide view hides it.
         */
        fun setClickExit(clickExit: Boolean): Builder {
            this.clickExit = clickExit
            return this
        }

        fun setOnPositiveClickListener(callback: OnPositiveClickCallback): Builder {
            this.callback = callback
            return this
        }

        fun getOnPositiveClickListener(): OnPositiveClickCallback? = callback

        /**
         * Each call creates a new GuideView for the same anchor, with the options copied as they
         * are at that moment.
         */
        fun build() = GuideView(ctx, anchorView).let {
            it.bgColor = bgColor ?: DEFAULT_BG_COLOR
            it.direction = direct ?: Direction.BOTTOM
            it.drawShape = shape ?: AnchorShape.CIRCULAR
            it.inscribedCircleHighlight = inscribedCircleHighlight ?: !DEFAULT_OUTSIDE_CIRCLE_HIGHLIGHT
            // A negative or unset radius falls back to DEFAULT_RADIUS, which later selects the
            // half-diagonal rule.
            it.highlightRadius = if (radius != null && radius!! >= 0) radius!! else DEFAULT_RADIUS
            it.radiusScaled = radiusScaled ?: DEFAULT_RADIUS_SCALED
            it.customView = customView
            it.isContain = contain ?: DEFAULT_CONTAIN
            it.offsetX = offsetX ?: DEFAULT_OFFSET_X
            it.offsetY = offsetY ?: DEFAULT_OFFSET_Y
            it.arrowSrc = arrowSrc ?: DEFAULT_ARROW
            it.onClickExit = clickExit ?: DEFAULT_CLICK_EXIT
            // Callbacks and positiveView must be in place before setOnDismissListener(), which
            // reads positiveView and onClickExit only at the moment it is called.
            callback?.run(it::addOnPositiveClickCallback)
            it.positiveView = positiveView
            it.setOnDismissListener()
            it
        }

        /**
         * Builders for the same anchor view have equal hash codes and compare equal, so a
         * hash-based collection keeps at most one builder per anchor.
         */
        override fun hashCode(): Int {
            L.v(TAG, "GuideView.Builder hashCode invoke.")
            return anchorView.hashCode()
        }

        override fun equals(other: Any?): Boolean {
            L.v(TAG, "GuideView.Builder equals invoke.")
            return other != null && hashCode() == other.hashCode()
        }
    }

    /**
     * Set the coordinates to the center point of [targetView].
     */
    private fun calculateTargetViewCenter() {
        // For example, a target at window position (40, 300) and 120x80 in size gives the center
        // (100, 340).
        targetViewCenter = IntArray(2).apply {
            this[0] = getAnchorLocation()[0] + getTargetViewSize()[0] / 2
            this[1] = getAnchorLocation()[1] + getTargetViewSize()[1] / 2
        }
    }

    /**
     * Runs once when the target is first measured and places the arrow and custom view in window
     * coordinates, which line up with this view's own coordinates because it is added to the decor
     * view.
     */
    private fun createArrowAndCustomView() {
        L.v(TAG, "createArrowAndCustomView")
        if (targetViewCenter == null) {
            return
        }
        // Clears earlier children so that a repeated call does not add a second arrow or attach
        // the custom view twice.
        removeAllViews()
        ImageView(ctx).let { arrowIv ->
            arrowSrc?.let(ctx::getDrawable)?.run(arrowIv::setImageDrawable)
            @IdRes val arrowId = R.id.guide_view_arrow_id
            L.d(TAG, "arrowIv id is $arrowId")
            arrowIv.id = arrowId

            val arrowLp = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
            val customLp = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
            val width = getTargetViewSize()[0]
            val height = getTargetViewSize()[1]
            direction?.let {
                val left = targetViewCenter!![0] - width / 2
                val top = targetViewCenter!![1] - height / 2
                val bottom = targetViewCenter!![1] + height / 2
                // The gap between the target's top or bottom edge and the edge of the highlight
                // circle; radius 50 with height 60 gives (100 - 60) / 2 = 20.
                val arrowMargin = (highlightRadius * 2 - height) / 2
                when (direction) {
                    Direction.TOP -> {
                        // Right and bottom margins are the negatives of left and top, so the
                        // offset does not shrink the space RelativeLayout gives the arrow.
                        arrowLp.setMargins(left + offsetX, top + offsetY - arrowMargin,
                            -(left + offsetX), -(top + offsetY - arrowMargin))
                    }
                    Direction.BOTTOM -> {
                        arrowLp.setMargins(left + offsetX,
                            bottom + offsetY + arrowMargin,
                            -(left + offsetX), -(bottom + offsetY + arrowMargin))
                    }

                    else -> {
                        L.w(TAG, "no implement yet!")
                    }
                }
                addView(arrowIv, arrowLp)
                // TOP centers the custom view in the mask; BOTTOM puts it below the arrow with a
                // further top margin equal to the arrow's own.
                when (direction) {
                    Direction.TOP -> {
                        customLp.addRule(RelativeLayout.CENTER_IN_PARENT)
                    }
                    Direction.BOTTOM -> {
                        customLp.addRule(RelativeLayout.BELOW, arrowIv.id)
                        customLp.setMargins(0,
                            bottom + offsetY + arrowMargin,
                            0, -(bottom + offsetY + arrowMargin))
                    }
                    else -> {
                        L.w(TAG, "no implement yet!")
                    }
                }
            } ?: run {
                // Without a direction neither child gets a position, so the children are only
                // centered horizontally.
                gravity = Gravity.CENTER_HORIZONTAL
            }
            customView?.run {
                addView(this, customLp)
            }
        }
    }

    /**
     * Paints the mask into an offscreen full-size bitmap, so that CLEAR erases only the mask's own
     * pixels and the target shows through the hole; the bitmap is allocated on every draw and
     * recycled at the end.
     */
    private fun drawBackground(canvas: Canvas) {
        L.v(TAG, "drawBackground")
        val bgBitmap =
            Bitmap.createBitmap(canvas.width, canvas.height, Bitmap.Config.ARGB_8888)

        val bgPaint = Paint().apply {
            color = if (bgColor == Builder.DefaultConfig.DEFAULT_BG_COLOR) ctx.getColor(R.color.homepage_mask_bg_shadow) else bgColor
        }
        Canvas(bgBitmap).let {
            it.drawRect(0f, 0f, it.width.toFloat(), it.height.toFloat(), bgPaint)
            targetViewCenter?.let { center ->
                this@GuideView.drawShape?.let { shape ->
                    val rect = RectF()
                    val targetViewHeightHalf = getTargetViewSize()[1] / 2
                    when (shape) {
                        AnchorShape.CIRCULAR -> {
                            it.drawCircle(center[0].toFloat(), center[1].toFloat(), highlightRadius.toFloat(), mCirclePaint)
                        }
                        AnchorShape.RECTANGULAR -> {
                            // With the target at x 40, 120 wide and centered at y 340 with a
                            // height of 80, contain gives (40, 300, 160, 380) because the contain
                            // space is 0, while not containing insets it to (45, 301, 155, 379).
                            if (isContain) {
                                Builder.DefaultConfig.run {
                                    rect.left = getAnchorLocation()[0].toFloat() - DEFAULT_CONTAIN_SPACE
                                    rect.top = center[1].toFloat() - targetViewHeightHalf - DEFAULT_CONTAIN_SPACE
                                    rect.right = getAnchorLocation()[0].toFloat() + getTargetViewSize()[0].toFloat() + DEFAULT_CONTAIN_SPACE
                                    rect.bottom = center[1].toFloat() + targetViewHeightHalf + DEFAULT_CONTAIN_SPACE
                                }
                            } else {
                                Builder.DefaultConfig.run {
                                    rect.left = getAnchorLocation()[0].toFloat() + DEFAULT_UN_CONTAIN_SPACE_HORIZONTAL
                                    rect.top = center[1].toFloat() - targetViewHeightHalf + DEFAULT_UN_CONTAIN_SPACE_VERTICAL
                                    rect.right = getAnchorLocation()[0].toFloat() + getTargetViewSize()[0].toFloat() - DEFAULT_UN_CONTAIN_SPACE_HORIZONTAL
                                    rect.bottom = center[1].toFloat() + targetViewHeightHalf - DEFAULT_UN_CONTAIN_SPACE_VERTICAL
                                }
                            }
                            it.drawRoundRect(rect, highlightRadius.toFloat(), highlightRadius.toFloat(), mCirclePaint)
                        }
                    }
                } ?: run {
                    it.drawCircle(
                        center[0].toFloat(),
                        center[1].toFloat(),
                        highlightRadius.toFloat(),
                        mCirclePaint
                    )
                }
            }
        }
        // Recycling right after drawing is possible because the bitmap is created again on the
        // next onDraw.
        canvas.drawBitmap(bgBitmap, 0f, 0f, null)
        bgBitmap.recycle()
    }

    /**
     * Returns (0, 0) while the target has no size, so callers get a fixed origin and no stale
     * location.
     */
    private fun getAnchorLocation() = IntArray(2).also {
        if (hasTargetMeasured)
            targetView.getLocationInWindow(it)
    }

    /**
     * Half the target's diagonal, or -1 when the target is not yet measured.
     */
    private fun getTargetViewRadius(): Int {
        if (hasTargetMeasured) {
            getTargetViewSize().let {
                return (sqrt(it[0].toDouble().pow(2) + it[1].toDouble().pow(2)) / 2).toInt()
            }
        }
        return -1
    }

    /**
     * Returns (-1, -1) until the target has a positive width and height.
     */
    private fun getTargetViewSize() = IntArray(2).apply {
        this[0] = -1
        this[1] = -1
        if (hasTargetMeasured) {
            this[0] = targetView.width
            this[1] = targetView.height
        }
    }

    private val hasTargetMeasured: Boolean
        get() = targetView.height > 0 && targetView.width > 0

    /**
     * Each listener runs inside its own try, so an exception in one is logged and does not stop
     * the rest; nothing happens when no listener was added.
     */
    private fun onPositiveClicked(clickedView: View) = onPositiveClickListeners?.run {
        forEach {
            try {
                it.onGuideViewClicked(clickedView)
            } catch (e: Exception) {
                L.e(TAG, e.message)
            }
        }
    }

    /**
     * After this a later show() starts from zero offsets and no arrow drawable, and without the
     * inscribed mode the radius follows the half-diagonal rule because both radius fields are
     * cleared.
     */
    private fun restoreState() {
        L.v(TAG, "restoreState")
        offsetX = 0
        offsetY = 0
        highlightRadius = 0
        configuredRadius = null
        isTargetMeasured = false
        targetViewCenter = null
        arrowSrc = null
    }

    /**
     * The list is created on first use and keeps duplicates, so adding the same listener twice
     * calls it twice.
     */
    fun addOnPositiveClickCallback(listener: OnPositiveClickCallback) {
        if (onPositiveClickListeners == null)
            onPositiveClickListeners =
                ArrayList<OnPositiveClickCallback>()
        onPositiveClickListeners?.run {
            add(listener)
        }
    }

    /**
     * Stops listening to the target first so that no further layout events touch the state reset
     * at the end.
     */
    fun hide() {
        L.v(TAG, "hide")

        targetView.viewTreeObserver?.removeOnGlobalLayoutListener(this)
        if (mTargetLayoutChangeListener != null)
            targetView.removeOnLayoutChangeListener(mTargetLayoutChangeListener)

        removeAllViews()
        (ctx as Activity).window.decorView.apply {
            (this as? FrameLayout)?.removeView(this@GuideView)
        }
        // hasShown is not touched, so the once-only record made by show() remains.
        restoreState()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        L.v(TAG, "onAttachedToWindow, guide shown.")
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        L.v(TAG, "onDetachedFromWindow, guide hided.")
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        L.v(TAG, "onDraw")
        // Nothing is drawn until the target is measured, since before that the center and radius
        // are unset.
        if (!isTargetMeasured) return
        drawBackground(canvas)
    }

    /**
     * The first branch runs until the target has a size; after that each global layout only
     * applies pending target moves to the arrow.
     */
    override fun onGlobalLayout() {
        L.v(TAG, "onGlobalLayout")
        L.d(TAG, "isTargetMeasured: $isTargetMeasured")
        if (!isTargetMeasured) {
            L.d(TAG, "hasTargetMeasured: $hasTargetMeasured")
            isTargetMeasured = hasTargetMeasured
            if (isTargetMeasured) {
                // A center already set is kept; otherwise it is computed now, before the radius
                // and children that depend on it.
                targetViewCenter ?: run(::calculateTargetViewCenter)
                calculateHighlightRadius()
                createArrowAndCustomView()
            }
            return
        }

        // The layout-change listener runs during the same layout pass and records offsets that are
        // consumed here.
        if (mTargetViewOffsetInX != 0 || mTargetViewOffsetInY != 0) {
            var arrowIv = findViewById<ImageView>(R.id.guide_view_arrow_id)
            if (arrowIv != null && arrowIv.visibility == View.VISIBLE) {
                L.d(TAG, "adjust location with arrowIv.")
                var lp = arrowIv.layoutParams
                (lp as? RelativeLayout.LayoutParams)?.run {
                    // Left and top grow by the offset while right and bottom shrink by it, which
                    // keeps the mirrored margins set in createArrowAndCustomView.
                    setMargins(this.leftMargin + mTargetViewOffsetInX,
                        this.topMargin + mTargetViewOffsetInY,
                        this.rightMargin - mTargetViewOffsetInX,
                        this.bottomMargin - mTargetViewOffsetInY)
                    arrowIv.layoutParams = this
                    L.d(TAG, "arrowIv margin updated.")
                }
            } else {
                L.w(TAG, "can't update arrowIv.")
            }

            // Cleared so that each recorded move is applied to the arrow only once.
            mTargetViewOffsetInX = 0
            mTargetViewOffsetInY = 0
        }
    }

    override fun onViewAdded(child: View?) {
        super.onViewAdded(child)
        L.v(TAG, "onViewAdded")
        child?.run {
            when (this.id) {
                R.id.guide_view_arrow_id -> {
                    L.d(TAG, "Arrow image added.")
                }

                else -> {
                    L.d(TAG, "Custom view added.")
                }
            }
        }
    }

    /**
     * Sets the click handling once: a click hides the mask if clicks exit, then notifies the
     * callbacks.
     */
    fun setOnDismissListener() {
        // The flag is captured now, so later changes to onClickExit do not affect the handler.
        val onDismissListener = run {
            onClickExit
        }
        // With a positive view only that view dismisses; the mask itself stays clickable and
        // swallows other taps.
        positiveView?.apply {
                this.setOnClickListener { v ->
                    if (onDismissListener) {
                        hide()
                    }
                    onPositiveClicked(v)
                }
        } ?: run {
            this@GuideView.setOnClickListener { v ->
                if (onDismissListener) {
                    hide()
                }
                onPositiveClicked(v)
            }
        }
    }

    /**
     * Skips entirely if Helper reports this target's guide as already shown; otherwise it attaches
     * the mask and relies on onGlobalLayout to build the content.
     */
    fun show(maskLayer: GuideMaskLayer) {
        L.v(TAG, "show")
        if (Helper.hasShown(ctx, targetView)) return
        targetView.viewTreeObserver?.addOnGlobalLayoutListener(this)
        mTargetLayoutChangeListener = TargetViewLayoutChangeListener()
        targetView.addOnLayoutChangeListener(mTargetLayoutChangeListener)
        // A ViewGroup skips onDraw by default; giving it a background, even a transparent one,
        // makes the framework call onDraw so the mask gets painted.
        setBackgroundResource(android.R.color.transparent)
        bringToFront()
        tag = maskLayer
        (ctx as Activity).window.decorView.apply {
            (this as? FrameLayout)?.addView(this@GuideView)
        }
        // postValue delivers on the main thread later, and only to the observer registered in init
        // for an AppCompatActivity.
        hasShown.postValue(true)
    }
}
