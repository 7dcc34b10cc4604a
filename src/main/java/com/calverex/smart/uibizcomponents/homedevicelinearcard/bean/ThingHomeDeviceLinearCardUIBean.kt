/*
 * Binds a linear home device card's state onto the views that an ILargeDeviceCardDescriber
 * exposes, building on the grid card bean. Each overridden property stores its value in its
 * backing field and then pushes it to the matching view; a view the describer returns as null is
 * skipped. initial must run first, because it inflates the recommend item into the describer's
 * recommend container, caches that item's two text views and installs a HomeDeviceFuncAdapter on
 * the function recycler, all of which the later setters reach. The room, status and hide-tag
 * setters share checkHelperView, and the function label's text and icon-font key share
 * setDevFunctionTextUI.
 */
package com.calverex.smart.uibizcomponents.homedevicelinearcard.bean

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.recyclerview.widget.GridLayoutManager

import com.calverex.smart.api.MicroContext
import com.calverex.smart.theme.util.AppUtil
import com.calverex.smart.uibizcomponents.FrescoUtils
import com.calverex.smart.uibizcomponents.api.R
import com.calverex.smart.uibizcomponents.home.devicecard.bean.ThingHomeGridDeviceCardUIBean
import com.calverex.smart.uibizcomponents.homedevicefunction.adapter.HomeDeviceFuncAdapter
import com.calverex.smart.uibizcomponents.homedevicefunction.bean.HomeDeviceFunctionDataBean
import com.calverex.smart.uibizcomponents.homedevicefunction.listener.OnDeviceFunctionClickListener
import com.calverex.smart.uibizcomponents.homedevicelinearcard.ILargeDeviceCardDescriber
import com.calverex.smart.uibizcomponents.homedevicelinearcard.feature.HomeDeviceLinearCardFeatureBean
import com.calverex.smart.uibizcomponents.iconfonts.TypefaceManager
import com.calverex.smart.theme.config.util.ColorUtil
import com.calverex.smart.widget.ThingTextView

