package com.calverex.smart.login.core.a11y

import android.graphics.Rect
import android.view.TouchDelegate
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

/**
 * Accessibility Utility Class
 *
 * Provides unified accessibility capability configuration and tools, including:
 * - Switch State Broadcast
 * - Touch Area Expansion
 * - Real-Time Error Broadcast
 * - Special Status Accessibility Role Declaration
 *
 *
 */
internal object AccessibilityHelper {

    /**
     * Global switch for accessibility capability
     * Default: true (enabled)
     */
    @JvmStatic
    var isFeatureEnabled: Boolean = true

    /**
     * Set switch control accessibility announcement
     *
     * @receiver switch control
     * @param checkedDescriptionResId "On" state description (StringRes)
     * @param uncheckedDescriptionResId "Off" status description (StringRes)
     * @param announceStateChange Whether to broadcast immediately when status changes (default true)
     */
    @JvmStatic
    @JvmOverloads
    fun CompoundButton.setAccessibilityStateAnnouncement(
        @StringRes checkedDescriptionResId: Int,
        @StringRes uncheckedDescriptionResId: Int,
        announceStateChange: Boolean = true,
    ) {
        // With the switch off, no description is set and no listener is installed. Otherwise any
        // checked-change listener set earlier is replaced.
        if (!isFeatureEnabled) return
        // 初始状态
        updateStateDescription(
            checkedDescriptionResId = checkedDescriptionResId,
            uncheckedDescriptionResId = uncheckedDescriptionResId,
        )

        // 状态变化监听
        setOnCheckedChangeListener { buttonView, isChecked ->
            updateStateDescription(
                checkedDescriptionResId = checkedDescriptionResId,
                uncheckedDescriptionResId = uncheckedDescriptionResId,
            )

            // The description is refreshed on every change, but it is only spoken when both the
            // flag and accessibility mode are on.
            if (announceStateChange && isA11yModeEnabled()) {
                val checkedDesc = context.getString(
                    if (isChecked) checkedDescriptionResId else uncheckedDescriptionResId
                )
                buttonView.announceForAccessibility(checkedDesc)
            }
        }
    }

    /**
     * Expand the touch target size of a view
     * Use TouchDelegate to expand the click area without affecting the layout
     *
     * @receiver target view
     * @param extraDp The amount to be enlarged on each side (dp), 0 means no enlarging
     */
    @JvmStatic
    @JvmOverloads
    fun View.expandTouchArea(
        extraDp: Int = 12,
    ) {
        if (!isFeatureEnabled) return

        val density = resources.displayMetrics.density
        // The value is truncated toward zero. For example, 12dp at density 2.75 gives 33px, and
        // 5dp at density 1.5 gives 7px, not 8.
        val extraPx = (extraDp * density).toInt()
        expandTouchAreaPx(
            extraPx = extraPx,
        )
    }

    /**
     * Expand the touch target size of a view (using pixel values)
     *
     * @receiver target view
     * @param extraPx The number of pixels to expand on each side, 0 indicates no expansion
     */
    @JvmStatic
    fun View.expandTouchAreaPx(
        extraPx: Int,
    ) {
        // Zero or negative values do nothing, so the area can only grow.
        if (!isFeatureEnabled || extraPx <= 0) return

        // The first post runs after the view is attached. A view without a ViewGroup parent is
        // left unchanged.
        post {
            val parentGroup = parent as? ViewGroup ?: return@post
            // Wait for the parent's layout so the hit rect is final
            parentGroup.post {
                val rect = Rect()
                getHitRect(rect)
                // Negative insets grow the rect on all four sides. For example, a 100x40 hit rect
                // with 33px becomes 166x106.
                rect.inset(-extraPx, -extraPx)
                // A parent holds a single TouchDelegate, so expanding a second child of the same
                // parent replaces this one. The rect is captured once and does not follow later
                // layout changes.
                parentGroup.touchDelegate = TouchDelegate(rect, this@expandTouchAreaPx)
            }
        }
    }

    /**
     * Real-time broadcasting error text (triggered when error occurs)
     *
     * @receiver error text TextView
     * @param errorMsg error message
     * @param announceImmediately Whether to broadcast immediately (default true)
     */
    @JvmStatic
    @JvmOverloads
    fun TextView.announceError(
        errorMsg: String,
        announceImmediately: Boolean = true,
    ) {
        // With the switch off, only the text is set and visibility is left as it was.
        if (!isFeatureEnabled) {
            text = errorMsg
            return
        }

        text = errorMsg
        visibility = View.VISIBLE

        // Blank messages are still shown but never announced.
        if (announceImmediately && isA11yModeEnabled() && errorMsg.isNotBlank()) {
            announceForAccessibility(errorMsg)
        }
    }

