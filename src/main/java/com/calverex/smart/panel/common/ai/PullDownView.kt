/*
 * Hosts one child laid out just above the top padding and reveals it by scrolling the content down
 * during a drag, with scrollY running from 0 when closed to -maxPullDownDistance when fully
 * pulled. Touch events come from the nearest AddOnRootView ancestor, which this view registers
 * with on attach. onDispatchTouchEventDelegated waits for a downward move past the touch slop,
 * then passes later events to onTouchEventDelegated, which scrolls and flips the open state. On
 * release the OverScroller springs back to the open rest position or to 0, and computeScroll steps
 * that spring. Each scroll change becomes a 0..1 progress for the listener, which also hears pull
 * start, pull end and open-state changes.
 */
package com.calverex.smart.panel.common.ai

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.ViewParent
import android.view.animation.DecelerateInterpolator
import android.widget.OverScroller
import androidx.annotation.FloatRange
import com.calverex.smart.panel.common.api.addon.AddOnRootView
import com.calverex.smart.uispecs.component.dialog.style.dp

/**
 *
 * @Description view 下拉打开，类似状态栏/控制中心的效果
 */
class PullDownView : ViewGroup, AddOnRootView.TouchReceiver {
    /**
     * 下拉状态回调接口
     *
     */
    interface PullStateListener {
        /**
         * 开始下拉
         *
         */
        fun onPullStart()

        /**
         * 下拉行为结束，不代表已展开，具体状态看[onOpenStateChanged]
         *
         */
        fun onPullEnd()

        /**
         * 下拉周期中的进度改变回调
         *
         */
        fun onOpenProgress(@FloatRange progress: Float)

        /**
         * 展开/关闭状态改变回调
         *
         */
        fun onOpenStateChanged(opened: Boolean)
    }

    /**
     * Pixel distance, converted from dp, that the open rest position stays short of full travel.
     * The open threshold and the progress divisor are both overPullDistance - maxPullDownDistance.
     */
    private var overPullDistance = 25.dp

    // bottom
    private var maxPullDownDistance = 0

    // gesture
    private var touchSlop = 0
    /**
     * Drives the spring-back after a release and after dismiss(false). A new drag aborts it so
     * that the drag alone moves scrollY.
     */
    private lateinit var scroller: OverScroller

    /**
     * Last tracked touch position. Each drag step scrolls by the difference from it, so it is
     * reset on DOWN and when a drag starts.
     */
    private var mLastMotionX = 0
    private var mLastMotionY = 0

    /**
     * Id of the tracked pointer, or -1 when no gesture is active. MOVE events are ignored while it
     * is -1.
     */
    private var mActivePointerId = -1

    /**
     * Becomes true once scrollY passes the open threshold. changeOpenState keeps it in step with
     * the listener notifications.
     */
    private var opened = false
    private var isDragging = false
    private var pulledView: View? = null
    /**
     * Set by suppressPulling and checked on each dispatched event.
     */
    private var suppressed = false

    /**
     * Last reported progress, kept so the listener only hears real changes.
     */
    private var openProgress = 0f

    private var pullListener: PullStateListener? = null

    private var lastDownTime = 0L