class ThingHomeDeviceLinearCardUIBean(
    private val cardDescriber: ILargeDeviceCardDescriber
) : ThingHomeGridDeviceCardUIBean(cardDescriber) {

    /**
     * Each of these three visibility setters stores its value, applies it to its own view and then
     * recomputes the helper view, so the helper always reflects the current state of all three
     * views.
     */
    override var roomViewVisible: Int = View.GONE
        set(value) {
            field = value
            cardDescriber.roomNameView?.visibility = value
            checkHelperView()
        }

    override var statusViewVisible: Int = View.GONE
        set(value) {
            field = value
            cardDescriber.statusView?.visibility = value
            checkHelperView()
        }

    override var devHideTagVisibility: Int = View.GONE
        set(value) {
            field = value
            cardDescriber.hideTagImagerView?.visibility = value
            checkHelperView()
        }

    override var devFunctionTextViewVisible: Int = View.GONE
        set(value) {
            field = value
            cardDescriber.devFuncTextView?.visibility = value
        }
    /**
     * Both the text and the icon-font key rebuild the whole label, so the two can be set in either
     * order and the later call wins.
     */
    override var devFunctionTextViewText: CharSequence? = ""
        set(value) {
            field = value
            setDevFunctionTextUI()
        }

    override var devFunctionTextViewClickListener: View.OnClickListener? = null
        set(value) {
            field = value
            cardDescriber.devFuncTextView?.setOnClickListener(value)
        }
    override var devFunctionTextViewIconFontKey: String = ""
        set(value) {
            field = value
            setDevFunctionTextUI()
        }
    /**
     * These three properties only store their values and do not touch any view.
     */
    override var functionArrowViewVisible: Int = View.GONE
    override var functionArrowViewIconFontKey: String = ""
    override var functionArrowViewClickListener: View.OnClickListener? = null

    /**
     * The recommend container's visibility follows whichever of this text or recommendTypeText was
     * set last. For example, setting this to "Morning" and then setting recommendTypeText to ""
     * hides the container.
     */
    override var recommendSceneViewText: String? = ""
        set(value) {
            field = value
            recommendSceneViewVisible =
                if (value?.isNotEmpty() == true) View.VISIBLE else View.GONE
            // Before initial runs, recommendTextView is still null, so this update does nothing.
            if (cardDescriber.recommendView != null) {
                recommendTextView?.text = value
            }

        }
    override var recommendTypeLogoResId: Int? = 0
        set(value) {
            field = value
            if (cardDescriber.recommendView != null) {
                recommendTypeView?.apply {
                    compoundDrawablePadding =
                        context.resources.getDimensionPixelSize(com.calverex.dimencompat.R.dimen.thing_dp_3)
                    // A null id becomes 0, which clears the start drawable.
                    setCompoundDrawablesRelativeWithIntrinsicBounds(value ?: 0, 0, 0, 0)
                }
            }
        }
    override var recommendTypeText: String? = ""
        set(value) {
            field = value
            recommendSceneViewVisible =
                if (value?.isNotEmpty() == true) View.VISIBLE else View.GONE
            if (cardDescriber.recommendView != null) {
                recommendTypeView?.text = value
            }
        }
    override var recommendTypeBgColor: Int? = 0
        set(value) {
            field = value
            if (cardDescriber.recommendView != null) {
                // A null colour removes the tint instead of applying a colour.
                recommendTypeView?.backgroundTintList =
                    if (value != null) ColorStateList.valueOf(value) else null
            }
        }
    override var recommendViewClickListener: View.OnClickListener? = null
        set(value) {
            field = value
            cardDescriber.recommendView?.setOnClickListener(value)
        }
    override var recommendSceneViewVisible: Int = View.GONE
        set(value) {
            field = value
            cardDescriber.recommendView?.visibility = value
        }

    override var recommendTypeLogoUrl: String? = ""
        set(value) {
            field = value
            if (cardDescriber.recommendView != null) {
                recommendTypeView?.apply {
                    compoundDrawablePadding =
                        context.resources.getDimensionPixelSize(com.calverex.dimencompat.R.dimen.thing_dp_3)
                    // The logo loads asynchronously. On success the bitmap becomes the start
                    // drawable, and on failure the start drawable is cleared. This setter and
                    // recommendTypeLogoResId write the same drawable slot, so whichever sets it
                    // last wins.
                    FrescoUtils.downloadCachedBitmap(
                        context,
                        value ?: "",
                        { bitmap ->
                            setCompoundDrawablesRelativeWithIntrinsicBounds(
                                BitmapDrawable(context.resources, bitmap),
                                null,
                                null,
                                null
                            )
                        },
                        {
                            setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
                        }
                    )
                }
            }
        }

    /**
     * The cast relies on the adapter being the HomeDeviceFuncAdapter installed by initial. While
     * the recycler has no adapter, the call is skipped.
     */
    override var devFunctionRecyclerViewData: List<HomeDeviceFunctionDataBean>? = null
        set(value) {
            field = value
            (cardDescriber.devFuncRecyclerView?.adapter as HomeDeviceFuncAdapter?)?.updateData(field)
        }

    override var devFunctionRecyclerViewVisible: Int = View.GONE
        set(value) {
            field = value
            cardDescriber.devFuncRecyclerView?.visibility = value
        }

    override var deviceFunctionItemClickListener: OnDeviceFunctionClickListener? = null
        set(value) {
            field = value
            (cardDescriber.devFuncRecyclerView?.adapter as HomeDeviceFuncAdapter?)?.setItemClickListener(
                value
            )
        }

    override var deviceFunctionItemTypeface: Typeface? = null
        set(value) {
            field = value
            (cardDescriber.devFuncRecyclerView?.adapter as HomeDeviceFuncAdapter?)?.setTypeface(value)
        }
    /**
     * These two views are taken from the inflated recommend item in initial and stay null until
     * then.
     */
    private var recommendTextView: ThingTextView? = null
    private var recommendTypeView: ThingTextView? = null


    // The status helper view is hidden only when status, room name and hide tag views are all gone.
    private fun checkHelperView() {
        // A null describer view does not compare equal to GONE, so it counts as shown. For
        // example, if status is GONE and the room view is null, the helper becomes VISIBLE.
        if (
            cardDescriber.statusView?.visibility == View.GONE &&
            cardDescriber.roomNameView?.visibility == View.GONE &&
            cardDescriber.hideTagImagerView?.visibility == View.GONE
        ) {
            cardDescriber.statusHelperView?.visibility = View.GONE
        } else {
            cardDescriber.statusHelperView?.visibility = View.VISIBLE
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setDevFunctionTextUI() {
        // The glyph is looked up from the feature bean's icon-font style and the current key. The
        // typeface from the same style is applied so that the glyph renders.
        val iconFontValue = TypefaceManager.instance(MicroContext.getApplication())
            .getIconfontValue(featureBean.iconfontStyle, devFunctionTextViewIconFontKey)

        TypefaceManager.instance(MicroContext.getApplication())
            .getTypeface(featureBean.iconfontStyle)?.also {
                cardDescriber.devFuncTextView?.typeface = it
            }
        cardDescriber.devFuncTextView
            ?: return
        // The label is the text, a space and then the glyph. For example, "More" with the default
        // arrow key shows "More" followed by the arrow glyph.
        cardDescriber.devFuncTextView?.text = "$devFunctionTextViewText $iconFontValue"
    }

    /**
     * Sets the starting state: most parts are hidden and each icon view gets its icon-font key.
     * Setting the function-text key here already runs setDevFunctionTextUI, which reads
     * featureBean.
     */
    override fun initial(context: Context) {
        switchViewVisible = View.GONE

        devFunctionTextViewIconFontKey = "home_card_arrow_down_IC3_N4"
        devFunctionTextViewVisible = View.GONE

        groupIconViewIconFontKey = "home_card_group_IC1_N6"
        groupIconViewVisible = View.GONE

        divideViewIconFontKey = "home_card_line_IC1_N6"
        divideViewVisible = View.GONE

        devFunctionRecyclerViewVisible = View.GONE

        offlineViewIconFontKey = "home_card_bluetooth_IC5_N6"
        // The offline colour is only changed when the feature bean supplies one.
        featureBean.bleOfflineColor?.let {
            offlineViewTextColor = ColorUtil.parseColor(it)
        }
        offlineViewVisible = View.GONE

        devHideTagVisibility = View.GONE

        hideTagDivideViewVisible = View.GONE
        hideTagDivideViewIconFontKey = "home_card_line_IC1_N6"
        val recommendView =
                LayoutInflater.from(context).inflate(R.layout.uibiz_device_recommend_item, null, false)
        recommendTypeView = recommendView.findViewById(R.id.iconView)
        recommendTextView = recommendView.findViewById(R.id.titleView)
        // If the describer has no recommend container, the item is never attached. Its text views
        // are still cached, but the recommend setters skip them because of their null check.
        cardDescriber.recommendView?.let {
            it.visibility = View.GONE
            // The same 16dp dimension is used for both the left and bottom margins of the attached
            // item.
            val padding = context.resources.getDimensionPixelSize(com.calverex.dimencompat.R.dimen.thing_dp_16)
            it.addView(
                    recommendView,
                    FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT).apply {
                        leftMargin = padding
                        bottomMargin = padding
                    }
            )
        }

        cardDescriber.devFuncRecyclerView?.apply {
            // The column count comes from the feature bean: padDevFuncColumn on tablets and
            // devFuncColumn otherwise, each falling back to 4 when null. This cast requires
            // featureBean to be a HomeDeviceLinearCardFeatureBean.
            layoutManager =
                if (AppUtil.isPad()) GridLayoutManager(context, (featureBean as HomeDeviceLinearCardFeatureBean).padDevFuncColumn ?: 4) else GridLayoutManager(context, (featureBean as HomeDeviceLinearCardFeatureBean).devFuncColumn ?: 4)
            overScrollMode = View.OVER_SCROLL_NEVER
            // With nested scrolling turned off, the function grid moves with the surrounding list
            // rather than scrolling by itself.
            isNestedScrollingEnabled = false
            adapter = HomeDeviceFuncAdapter(context)
        }

        cardDescriber.switchOnView?.gravity = Gravity.CENTER
        cardDescriber.switchOffView?.gravity = Gravity.CENTER
        switchLeftViewIconFontKey = "home_card_on_IC1_N6"
        switchRightViewIconFontKey = "home_card_off_IC1_N6"
        // The switch backgrounds are chosen only here, from the dark-mode state at the time
        // initial runs.
        if (isDarkMode()) {
            switchLeftViewBackgroundRes = R.drawable.bg_item_switch_left_dark
            switchRightViewBackgroundRes = R.drawable.bg_item_switch_right_dark
        } else {
            switchLeftViewBackgroundRes = R.drawable.bg_item_switch_left
            switchRightViewBackgroundRes = R.drawable.bg_item_switch_right
        }

        cardDescriber.deviceImageView?.setCornerRadius(8f)
    }
}