    /**
     * Broadcast error text (StringRes)
     *
     * @receiver error text TextView
     * @param errorMsgResId error message resource ID
     * @param announceImmediately Whether to broadcast immediately (default true)
     */
    @JvmStatic
    @JvmOverloads
    fun TextView.announceError(
        @StringRes errorMsgResId: Int,
        announceImmediately: Boolean = true,
    ) {
        val erroMsg = context.getString(errorMsgResId)
        return announceError(
            errorMsg = erroMsg,
            announceImmediately = announceImmediately,
        )
    }

    /**
     * Clear error text
     *
     * @receiver error text TextView
     */
    @JvmStatic
    fun TextView.clearError() {
        // Runs whatever isFeatureEnabled is set to.
        text = ""
        visibility = View.GONE
    }

    /**
     * Set the element to be recognized as a button role (for special status elements)
     *
     * @receiver target view
     * @param onlyInA11yMode Whether to apply only when accessibility is enabled (default true)
     * @param customDescription custom accessibility description
     */
    @JvmStatic
    @JvmOverloads
    fun View.setAccessibilityAsButton(
        onlyInA11yMode: Boolean = true,
        customDescription: String? = null,
    ) {
        if (!isFeatureEnabled) return

        // With the default onlyInA11yMode, nothing changes unless accessibility mode is already
        // on, including contentDescription.
        if (onlyInA11yMode && !isA11yModeEnabled()) return

        // 设置无障碍描述
        customDescription?.let { contentDescription = it }

        // 声明为按钮
        ViewCompat.setAccessibilityDelegate(
            this,
            object : AccessibilityDelegateCompat() {
                override fun onInitializeAccessibilityNodeInfo(
                    host: View,
                    info: AccessibilityNodeInfoCompat
                ) {
                    super.onInitializeAccessibilityNodeInfo(host, info)
                    // Accessibility services report the view as a Button. This delegate replaces
                    // any delegate already set on the view.
                    info.setClassName("android.widget.Button")
                    info.isClickable = true
                }
            }
        )
    }

    /**
     * Batch processing of accessibility buttons
     */
    @JvmStatic
    fun setAccessibilityAsButtons(vararg views: View?) {
        // Null entries are skipped. The defaults apply, so views change only in accessibility
        // mode.
        views.filterNotNull()
            .forEach { view -> view.setAccessibilityAsButton() }
    }

    /**
     * Set the element to be recognized as an ImageButton role (for ImageView)
     *
     * @receiver target view
     * @param onlyInA11yMode Whether to apply only when accessibility is enabled (default true)
     * @param customDescription custom description
     */
    @JvmStatic
    @JvmOverloads
    fun View.setAccessibilityAsImageButton(
        onlyInA11yMode: Boolean = true,
        customDescription: String? = null,
    ) {
        if (!isFeatureEnabled) return

        if (onlyInA11yMode && !isA11yModeEnabled()) return

        customDescription?.let { contentDescription = it }

        ViewCompat.setAccessibilityDelegate(
            this,
            object : AccessibilityDelegateCompat() {
                override fun onInitializeAccessibilityNodeInfo(
                    host: View,
                    info: AccessibilityNodeInfoCompat
                ) {
                    super.onInitializeAccessibilityNodeInfo(host, info)
                    // Accessibility services report the view as an ImageButton. Any existing
                    // delegate on the view is replaced.
                    info.setClassName("android.widget.ImageButton")
                    info.isClickable = true
                }
            }
        )
    }

    /**
     * Batch processing of accessibility image buttons
     */
    @JvmStatic
    fun setAccessibilityAsImageButtons(vararg views: View?) {
        views.filterNotNull()
            .forEach { view -> view.setAccessibilityAsImageButton() }
    }

    /**
     * Check if accessibility mode is enabled
     *
     * @return Returns true if both the feature switch and LoginA11yUiConfig are enabled
     */
    @JvmStatic
    fun isA11yModeEnabled(): Boolean {
        // Both the local switch and LoginA11yUiConfig must be on.
        return isFeatureEnabled && LoginA11yUiConfig.isEnabled()
    }

    /**
     * Update control status description
     *
     * @receiver switch control
     * @param checkedDescriptionResId "On" state description
     * @param uncheckedDescriptionResId "Off" status description
     */
    private fun CompoundButton.updateStateDescription(
        @StringRes checkedDescriptionResId: Int,
        @StringRes uncheckedDescriptionResId: Int,
    ) {
        // Reads the current isChecked, so it must run after the state has changed.
        val checkedDescription = context.getString(
            if (isChecked) checkedDescriptionResId else uncheckedDescriptionResId
        )
        contentDescription = checkedDescription
    }

}