    /**
     * Scratch array reused for window locations so that a touch does not allocate.
     */
    private var tmpLocation = intArrayOf(0, 0)

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        init(context, attrs, defStyleAttr)
    }

    /**
     * Creates the scroller and reads the touch slop. Every constructor runs it before any touch
     * can arrive.
     */
    private fun init(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) {
        scroller = OverScroller(context, DecelerateInterpolator())
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }

    /**
     * Only a downward finger move larger than the touch slop starts a pull; x values and upward
     * moves are ignored. Example: with slop 8 and oldY 100, newY 109 starts a pull and newY 108
     * does not.
     */
    private fun detectScrollStart(
        newX: Int,
        newY: Int,
        oldX: Int,
        oldY: Int
    ): Boolean {

        return newY - oldY > touchSlop
    }

    // Scrolls within [-maxPullDownDistance, 0]; returns true when clamped to a bound
    private fun safeScrollBy(dy: Int): Boolean {
        val min = -maxPullDownDistance
        val max = 0
        val newY = scrollY + dy
        // Example: with maxPullDownDistance 200, scrollY -190 and dy -20 give newY -210, which is
        // clamped to -200 and returns true.
        var touchBound = true
        val y = if (newY > max) {
            max
        } else if (newY < min) {
            min
        } else {
            touchBound = false
            newY
        }
        scrollTo(scrollX, y)
        return touchBound
    }

    /**
     * Steps the OverScroller animation and applies each step through safeScrollBy, so the spring
     * stays in range. It then reports the change so that progress follows the spring, and reposts
     * until computeScrollOffset returns false.
     */
    override fun computeScroll() {
        if (scroller.computeScrollOffset()) {
            val oldX = scrollX
            val oldY = scrollY
            val x = scroller.currX
            val y = scroller.currY

            if (oldX != x || oldY != y) {
                val dy = y - oldY
                safeScrollBy(dy)
                onScrollChanged(scrollX, scrollY, oldX, oldY)
            }
            postInvalidateOnAnimation()
        }
    }

    /**
     * Never intercepts; pulling is handled entirely by observing dispatched events.
     */
    override fun onInterceptTouchEventDelegated(ev: MotionEvent): Boolean {
        return false
    }

    /**
     * Receives every touch event from the AddOnRootView. Before a drag starts it only watches;
     * once isDragging is set, events go to onTouchEventDelegated. Nothing happens while no pulled
     * view is set.
     */
    override fun onDispatchTouchEventDelegated(ev: MotionEvent) {
        if (pulledView == null) {
            return
        }

        if (isDragging) {
            // 本次手势如果被暂停了，则立即停下
            if (suppressed) {
                // A suppressed drag springs back to 0 and closes at once, without waiting for the
                // finger to lift.
                endDrag()
                isDragging = false
                changeOpenState(false)
            } else {
                onTouchEventDelegated(ev)
            }
            return
        }

        // No new pull can begin while suppressed.
        if (suppressed) return
        val action = ev.action
        val actionIndex = action and MotionEvent.ACTION_MASK

        // A DOWN outside the pulled view's bounds while open closes it with an animation. The
        // bounds come from the difference between the two window locations, expressed in this
        // view's coordinates.
        if (opened && actionIndex == MotionEvent.ACTION_DOWN) {
            val downX = ev.x.toInt()
            val downY = ev.y.toInt()
            pulledView?.apply {
                getLocationInWindow(tmpLocation)
                val viewX = tmpLocation[0]
                val viewY = tmpLocation[1]
                this@PullDownView.getLocationInWindow(tmpLocation)
                val rootX = tmpLocation[0]
                val rootY = tmpLocation[1]
                val x = viewX - rootX
                val y = viewY - rootY
                if (downX < x || downX > x + width || downY < y || downY > y + height) {
                    dismiss(false)
                }
            }

        }

        when (actionIndex) {
            MotionEvent.ACTION_DOWN -> {
                lastDownTime = ev.downTime
                mLastMotionX = ev.x.toInt()
                mLastMotionY = ev.y.toInt()
                mActivePointerId = ev.getPointerId(0)
                // Updates the scroller so that isFinished shows whether a spring-back is still
                // running.
                scroller.computeScrollOffset()

                if (!isDragging) {
                    // Touching down during a spring-back catches the content where it is and
                    // continues as a drag from that position.
                    if (!scroller.isFinished) {
                        isDragging = true
                        scroller.abortAnimation()
                        onPullStart()
                    }
                }
            }
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                if (isDragging) {
                    endDrag()
                    isDragging = false
                }
                // Clearing the pointer id makes later MOVE events ignored until the next DOWN.
                mActivePointerId = -1
                return
            }
            MotionEvent.ACTION_MOVE -> {
                val activeId = mActivePointerId
                if (activeId == -1) {
                    return
                }
                val pointerIndex = ev.findPointerIndex(activeId)
                if (pointerIndex == -1) {
                    return
                }
                val x = ev.getX(pointerIndex).toInt()
                val y = ev.getY(pointerIndex).toInt()
                // The move that crosses the slop only starts the drag and rebases the last
                // position, so the slop distance itself is never scrolled. The following events
                // then scroll through onTouchEventDelegated.
                if (!isDragging && detectScrollStart(x, y, mLastMotionX, mLastMotionY)) {
                    isDragging = true
                    mLastMotionX = x
                    mLastMotionY = y
                    onPullStart()
                    return
                }
            }
        }
    }

    /**
     * Applies drag steps while isDragging. dy is lastY - y, so a finger moving down gives a
     * negative dy and scrolls the content down; for example, last 300 and now 320 give dy -20.
     */
    override fun onTouchEventDelegated(event: MotionEvent): Boolean {
        return when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                if (!scroller.isFinished) {
                    scroller.abortAnimation()
                }
                mLastMotionX = event.x.toInt()
                mLastMotionY = event.y.toInt()
                mActivePointerId = event.getPointerId(0)
                true
            }

            MotionEvent.ACTION_MOVE -> {
                val activePointerIndex = event.findPointerIndex(mActivePointerId)
                if (activePointerIndex == -1) {
                    return true
                }

                val x = event.getX(activePointerIndex).toInt()
                val y = event.getY(activePointerIndex).toInt()
                val dx = mLastMotionX - x
                var dy = mLastMotionY - y

                // Reached only when the drag was not already started by
                // onDispatchTouchEventDelegated; in that case the first step is shifted by
                // touchSlop.
                if (!isDragging && detectScrollStart(x, y, mLastMotionX, mLastMotionY)) {
                    isDragging = true
                    onPullStart()

                    if (dx > 0) {
                        dy -= touchSlop
                    } else {
                        dy += touchSlop
                    }
                }
                if (isDragging) {
                    mLastMotionX = x
                    mLastMotionY = y
                    safeScrollBy(dy)
                    val currentY = scrollY
                    // Open threshold. With overPullDistance 75 and child height 200 it is -125, so
                    // the view counts as open once scrollY goes below -125 and closes again if
                    // dragged back above it.
                    val bottomY = overPullDistance - maxPullDownDistance
                    val newOpenState = currentY < bottomY
                    // 注意阈值判断带来的抖动
                    changeOpenState(newOpenState)
                }
                true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (isDragging) {
                    // On release the content settles at the threshold when open, or at 0 when
                    // closed. springBack with equal min and max animates to that single value and
                    // returns true only when it starts a spring.
                    val to = if (opened) overPullDistance - maxPullDownDistance else 0
                    val result = scroller.springBack(scrollX, scrollY, scrollX, scrollX, to, to)
                    if (result) {
                        postInvalidateOnAnimation()
                    }
                    mActivePointerId = -1
                    isDragging = false
                    onPullEnd()
                }
                return true
            }
            else -> {
                true
            }
        }

    }

    /**
     * Cancels a drag by springing to 0 and reporting a pull end. The open state is not changed
     * here, so callers close it themselves when needed.
     */
    private fun endDrag() {
        scroller.springBack(scrollX, scrollY, scrollX, scrollX, 0, 0)
        postInvalidateOnAnimation()
        onPullEnd()
    }

    /**
     * Notifies only on a real change, so repeated calls with the same value during a drag produce
     * one callback.
     */
    private fun changeOpenState(newOpenState: Boolean) {
        val openStateChanged = opened != newOpenState
        if (openStateChanged) {
            opened = newOpenState
            onOpenStateChanged(newOpenState)
        }
    }

    /**
     * Centres the child horizontally with its bottom edge at paddingTop, so it starts hidden above
     * the content area, and its height becomes the maximum pull distance. Example: paddingTop 0
     * and height 200 place the child at -200..0.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val children = getChildAt(0) ?: return
        val left = (width - children.measuredWidth) / 2
        val top = paddingTop.let {
            it - children.measuredHeight
        }
        val right = left + children.measuredWidth
        val bottom = top + children.measuredHeight
        children.layout(left, top, right, bottom)
        maxPullDownDistance = children.measuredHeight
    }

    /**
     * This view keeps the size from the default measurement. The child's width follows its layout
     * params, but its height is always measured as wrap content, which sets how far it can be
     * pulled.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val children = getChildAt(0)
        children?.apply {
            val lp = children.layoutParams
            val childWidthMeasureSpec = getChildMeasureSpec(
                widthMeasureSpec,
                this@PullDownView.paddingLeft + this@PullDownView.paddingRight,
                lp.width
            )
            val childHeightMeasureSpec = getChildMeasureSpec(
                heightMeasureSpec,
                this@PullDownView.paddingTop + this@PullDownView.paddingBottom,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            measure(childWidthMeasureSpec, childHeightMeasureSpec)
        }
    }

    private fun onPullStart() {
        pullListener?.onPullStart()
    }

    private fun onPullEnd() {
        pullListener?.onPullEnd()
    }

    /**
     * Applies over-scroll positions directly as the scroll.
     */
    override fun onOverScrolled(scrollX: Int, scrollY: Int, clampedX: Boolean, clampedY: Boolean) {

        scrollTo(scrollX, scrollY)
    }

    /**
     * Divides scrollY by overPullDistance - maxPullDownDistance, which is negative for a child
     * taller than overPullDistance. Example: 75 and 200 give -125; scrollY -100 gives 0.8, and
     * anything beyond -125 is capped at 1. When the divisor is positive, progress stays 0.
     */
    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        val total = overPullDistance - maxPullDownDistance

        val p =
            (scrollY.toFloat() / total).coerceIn(0f, 1f)
        reportProgress(p)
    }

    private fun reportProgress(@FloatRange progress: Float) {
        if (openProgress != progress) {
            openProgress = progress
            onOpenProgress(progress)
        }
    }

    private fun onOpenProgress(progress: Float) {
        pullListener?.onOpenProgress(progress)
    }

    private fun onOpenStateChanged(opened: Boolean) {
        pullListener?.onOpenStateChanged(opened)
    }

    /**
     * Closes either with a spring-back to 0 or by jumping there, clears the open state and drops
     * any gesture in progress. Unlike endDrag, it does not report a pull end.
     */
    fun dismiss(immediate: Boolean) {
        if (!immediate) {
            scroller.springBack(scrollX, scrollY, scrollX, scrollX, 0, 0)
            postInvalidateOnAnimation()
        } else {
            scrollTo(scrollX, 0)
        }
        if (opened) {
            changeOpenState(false)
        }
        mActivePointerId = -1
        isDragging = false
    }

    fun setPullListener(listener: PullStateListener?) {
        this.pullListener = listener
    }

    /**
     * Passing the current child does nothing. A different child first removes the old one and
     * snaps back to closed. Passing null leaves no child, so dispatched touches are ignored.
     */
    fun setPulledView(pulledView: View?) {
        if (childCount != 0) {
            if (getChildAt(0) == pulledView) {
                return
            }
            removeAllViews()
            reset()
        }
        pulledView?.apply {
            addView(pulledView)
        }
        this.pulledView = pulledView
    }

    /**
     * 在手势操作中挂起事件传递, 如果正进行手势交互, 则立即中断当前交互行为
     *
     */
    fun suppressPulling(suppressed: Boolean) {
        // Takes effect on the next dispatched event; it does not stop a spring-back that is
        // already running.
        this.suppressed = suppressed
    }

    /**
     * Used when swapping children, so that the new child starts closed with no scroll.
     */
    private fun reset() {
        dismiss(true)
    }

    companion object {
        private const val TAG = "PullDownView"
    }

    /**
     * Walks up the parent chain to the nearest AddOnRootView and returns null if there is none.
     */
    private fun findTouchDelegate(): AddOnRootView? {
        var tmpParent: ViewParent? = this@PullDownView.parent
        while (tmpParent != null && tmpParent !is AddOnRootView) {
            tmpParent = tmpParent.parent
        }
        return tmpParent as? AddOnRootView
    }

    /**
     * Registers as that root's touch receiver; without an AddOnRootView ancestor, none of the
     * delegated touch handling runs.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        findTouchDelegate()?.touchReceiver = this
    }
}
