/*
 * Decides whether the app should show split (embedded activity) layouts and whether it is running
 * on an unfolded large-screen foldable, and measures windows to size split pages. Window bounds
 * come from WindowMetricsCalculator, with ThingPadUtil's display size as a fallback and a
 * reference for correction. onHomeCreated starts the work: it initialises fold detection, starts a
 * window-layout collector on the home activity, registers callbacks that do the same for later
 * foldable activities, and calls LargeScreen.modeChanged whenever the split flag changes. The
 * foldable and _split flows are process-wide state shared by every caller. The SplitRuleContainer
 * overrides forward to whatever ruleContainer holds.
 */
package com.calverex.basic.split

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle

import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.window.embedding.SplitController
import androidx.window.layout.WindowInfoTracker
import androidx.window.layout.WindowLayoutInfo
import androidx.window.layout.WindowMetrics
import androidx.window.layout.WindowMetricsCalculator

import com.calverex.basic.fold.FoldDevicesUtils
import com.calverex.basic.pad.ThingPadUtil
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.sec.storage.ThingSecurityPreferenceGlobalUtil
import com.calverex.smart.api.router.UrlBuilder
import com.calverex.smart.basic.wrapper.R
import com.calverex.smart.common.ktx.getIntKv
import com.calverex.smart.common.ktx.getResBool
import com.calverex.smart.common.ktx.resolveActivity
import com.calverex.smart.common.ktx.simpleStart
import com.calverex.smart.thingpackconfig.PackConfig

import kotlin.math.abs

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

/**
 * Singleton, so the flags below are shared by every activity that calls in.
 */
@SuppressLint("RestrictedApi")
object ThingSplitController : SplitRuleContainer {

    /**
     * Key of a local int setting read by isSupportSplit: 0 follows the pack config and platform
     * support, 1 allows split when they allow it, and any other value turns split off.
     */
    const val SPLIT_SWITCH = "app_support_split_window"

    @JvmStatic
    fun getCurrentWindowSize(context: Context): WindowMetrics {
        // A context that does not resolve to an activity is rejected with IllegalArgumentException
        // rather than measured.
        val activity = context.resolveActivity()
            ?: throw IllegalArgumentException(
                context::class.qualifiedName + " is not activity"
            )
        return getCurrentWindowSize(activity)
    }

    @JvmStatic
    fun getFullWindowSize(context: Context): WindowMetrics {
        val activity = context.resolveActivity()
            ?: throw IllegalArgumentException(
                context::class.qualifiedName + " is not activity"
            )
        return getFullWindowSize(activity)
    }


    @JvmStatic
    fun getCurrentWindowSize(activity: Activity): WindowMetrics {
        try {
            // Bounds of the window the activity currently occupies, which can be smaller than the
            // display.
            val windowMetrics =
                WindowMetricsCalculator.getOrCreate().computeCurrentWindowMetrics(
                    activity
                )
            val windowSize = windowMetrics.bounds
            L.d(
                "LargeScreen",
                "getCurrentWindowSize, size safe area " + windowSize.height() + "," + windowSize.width() + ", " + activity.javaClass.name
            )
            return windowMetrics
        } catch (e: java.lang.Exception) {
            L.e("LargeScreen", " getCurrentWindowSize error:${e.message}  ")
            // If the calculator throws, a rect at the origin is built from ThingPadUtil's display
            // size (index 0 width, index 1 height), with no insets given.
            val displayScreenSize = ThingPadUtil.getDisplayScreenSize(activity)
            return WindowMetrics(
                Rect(
                    0,
                    0,
                    displayScreenSize.get(0).toInt(),
                    displayScreenSize.get(1).toInt(),
                )
            )
        }
    }


