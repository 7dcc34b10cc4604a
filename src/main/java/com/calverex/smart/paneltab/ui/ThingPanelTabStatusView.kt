/*
 * Shows one of three state layouts (loading animation, error with retry button, or empty-state
 * image) inside a FrameLayout that holds at most one child at a time. Each show method swaps in
 * its layout only when that layout is not already the first child: it clears all children, adds
 * the layout, fills in its content and makes it visible. The hide methods only set their own
 * layout to GONE, and hideLoading also stops the animation. Because construction calls
 * showLoading, a new view is visible and animating until a caller hides it or replaces it.
 */
package com.calverex.smart.paneltab.ui

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.calverex.smart.panelcaller.R
import com.calverex.smart.paneltab.api.IThingPanelTabStatusView
import com.calverex.smart.paneltab.utils.panelI
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.theme.core.extension.AppUiMode
import com.calverex.smart.theme.util.NightModeUtil

class ThingPanelTabStatusView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes),
    IThingPanelTabStatusView {

    /**
     * Inflated with attachToRoot false, so only the show methods decide when it is added; the lazy
     * delegate builds each layout once and reuses it across swaps.
     */
    private val loadingView: View by lazy {
        LayoutInflater.from(context).inflate(R.layout.paneltab_loading_ui, this, false)
    }

    private val exceptionView: View by lazy {
        LayoutInflater.from(context).inflate(R.layout.paneltab_exception_ui, this, false)
    }

    private val emptyView: View by lazy {
        LayoutInflater.from(context).inflate(R.layout.paneltab_empty_ui, this, false)
    }

    /**
     * Starts in the loading state, so the view appears with the animation running before any
     * caller acts.
     */
    init {
        showLoading()
    }

    /**
     * 判断当前App是否夜间模式
     * 模式为3时以系统夜间模式为准
     */
    private fun isAppCurrentDark(): Boolean {
        return when (ThingTheme.getAppUiMode()) {
            AppUiMode.MODE_FOLLOW_SYSTEM -> NightModeUtil.isSystemNightYesMode()
            // Any other mode counts as light.
            AppUiMode.MODE_DARK -> true
            else -> false
        }
    }

    override fun hideEmptyDrawable() {
        emptyView.visibility = View.GONE
    }

    override fun hideException() {
        panelI(TAG, "hideException")
        exceptionView.visibility = View.GONE
    }

    override fun hideLoading() {
        panelI(TAG, "hideLoading")
        // Clearing the animation before hiding keeps the translate animation from running on an
        // invisible view.
        loadingView.findViewById<View>(R.id.paneltab_animation_view).clearAnimation()
        loadingView.visibility = View.GONE
    }

    override fun showEmptyDrawable(drawable: Drawable) {
        // Compared by identity with the first child; since every show method removes all views
        // before adding its own, the container holds a single state layout, and this skips
        // re-adding one already shown.
        if (emptyView != getChildAt(0)) {
            removeAllViews()
            addView(emptyView)
        }
        emptyView.findViewById<ImageView>(R.id.paneltab_empty_iv).setImageDrawable(drawable)
        emptyView.visibility = View.VISIBLE
        visibility = View.VISIBLE
    }

    override fun showException(
        errorCode: String, errorMsg: String, retryCallback: () -> Boolean
    ) {
        panelI(TAG, "showException")
        if (exceptionView != getChildAt(0)) {
            removeAllViews()
            addView(exceptionView)
        }

        // Message and code are joined with no separator, e.g. "Timeout" and "E01" give
        // "TimeoutE01".
        exceptionView.findViewById<TextView>(R.id.paneltab_exception_content).text =
            "$errorMsg$errorCode"

        // 添加重试点击
        exceptionView.findViewById<TextView>(R.id.paneltab_exception_button)
            .setOnClickListener {
                // The callback's return decides the next state: false switches to loading, true
                // keeps the error layout; each call replaces the listener, so only the latest
                // callback runs.
                retryCallback.invoke().let { retry ->
                    when (retry) {
                        false -> showLoading()
                        else -> {}
                    }
                }
            }

        exceptionView.visibility = View.VISIBLE
    }

    override fun showLoading() {
        panelI(TAG, "showLoading")
        val aniView = loadingView.findViewById<View>(R.id.paneltab_animation_view)
        // 如果不是第一个view，移除掉，处理重复添加view
        if (loadingView != getChildAt(0)) {
            panelI(TAG, "remove and showLoading...")
            removeAllViews()
            // 背景按照模式设置一次
            aniView.setBackgroundResource(
                when (isAppCurrentDark()) {
                    true -> R.drawable.paneltab_blur_dark
                    else -> R.drawable.paneltab_blur_light
                }
            )
            // Added with MATCH_PARENT params, unlike the empty and error layouts, which are added
            // with default params.
            addView(
                loadingView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            )
        }
        // 重新开始动画
        aniView.clearAnimation()
        // The animation resource is reloaded on every call, so the animation always restarts from
        // its beginning.
        aniView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.paneltab_translate_xy))
        loadingView.visibility = View.VISIBLE
        visibility = View.VISIBLE
    }

    companion object {
        private const val TAG = "ThingPanelTabStatusView"
    }
}
