/*
 * Hosts a draggable floating agent button inside this container, created through the floatingx
 * scope helper. The UI is created only while the view is attached, has been laid out and holds an
 * enabled config; otherwise any live UI is torn down. The button starts at a position read from
 * AICacheUtils, snaps to a side on release, and is cached again whenever its dock state changes.
 * Dark mode, clicks and drag state reach the UI or the registered listener through the views wired
 * in configureAgentUi.
 */
package com.calverex.smart.panel.common.ai

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.facebook.drawee.view.SimpleDraweeView
import com.calverex.smart.floatingx.assist.FxDisplayMode
import com.calverex.smart.floatingx.assist.helper.FxScopeHelper
import com.calverex.smart.floatingx.listener.IFxTouchListener
import com.calverex.smart.floatingx.listener.IFxViewLifecycle
import com.calverex.smart.floatingx.listener.control.IFxScopeControl
import com.calverex.smart.floatingx.view.FxViewHolder
import com.calverex.smart.panel.common.ai.utils.AICacheUtils
import com.calverex.smart.panel.commons.R
import com.calverex.smart.uispecs.component.dialog.style.dp

class FloatingAgentContainerView : FrameLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    /**
     * The agent UI exists only while this is non-null and enabled; it is replaced through
     * setAgentInfo.
     */
    private var agentConfig: FloatingAgentConfig? = null

    /**
     * Set by the first onLayout. Creation waits for it because the fallback y is computed from
     * height, which is zero before layout.
     */
    private var hasFirstLayout = false

    /**
     * Should be non-null after agent ui created
     */
    private var activityFx: IFxScopeControl? = null

    /**
     * Created anew in each configureAgentUi, then stopped and cleared in destroyAgentUI.
     */
    private var viewDockMonitor: ViewDockMonitor? = null

    /**
     * Null hides the card entirely; true or false shows it and sets its selected state.
     */
    private var darkMode: Boolean? = null

    private var floatingAgentClickListener: FloatingAgentListener? = null

    /**
     * Create view for agent
     */
    @SuppressLint("ClickableViewAccessibility")
    fun createAgentUi(agentConfig: FloatingAgentConfig): IFxScopeControl {
        val floatingSize =
            context.resources.getDimensionPixelSize(R.dimen.ai_floating_size)

        // Default space kept below the floating view
        val bottomSize = dp(108)
        // Fallback x when no position is cached: the edge margin from the left side.
        val xInitMax = EDGE_MARGIN_DP.toFloat()

        // Cache value from last location time
        val aiFloatingXLocation = AICacheUtils.instance.getAIFloatingXLocation()

        var xValueFloat = aiFloatingXLocation.first
        var yValueFloat = aiFloatingXLocation.second

        // Float.MIN_VALUE in either coordinate counts as no saved value. The y fallback sits
        // floatingSize plus bottomSize above the bottom, so height 2000, floatingSize 150 and
        // bottomSize 300 give 1550.
        if (xValueFloat == Float.MIN_VALUE) {
            xValueFloat = xInitMax
        }

        if (yValueFloat == Float.MIN_VALUE) {
            yValueFloat = (height - floatingSize - bottomSize).toFloat()
        }

        val touchListener: IFxTouchListener = object : IFxTouchListener {
            override fun onDown() {
                super.onDown()
                // Stops parent views from intercepting the drag; onUp releases this again.
                this@FloatingAgentContainerView.requestDisallowInterceptTouchEvent(true)
                floatingAgentClickListener?.onFloatingAgentDragStateChanged(true)
            }

            override fun onUp() {
                super.onUp()
                this@FloatingAgentContainerView.requestDisallowInterceptTouchEvent(false)

                val location = intArrayOf(0, 0)
                viewDockMonitor?.getViewRelativePosition(location)

                val x = location[0]
                val y = location[1]

                // Snap to the nearest horizontal edge
                val targetX = when {
                    // With width 1080 and floatingSize 150, x of 300 is below 465 and snaps to the
                    // left margin. An x of 600 is below 930 and goes to 930 minus the margin. An x
                    // of 930 or more sits flush at 930, and an x of 0 or less sits flush at 0.
                    x <= 0 -> 0

                    x < width / 2 - floatingSize / 2 -> EDGE_MARGIN_DP

                    x < width - floatingSize -> width - floatingSize - EDGE_MARGIN_DP

                    else -> width - floatingSize
                }

                // Animated move to the snapped x with y unchanged; the drag-end callback fires
                // after it.
                activityFx?.configControl?.moveLocation(targetX, y, true)
                floatingAgentClickListener?.onFloatingAgentDragStateChanged(false)
            }
        }

        val lifecycleListener: IFxViewLifecycle =
            object : IFxViewLifecycle {
                // Each time the floating window becomes visible, it returns to the cached position
                // without animation, using the same fallbacks as at creation.
                override fun windowsVisibility(visibility: Int) {
                    super.windowsVisibility(visibility)
                    if (visibility == View.VISIBLE) {
                        val aiFloatingXLocation =
                            AICacheUtils.instance.getAIFloatingXLocation()

                        var xValueFloat = aiFloatingXLocation.first
                        var yValueFloat = aiFloatingXLocation.second

                        if (xValueFloat == Float.MIN_VALUE) {
                            xValueFloat = xInitMax
                        }

                        if (yValueFloat == Float.MIN_VALUE) {
                            yValueFloat = (height - floatingSize - bottomSize).toFloat()
                        }

                        activityFx?.move(
                            xValueFloat,
                            yValueFloat,
                            false
                        )
                    }
                }
            }

        // Starts at the cached or fallback position, inflates view_ai_floating and passes dp(75)
        // as the first border margin.
        val scopeHelper =
            FxScopeHelper.Builder() /*
                     * 初始坐标
                     */.setXY(xValueFloat, yValueFloat)
                .setLayout(R.layout.view_ai_floating)
                .setBorderMargin(dp(75).toFloat(), 0f, 0f, 0f)
                .setEnableLog(true, "activityFx")
                .build() as FxScopeHelper


        val agentUi = scopeHelper.toControl(this)

        // Library rebound and edge adsorption are off because the touch listener's onUp snaps to
        // the edges itself.
        agentUi.configControl.apply {
            setEnableEdgeRebound(false)
            setEnableEdgeAdsorption(false)
            setDisplayMode(FxDisplayMode.Normal)
        }

        agentUi.show()
        // Views are wired after show, inside the holder callback, because the handles, listeners
        // and dock monitor all need the inflated holder.
        agentUi.updateViewContent { holder ->
            configureAgentUi(
                agentConfig,
                agentUi,
                lifecycleListener,
                touchListener,
                holder
            )
        }

        return agentUi
    }

    /**
     * Cancels the floating view and stops the dock monitor; callers clear activityFx themselves.
     */
    fun destroyAgentUI(agentUi: IFxScopeControl) {
        agentUi.cancel()
        viewDockMonitor?.stopMonitor()
        viewDockMonitor = null
    }

    /**
     * Runs on attach, after every layout and after a config change. The null check stops repeated
     * layouts from creating a second UI. Any state other than attached, laid out and enabled falls
     * through to teardown.
     */
    fun mayUpdateAgentUi() {
        if (isAttachedToWindow && hasFirstLayout) {
            agentConfig?.takeIf { it.enabled }?.let { config ->
                if (activityFx == null) {
                    activityFx = createAgentUi(config)
                }
                return
            }
        }
        //May need destroy the ui
        activityFx?.let {
            destroyAgentUI(it)
            activityFx = null
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        mayUpdateAgentUi()
    }

    /**
     * Detaching tears down any live UI; a later attach and layout can create it again.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        activityFx?.let {
            destroyAgentUI(it)
            activityFx = null
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        hasFirstLayout = true
        mayUpdateAgentUi()
    }

    private fun configureAgentUi(
        config: FloatingAgentConfig,
        agentUi: IFxScopeControl,
        lifecycleFx: IFxViewLifecycle,
        listener: IFxTouchListener,
        holder: FxViewHolder
    ) {
        val left_handle = holder.getView<View>(R.id.left_handle)
        val right_handle = holder.getView<View>(R.id.right_handle)

        val image_default = holder.getView<SimpleDraweeView>(R.id.ivDefault)
        val left_collapse = holder.getView<View>(R.id.left_collapse)
        val right_collapse = holder.getView<View>(R.id.right_collapse)
        val card_item = holder.getView<View>(R.id.cardItemFx)
        card_item.requestLayout()

        // On each dock change, the default icon gives way to the collapse view of the docked side,
        // and the position is then cached.
        viewDockMonitor = ViewDockMonitor(
            holder.getView(R.id.cardItemFx),
            object : ViewDockMonitor.ViewDockListener {
                override fun onDockChanged(dockState: Int, viewLocation: IntArray) {
                    when (dockState) {
                        // Any other state shows the default icon.
                        ViewDockMonitor.DockState.DOCK_LEFT, ViewDockMonitor.DockState.DOCK_RIGHT -> {
                            // When the view is docked to the left or right, show the collapse button.
                            image_default.visibility = View.GONE
                            left_collapse.visibility =
                                if (dockState == ViewDockMonitor.DockState.DOCK_LEFT) View.VISIBLE else View.GONE
                            right_collapse.visibility =
                                if (dockState == ViewDockMonitor.DockState.DOCK_RIGHT) View.VISIBLE else View.GONE
                        }

                        else -> {
                            image_default.visibility = View.VISIBLE
                            left_collapse.visibility = View.GONE
                            right_collapse.visibility = View.GONE
                        }

                    }
                    saveLastLocation()
                }
            }).also { it.startMonitor() }

        // Applies the current dark mode to the fresh views; the card stays hidden until
        // setDarkMode receives a non-null value.
        updateDarkMode(darkMode, holder)

        image_default.setOnClickListener {
            floatingAgentClickListener?.onFloatingAgentClick(config)
        }

        val info = config.info

        val icon = info?.icon

        // An empty or missing icon leaves the image the layout supplies.
        if (!TextUtils.isEmpty(icon)) {
            image_default.setImageURI(icon)
        }

        left_handle.setOnClickListener {
            // Shifts the view right by the edge margin from its monitored position, animated. It
            // caches that spot minus this container's screen offset.
            val monitor = viewDockMonitor ?: return@setOnClickListener

            val location = intArrayOf(0, 0)
            getLocationOnScreen(location)

            val location2 = intArrayOf(0, 0)
            monitor.getViewRelativePosition(location2)
            location2[0] += EDGE_MARGIN_DP

            agentUi.move(location2[0].toFloat(), location2[1].toFloat(), true)
            AICacheUtils.instance.setAIFloatingXLocation(
                location2[0] - location[0].toFloat(),
                location2[1] - location[1].toFloat()
            )
        }
        // Mirrors the left handle but shifts left by the margin.
        right_handle.setOnClickListener {
            val monitor = viewDockMonitor ?: return@setOnClickListener

            val location = intArrayOf(0, 0)
            getLocationOnScreen(location)

            val location2 = intArrayOf(0, 0)
            monitor.getViewRelativePosition(location2)
            location2[0] -= EDGE_MARGIN_DP

            agentUi.move(location2[0].toFloat(), location2[1].toFloat(), true)
            AICacheUtils.instance.setAIFloatingXLocation(
                location2[0] - location[0].toFloat(),
                location2[1] - location[1].toFloat()
            )
        }

        // Listeners are attached last, after the dock monitor and handles exist.
        agentUi.configControl.addViewLifecycleListener(lifecycleFx)
        agentUi.configControl.setTouchListener(listener)
    }

    /**
     * Caches the card position relative to this container's on-screen origin; does nothing when no
     * monitor is active.
     */
    private fun saveLastLocation() {
        val monitor = viewDockMonitor ?: return
        val location = intArrayOf(0, 0)
        this.getLocationOnScreen(location)

        val relativePosition = intArrayOf(0, 0)
        monitor.getViewRelativePosition(relativePosition)
        val relativeX = relativePosition[0] - location[0]
        val relativeY = relativePosition[1] - location[1]
        AICacheUtils.instance.setAIFloatingXLocation(
            relativeX.toFloat(), relativeY.toFloat()
        )
    }

    /**
     * A changed config, compared with equals, rebuilds the UI when attached. When detached, it is
     * only stored and used on the next attach and layout.
     */
    fun setAgentInfo(info: FloatingAgentConfig?) {
        if (agentConfig != info) {
            agentConfig = info
            if (isAttachedToWindow) {
                activityFx?.let {
                    destroyAgentUI(it)
                    activityFx = null
                }
                mayUpdateAgentUi()
            }
        }
    }

    fun setDarkMode(darkMode: Boolean?) {
        if (this.darkMode != darkMode) {
            this.darkMode = darkMode
            // Updates only a live UI; otherwise configureAgentUi applies the value when it runs.
            activityFx?.updateViewContent { holder -> updateDarkMode(darkMode, holder) }
        }
    }

    private fun updateDarkMode(darkMode: Boolean?, view: FxViewHolder) {
        val contentView = view.getView<View>(R.id.cardItemFx)
        if (darkMode != null) {
            contentView.visibility = View.VISIBLE
            contentView.isSelected = darkMode
        } else {
            contentView.visibility = View.GONE
        }
    }

    fun setOnAgentClickListener(listener: FloatingAgentListener) {
        this.floatingAgentClickListener = listener
    }

    @Suppress("MemberVisibilityCanBePrivate")
    interface FloatingAgentListener {

        fun onFloatingAgentClick(config: FloatingAgentConfig)

        fun onFloatingAgentDragStateChanged(isDragging: Boolean)
    }

    companion object {

        /**
         * Horizontal gap from dp(15) kept between a snapped view and the container side.
         */
        private val EDGE_MARGIN_DP = dp(15)
    }
}