    /**
     * 获取全屏的窗口大小
     */
    @JvmStatic
    fun getFullWindowSize(activity: Activity): WindowMetrics {
        try {
            // Display size is read first because it is both the fallback and the reference for
            // correcting the calculator's result below.
            val displayScreenSize = ThingPadUtil.getDisplayScreenSize(activity)
            var sizeRes = WindowMetrics(
                Rect(
                    0,
                    0,
                    displayScreenSize.get(0)
                        .toInt(),
                    displayScreenSize.get(1)
                        .toInt(),
                ),
                WindowInsetsCompat.Builder().build()
            )
            try {
                // Maximum window metrics replace the display-size rect when available; a failure
                // is logged and the display-size rect is kept.
                val windowMetrics =
                    WindowMetricsCalculator.getOrCreate().computeMaximumWindowMetrics(
                        activity
                    )
                sizeRes = windowMetrics
            } catch (e: Exception) {
                L.e("LargeScreen", " getFullWindowSize error:${e.message}  ")
                // ignore
            }
            val windowSize = sizeRes.bounds
            L.d(
                "LargeScreen",
                "getFullWindowSize, size safe area " + windowSize.height() + "," + windowSize.width() + ", " + activity.javaClass.name
            )

            // The calculator's width is kept only within 10 px of the display width, otherwise the
            // display width is used; height always comes from the display size. Example: metrics
            // width 2200 against display 2208 keeps 2200, metrics 1100 against 2208 gives 2208.
            val width = windowSize.width()
            val height = displayScreenSize.get(1).toInt()
            val desireWidth =
                if (abs(width - displayScreenSize.get(0).toInt()) <= 10) width else displayScreenSize.get(0)
                    .toInt()
            val map = sizeRes.bounds

            // Only right and bottom are replaced; left and top stay as the metrics reported them,
            // and the insets are carried over.
            map.right = desireWidth
            map.bottom = height
            sizeRes = WindowMetrics(
                map,
                sizeRes.getWindowInsets()
            )
            L.d(
                "LargeScreen",
                "getFullWindowSize , sizeRes last height:${sizeRes.bounds
                    .height()}, width:${sizeRes.bounds
                    .width()} } , "
            )
            return sizeRes
        } catch (e: Exception) {
            log("getFullWindowSize error:${e}")
            // Any failure yields a 1x1 rect, so callers that divide by the width get no zero.
            return WindowMetrics(Rect(0, 0, 1, 1), WindowInsetsCompat.Builder().build())
        }
    }

    @JvmStatic
    fun getSplitPageWidth(activity: Activity): Float {
        val windowMetrics2 = getFullWindowSize(activity)
        val windowScreenSize = ThingPadUtil.getWindowScreenSize(activity)
        val windowScreenWidth = windowScreenSize.get(0).toInt()
        val width = windowMetrics2.bounds.width()
        // The full-window width is replaced by ThingPadUtil's window width when the two differ by
        // more than 100 px.
        val pageWidth = if (abs(width - windowScreenWidth) <= 100) width
        else windowScreenWidth
        val height = windowMetrics2.bounds.height()
        // The shorter side sets the page width: half of it on a foldable, 9/16 of it otherwise.
        // Example: a 2560x1600 pad gives 1600 * 9 / 16 = 900; a foldable at 2208x1768 gives 884.
        var min = pageWidth.coerceAtMost(height)
        return if (foldable.value) {
            min * 1.0f / 2
        } else {
            min * 9 * 1.0f / 16
        }
    }

    @JvmStatic
    fun getSplitRatio(activity: Activity): Float {
        val windowMetrics2 = getFullWindowSize(activity)
        // On a foldable the ratio is half the width over the width, i.e. 0.5. Otherwise it is
        // height * 9 / 16 over width: 2560x1600 gives 900 / 2560 ≈ 0.35, and 1600x2560 gives 1440
        // / 1600 = 0.9.
        val splitPageWidth = if (foldable.value) {
            windowMetrics2.bounds.width() * 1.0f / 2
        } else {
            val height = windowMetrics2.bounds.height() * 9 * 1.0f / 16
            height * 1.0f
        }
        //计算分屏比例
        val splitRatio =
            splitPageWidth / windowMetrics2.bounds.width()
        // A tall, narrow window can push the ratio past 1, e.g. 1000x2000 gives 1125 / 1000; 0.5
        // is returned instead.
        if (splitRatio > 1) {
            return 0.5f
        } else return splitRatio

    }


    /**
     * True while FoldDevicesUtils reports a large-screen fold for the activity being checked;
     * written by the layout collector and by the calibration job.
     */
    private val foldable = MutableStateFlow(false)

    /**
     * Last computed split decision. Only isSupportSplit writes it, and it is exposed read-only as
     * supportSplit.
     */
    private val _split = MutableStateFlow(false)

    /**
     * Unfolded large screen without split; recomputed together with foldable.
     */
    private var foldableLargeScreen = false

    /**
     * Target of every interception call below; starts as NoSplit until something assigns another
     * container.
     */
    var ruleContainer: SplitRuleContainer = NoSplit

    @JvmStatic
    fun isFoldable() = foldable.value

    @JvmStatic
    fun isFoldableLargeScreen() = foldableLargeScreen

    @JvmStatic
    fun isSplitConfigOk(context: Context): Boolean {
        // Split needs both the pack config switch (with the resource bool as default) and the
        // window library reporting SPLIT_AVAILABLE.
        val supportSplitWindow = PackConfig.getBoolean(
            "is_support_split_window",
            R.bool.is_support_split_window.getResBool()
        )
        if (!supportSplitWindow) {
            return false
        }
        return SplitController.getInstance(context)
            .splitSupportStatus == SplitController.SplitSupportStatus.SPLIT_AVAILABLE
    }

    @JvmStatic
    fun isSplitMode() = _split.value

    @JvmStatic
    fun isSupportSplit(context: Context): Boolean {
        // Setting 0 defers to isSplitConfigOk, setting 1 still requires isSplitConfigOk, and any
        // other value disables split.
        val localConfigKv = SPLIT_SWITCH.getIntKv(0)
        val supportEmbed = if (localConfigKv == 0) {
            isSplitConfigOk(context)
        } else if (isSplitConfigOk(context)) localConfigKv == 1
        else false
        var activity = context.resolveActivity()
        if (activity is FragmentActivity) {
            activity.lifecycleScope.launch {
                _split.emit(
                    supportEmbed && (ThingPadUtil.isPadLandScapeMode() || foldable.value)
                )
            }
        }
        log("support embed:$supportEmbed, is pad:${ThingPadUtil.isPad()}, foldable:${foldable.value}")
        return _split.value
    }

    @JvmStatic
    fun onHomeCreated(activity: FragmentActivity) {
        // Fold detection is initialised before the layout collector asks FoldDevicesUtils for fold
        // state.
        FoldDevicesUtils.init(activity)
        onWindowLayoutInfoChange(activity)
        activity.lifecycleScope.launch {
            try {
                // Mode is applied once up front. After that, collection restarts on every resume,
                // with lastSplitStatus reseeded from _split. The StateFlow's first replayed value
                // therefore matches and does not trigger modeChanged; only a change seen while
                // resumed does.
                LargeScreen.modeChanged(activity)
                activity.lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                    var lastSplitStatus = _split.value
                    supportSplit.collectLatest {
                        log("supportSplit change $it")
                        if (lastSplitStatus != it) {
                            lastSplitStatus = it
                            // mode change
                            LargeScreen.modeChanged(activity)

                        }
                    }
                }
            } catch (e: Exception) {
                log("onHomeCreated init mode Exception ${e.message}")
            }

        }

        // Applies to activities created after registration: on fold devices, FragmentActivities
        // are calibrated from the stored flag before creation and get their own layout collector
        // once created. The platform invokes onActivityPreCreated only on API 29 and above.
        val listener = object : Application.ActivityLifecycleCallbacks {
            override fun onActivityPreCreated(activity: Activity, savedInstanceState: Bundle?) {
                if (FoldDevicesUtils.isFoldDevice()) {
                    if (activity is FragmentActivity) {
                        calibrateFoldableLargeScreen(activity)
                    }
                }
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                if (FoldDevicesUtils.isFoldDevice()) {
                    if (activity is FragmentActivity) {
                        onWindowLayoutInfoChange(activity)
                    }
                }
            }

            override fun onActivityStarted(activity: Activity) {
            }

            override fun onActivityResumed(activity: Activity) {
            }

            override fun onActivityPaused(activity: Activity) {

            }

            override fun onActivityStopped(activity: Activity) {
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            }

            override fun onActivityDestroyed(activity: Activity) {
            }

        }
        activity.application.registerActivityLifecycleCallbacks(listener)
    }

    private fun onWindowLayoutInfoChange(act: FragmentActivity) {
        // On each resume a pending calibration job is cancelled, because live window layout info
        // now drives the fold state. distinctUntilChanged skips repeated identical layouts.
        act.simpleStart {
            act.lifecycleScope.launch {
                act.lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                    calibrateFoldableLargeScreenJob?.cancel()
                    calibrateFoldableLargeScreenJob = null
                    try {
                        WindowInfoTracker.getOrCreate(act).windowLayoutInfo(act)
                            .distinctUntilChanged().collect { info: WindowLayoutInfo ->
                                val isLaScreen = FoldDevicesUtils.isFoldLargeSrceenDevice(act)
                                L.i(
                                    "LargeScreen",
                                    "onWindowLayoutInfoChange, isLaScreen:$isLaScreen , act:${act.javaClass.name}"
                                )
                                val foldLast = foldable.value
                                // Split is read before foldable is updated, and recomputed through
                                // isSupportSplit only when the device is now foldable and split
                                // was not already on.
                                var split = isSplitMode()
                                foldable.emit(isLaScreen)
                                if (foldable.value) {
                                    // Stored flag is only ever set to true here.
                                    // calibrateFoldableLargeScreen reads it for later activities
                                    // before their layout info arrives.
                                    ThingSecurityPreferenceGlobalUtil.set(
                                        "is_foldable_device", true
                                    )
                                    if (!split) {
                                        split = ThingSplitController.isSupportSplit(act)
                                    }
                                }
                                foldableLargeScreen = foldable.value && !split
                                L.i(
                                    "LargeScreen",
                                    "onWindowLayoutInfoChange," +
                                            "split:$split, isfold: ${foldable.value} ," +
                                            "foldableLargeScreen:$foldableLargeScreen"
                                )
                                // modeChanged runs only when the foldable state actually flipped
                                // and split is off.
                                if (foldLast != foldable.value) {
                                    if (!split) {
                                        LargeScreen.modeChanged(act)
                                    }
                                }
                            }
                    } catch (e: Exception) {
                        log("other activity Created init mode Exception ${e.message}")
                    }
                }
            }
        }
    }

    /**
     * Read-only view of _split; being a StateFlow, it conflates equal consecutive values.
     */
    val supportSplit: Flow<Boolean> = _split

    internal fun log(message: String) = L.i("ThingSplitController", message)

    override fun interceptNewIntent(intent: Intent, top: Int): Boolean {
        // Each SplitRuleContainer call is delegated unchanged to the current ruleContainer.
        return ruleContainer.interceptNewIntent(intent, top)
    }

    override fun canFinish(): Boolean = ruleContainer.canFinish()

    override fun destroy() {
        ruleContainer.destroy()
    }

    override fun interceptStartActivity(
        intent: Intent,
        requestCode: Int,
        bundle: Bundle?
    ): Boolean {
        return ruleContainer.interceptStartActivity(intent, requestCode, bundle)
    }

    override fun interceptRouter(origin: UrlBuilder): UrlBuilder =
        ruleContainer.interceptRouter(origin)

    /**
     * Handle to the latest calibration, so each new pre-create cancels the previous one and the
     * layout collector can cancel it on resume.
     */
    private var calibrateFoldableLargeScreenJob: Job? = null
    private fun calibrateFoldableLargeScreen(act: FragmentActivity) {
        calibrateFoldableLargeScreenJob?.cancel()
        calibrateFoldableLargeScreenJob = null
        calibrateFoldableLargeScreenJob = act.lifecycleScope.launch {
            try {
                // Acts only once an earlier layout pass has stored is_foldable_device. It gives a
                // new activity its fold state at creation, using the same update and modeChanged
                // rule as the layout collector.
                val isFoldable = ThingSecurityPreferenceGlobalUtil.getBoolean(
                    "is_foldable_device"
                )
                if (isFoldable) {
                    val isLaScreen = FoldDevicesUtils.isFoldLargeSrceenDevice(act)
                    val foldLast = foldable.value
                    foldable.emit(isLaScreen)
                    val split = isSplitMode()
                    foldableLargeScreen = foldable.value && !split
                    L.d(
                        "LargeScreen",
                        "calibrateFoldableLargeScreen " +
                                "onWindowLayoutInfoChange,split:$split, isfold ${foldable.value} ," +
                                "foldableLargeScreen:$foldableLargeScreen"
                    )
                    if (foldLast != foldable.value) {
                        if (!split) {
                            LargeScreen.modeChanged(act)
                        }
                    }
                }
            } catch (e: Exception) {
                log("calibrate   mode Exception ${e.message}")
            }
        }
    }
}
