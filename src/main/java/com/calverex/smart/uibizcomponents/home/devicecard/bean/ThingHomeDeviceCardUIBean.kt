/*
 * Binds a home device card's display state to the views supplied by an IDeviceCardDescriber. Most
 * properties keep their value in a backing field, and their setters push it straight to the
 * matching view. Every view access is null-safe, so a card layout that lacks a view just skips
 * that step. A few properties have no custom setter and only hold data for other code to read.
 * Default initializers do not run setters, so the views stay untouched until a property is
 * assigned; initial(context) makes that first pass, and because some visibility setters also
 * rewrite an icon-font key, the order of assignments matters.
 */
package com.calverex.smart.uibizcomponents.home.devicecard.bean

import android.animation.Animator
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt
import com.calverex.smart.api.MicroContext
import com.calverex.smart.common.ktx.dp
import com.calverex.smart.common.ktx.imageviewktx.load
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.theme.util.NightModeUtil
import com.calverex.smart.uispecs.component.util.ViewUtil
import com.calverex.smart.uibizcomponents.api.R
import com.calverex.smart.uibizcomponents.home.devicecard.api.IDeviceCardDescriber
import com.calverex.smart.uibizcomponents.home.devicecard.api.IHomeDeviceCardUIBean
import com.calverex.smart.uibizcomponents.home.devicecard.feature.HomeDeviceCardFeatureBean
import com.calverex.smart.uibizcomponents.homedevicefunction.bean.HomeDeviceFunctionDataBean
import com.calverex.smart.uibizcomponents.homedevicefunction.listener.OnDeviceFunctionClickListener
import com.calverex.smart.uibizcomponents.iconfonts.setIconfont
import com.calverex.smart.theme.config.util.ColorUtil

/**
 * Open so subclasses can extend initial(); the card's views and featureBean all come from
 * cardDescriber, which the instance keeps for its whole life.
 */
open class ThingHomeDeviceCardUIBean(private val cardDescriber: IDeviceCardDescriber) :
    IHomeDeviceCardUIBean {

    //开关控件可见性
    override var switchViewVisible: Int = 0
        set(value) {
            // The one visibility value is applied to the plain switch and to both halves of the
            // split switch, so they are always shown or hidden together.
            field = value
            cardDescriber.switchView?.visibility = value
            cardDescriber.switchOnView?.visibility = value
            cardDescriber.switchOffView?.visibility = value

        }

    //开关控件文字颜色
    @ColorInt
    override var switchViewTextColor: Int = 0
        set(value) {
            field = value
            cardDescriber.switchView?.setTextColor(field)
        }

    //开关按钮控件文字
    override var switchViewIconFontKey: String = ""
        set(value) {
            field = value
            // The glyph is drawn with featureBean.iconfontStyle, so the same key can look
            // different under another feature configuration.
            cardDescriber.switchView?.let {
                it.setIconfont(featureBean.iconfontStyle, field)
            }
            // The accessibility description is reloaded from application resources on every key
            // change, so it stays the same whatever glyph is shown.
            cardDescriber.switchView?.contentDescription =
                MicroContext.getApplication().resources.getString(R.string.device_on_off)
        }

    //开关左UI点击监听
    override var switchLeftViewClickListener: View.OnClickListener? = null
        set(value) {
            field = value
            // The left half is wired to switchOnView, and the right-half listener below goes to
            // switchOffView.
            cardDescriber.switchOnView?.setOnClickListener(field)
        }

    //开关右UI点击监听
    override var switchRightViewClickListener: View.OnClickListener? = null
        set(value) {
            field = value
            cardDescriber.switchOffView?.setOnClickListener(field)
        }

    //开关左UI背景
    override var switchLeftViewBackgroundRes: Int = 0
        set(value) {
            field = value
            cardDescriber.switchOnView?.setBackgroundResource(field)
        }

    //开关右UI背景
    override var switchRightViewBackgroundRes: Int = 0
        set(value) {
            field = value
            cardDescriber.switchOffView?.setBackgroundResource(field)
        }


    //开关左右铺满UI图标
    override var switchCompatResource: Int = 0
        set(value) {
            field = value
            // A value of 0 is ignored rather than clearing the image, so assigning 0 leaves
            // whatever resource was shown before.
            if (0 != value) {
                cardDescriber.switchCompatView?.setImageResource(value)
            }
        }

    //开关左右铺满开关UI可见性
    override var switchCompatVisibility: Int = View.GONE
        set(value) {
            field = value
            cardDescriber.switchCompatView?.let {
                it.visibility = value
                // Hiding the full-width switch also cancels any Animator kept in the view's tag,
                // so an animation does not keep running on a view that is gone; other visibility
                // values leave it alone.
                if (View.GONE == value) {
                    val tag = it.tag
                    if (tag is Animator) {
                        tag.cancel()
                    }
                }
            }
        }

    //开关左右铺满UI点击事件监听
    override var switchCompatClickListener: View.OnClickListener? = null
        set(value) {
            field = value
            cardDescriber.switchCompatView?.setOnClickListener(field)
        }

    override var offlineViewTextColor: Int = 0
        set(value) {
            field = value
            cardDescriber.offlineView?.setTextColor(value)
        }

    //蓝牙设备离线状态UI
    override var offlineViewIconFontKey: String = ""
        set(value) {
            field = value
            cardDescriber.offlineView?.let {
                it.setIconfont(featureBean.iconfontStyle, field)
            }

        }

    //设备离线状态UI
    override var offlineViewVisible: Int = View.GONE
        set(value) {
            field = value
            cardDescriber.offlineView?.visibility = value
            // Showing the offline view always resets its glyph to the bluetooth key, replacing any
            // key set earlier, so a custom offline key must be assigned after the view is made
            // visible.
            if (View.VISIBLE == field) {
                offlineViewIconFontKey = "home_card_bluetooth_IC5_N6"
                cardDescriber.offlineView?.contentDescription =
                    MicroContext.getApplication().resources.getString(R.string.scene_device_offline)
            } else {
                // When the view is not visible its description is cleared, so accessibility
                // services do not announce an offline state that is not on screen.
                cardDescriber.offlineView?.contentDescription = null
            }

        }


    //状态控件可见性
    override var statusViewVisible: Int = View.VISIBLE
        set(value) {
            field = value
            cardDescriber.statusView?.visibility = field
        }

    //状态控件文字颜色
    @ColorInt
    override var statusViewTextColor: Int = 0
        set(value) {
            field = value
            cardDescriber.statusView?.setTextColor(field)
        }

    //状态控件字体类型
    override var statusViewTypeface: Typeface? = null
        set(value) {
            field = value
            cardDescriber.statusView?.typeface = field
        }

    //推荐视图点击监听
    override var recommendViewClickListener: View.OnClickListener? = null

    //开关点击回调
    override var switchViewClickCallback: View.OnClickListener? = null

    //开关点击监听
    override var switchViewClickListener: View.OnClickListener? = null
        set(value) {
            field = value
            cardDescriber.switchView?.setOnClickListener(field)
        }

    //箭头点击回调
    override var functionArrowViewClickCallback: View.OnClickListener? = null

    //箭头点击监听，带防重复点击
    override var functionArrowViewClickListener: View.OnClickListener? = null
        set(value) {
            field = value
            // Null clears the arrow's listener directly, while a non-null listener goes through
            // ViewUtil.preventRepeatedClick instead of setOnClickListener.
            if (field == null) {
                cardDescriber.arrowView?.setOnClickListener(null)
            } else {
                cardDescriber.arrowView?.let {
                    ViewUtil.preventRepeatedClick(it, field!!)
                }
            }

        }

    //群组图标可见性
    override var groupIconViewVisible: Int = View.GONE
        set(value) {
            field = value
            cardDescriber.groupIconView?.visibility = field
        }

    //群组图标点击事件监听
    override var groupIconClickListener: View.OnClickListener? = null
        set(value) {
            field = value
            cardDescriber.groupIconView?.apply {
                setOnClickListener(value)
                // Android's setOnClickListener marks a view clickable even when given null, so
                // clickability is turned off here by hand when the listener is removed.
                value ?: let { isClickable = false}
            }
        }

    //功能按钮列表数据
    override var devFunctionRecyclerViewData: List<HomeDeviceFunctionDataBean>? = null

    //功能按钮列表可见性
    override var devFunctionRecyclerViewVisible: Int = View.GONE

    override var devFunctionTextViewVisible: Int = View.GONE

    override var devFunctionTextViewText: CharSequence? = ""

    override var devFunctionTextViewClickListener: View.OnClickListener? = null

    //功能按钮文本控件的iconfont key
    override var devFunctionTextViewIconFontKey: String = ""

    //功能按钮条目点击事件监听
    override var deviceFunctionItemClickListener: OnDeviceFunctionClickListener? = null

    override var deviceFunctionItemTypeface: Typeface? = null

    override var recommendSceneViewText: String? = ""

    /**
     * 推荐场景类型的icon图标
     */
    override var recommendTypeLogoResId: Int? = 0

    override var recommendTypeLogoUrl: String? = ""

    /**
     * 推荐场景类型文字
     */
    override var recommendTypeText: String? = ""

    override var recommendTypeBgColor: Int? = 0
    /**
     * 推荐场景视图的可见性
     */
    override var recommendSceneViewVisible: Int = View.GONE

    /**
     * 设备图标uri，非空时加载
     */
    override var deviceImageViewIconUri: String?= ""
        set(value) {
            field = value
            // Null and empty strings are skipped, so the previous image stays in place rather than
            // being cleared.
            if (!TextUtils.isEmpty(field)) {
                cardDescriber.deviceImageView?.load(field) {
                    // The placeholder is read at load time, so deviceImageViewPlaceHolder must be
                    // assigned before the uri or the resource for it to apply to that load.
                    placeHolderResId = deviceImageViewPlaceHolder
                    fallbackResId = deviceImageViewPlaceHolder
                }
            }
        }

    /**
     * 设置设备图标资源
     */
    override var deviceImageViewIconRes: Int = 0
    set(value) {
        field = value
        // A resource of 0 is skipped in the same way as an empty uri; whichever of the uri or the
        // resource is assigned last decides the image.
        if (0 != field) {
            cardDescriber.deviceImageView?.load (field){
                placeHolderResId = deviceImageViewPlaceHolder
                fallbackResId = deviceImageViewPlaceHolder
            }
        }
    }

    /**
     * 设备图标占位资源
     */
    override var deviceImageViewPlaceHolder: Int = 0

    /**
     * 设备名称
     */
    override var deviceNameViewText: CharSequence? = ""
        set(value) {
            field = value
            cardDescriber.deviceNameView?.text = field
        }

    /**
     *  设备名称点击事件
     */
    override var deviceNameClickListener: View.OnClickListener? = null
        set(value) {
            field = value
            cardDescriber.deviceNameView?.apply {
                setOnClickListener(field)
                // The same reset as for the group icon: without it the name would stay clickable
                // after its listener is removed.
                field ?: let { isClickable = false }
            }
        }

    /**
     * 状态文字
     */
    override var statusViewText: CharSequence? = ""
        set(value) {
            field = value
            cardDescriber.statusView?.text = field
        }

    /**
     * 房间
     */
    override var roomViewText: CharSequence? = ""
        set(value) {
            field = value
            cardDescriber.roomNameView?.text = field
        }

    /**
     * 房间是否可见
     */
    override var roomViewVisible: Int = View.GONE
        set(value) {
            field = value
            cardDescriber.roomNameView?.visibility = field
        }

    /**
     * 功能箭头是否可见，不可见时宽度压缩为1
     */
    override var functionArrowViewVisible: Int = View.GONE
        set(value) {
            field = value
            // Any value other than VISIBLE, GONE included, leaves the arrow INVISIBLE with
            // width 1, so it keeps a place in the layout instead of being removed.
            if (View.VISIBLE == field) {
                cardDescriber.arrowView?.visibility = View.VISIBLE
                cardDescriber.arrowView?.layoutParams?.width = ViewGroup.LayoutParams.WRAP_CONTENT
            } else {
                cardDescriber.arrowView?.layoutParams?.width = 1
                cardDescriber.arrowView?.visibility = View.INVISIBLE
            }
            // Making the arrow visible always restores the down-arrow glyph, so a custom arrow key
            // has to be set after the visibility, not before.
            if (field == View.VISIBLE) {
                functionArrowViewIconFontKey = "home_card_down_s_IC1_N6"
            }
        }

    /**
     * 设置功能箭头icon字体
     */
    override var functionArrowViewIconFontKey: String = ""
        set(value) {
            field = value
            cardDescriber.arrowView?.let {
                it.setIconfont(featureBean.iconfontStyle, field)
            }
        }

    /**
     * 分隔符是否可见，默认不可见
     */
    override var divideViewVisible: Int = View.GONE
        set(value) {
            field = value
            cardDescriber.dividerView?.visibility = field
            // Showing the divider also re-applies the line glyph, overwriting any other key;
            // hiding it leaves the current key as it is.
            if (field == View.VISIBLE) {
                divideViewIconFontKey = "home_card_line_IC1_N6"
            }
        }
    /**
     * 分隔符字体
     */
    override var divideViewIconFontKey: String = ""
        set(value) {
            field = value
            cardDescriber.dividerView?.let{
                it.setIconfont(featureBean.iconfontStyle, field)
            }
        }
    /**
     * 开关打开状态的icon图标
     */
    override var switchLeftViewIconFontKey: String = ""
        set(value) {
            field = value
            cardDescriber.switchOnView?.let{
                it.setIconfont(featureBean.iconfontStyle, field)
            }
        }
    /**
     * 开关关闭状态的icon图标
     */
    override var switchRightViewIconFontKey: String = ""
        set(value) {
            field = value
            cardDescriber.switchOffView?.let{
                it.setIconfont(featureBean.iconfontStyle, field)
            }
        }

    /**
     * 隐藏设备icon图标资源
     */
    override var devHideTagImgResource: Int = 0
        set(value) {
            field = value
            if (0 != field) {
                // As with the other resource setters, 0 keeps the current image, so this property
                // cannot clear the hide tag.
                cardDescriber.hideTagImagerView?.setImageResource(field)
            }
        }

    /**
     * 隐藏标记icon是否可见
     */
    override var devHideTagVisibility: Int = View.GONE
        set(value) {
            field = value
            cardDescriber.hideTagImagerView?.visibility = field
        }

    /**
     * 隐藏标记分隔符是否可见
     */
    override var hideTagDivideViewVisible: Int = View.GONE
        set(value) {
            field = value
            cardDescriber.hideTagDividerView?.visibility = field
            // Mirrors divideViewVisible: visibility VISIBLE forces the line glyph onto the
            // hide-tag divider.
            if (field == View.VISIBLE) {
                hideTagDivideViewIconFontKey = "home_card_line_IC1_N6"
            }
        }

    /**
     * 隐藏标记icon分隔符字体
     */
    override var hideTagDivideViewIconFontKey: String = "home_card_line_IC1_N6"
        set(value) {
            field = value
            cardDescriber.hideTagDividerView?.let{
                it.setIconfont(featureBean.iconfontStyle, field)
            }
        }

    /**
     * 群组icon字体
     */
    override var groupIconViewIconFontKey: String = ""
        set(value) {
            field = value
            cardDescriber.groupIconView?.let {
                it.setIconfont(featureBean.iconfontStyle, field)
            }
        }

    /**
     * 卡片特性配置，提供iconfont样式等
     */
    override val featureBean: HomeDeviceCardFeatureBean = cardDescriber.featureBean

    /**
     * Sets default values through the setters so each one reaches its view. The arrow and divider
     * keys are set before their visibility is turned off, so the glyphs are already in place for
     * later. With GONE, the arrow ends up INVISIBLE with a width of 1.
     */
    open fun initial(context: Context) {
        switchViewVisible = View.VISIBLE
        functionArrowViewIconFontKey = "home_card_down_s_IC1_N6"
        functionArrowViewVisible = View.GONE
        groupIconViewIconFontKey = "home_card_group_IC1_N6"
        groupIconViewVisible = View.GONE
        divideViewIconFontKey = "home_card_line_IC1_N6"
        hideTagDivideViewIconFontKey = "home_card_line_IC1_N6"
        divideViewVisible = View.GONE
        hideTagDivideViewVisible = View.GONE
        devHideTagImgResource = R.drawable.icon_dev_hide_in_list
        offlineViewIconFontKey = "home_card_bluetooth_IC5_N6"
        //离线图标颜色取自特性配置
        if (featureBean.bleOfflineColor != null) {
            offlineViewTextColor = ColorUtil.parseColor(featureBean.bleOfflineColor!!)
        }
        // Hiding happens after the icon key is set, so the later VISIBLE call only has to reset
        // the key and the description.
        offlineViewVisible = View.GONE
        switchLeftViewIconFontKey = "home_card_on_IC1_N6"
        switchRightViewIconFontKey = "home_card_off_IC1_N6"
        // The dark or light switch backgrounds are chosen once here; a later theme change does not
        // swap them unless initial() runs again.
        if (isDarkMode()) {
            switchLeftViewBackgroundRes = R.drawable.bg_item_switch_left_dark
            switchRightViewBackgroundRes = R.drawable.bg_item_switch_right_dark
        } else {
            switchLeftViewBackgroundRes = R.drawable.bg_item_switch_left
            switchRightViewBackgroundRes = R.drawable.bg_item_switch_right
        }
        // The hide-tag tint comes from the current theme color n3 and is applied directly, not
        // through a property.
        cardDescriber.hideTagImagerView?.imageTintList = ColorStateList.valueOf(ThingTheme.B3().n3)
        // Rounds the device image corners to 8dp, converted to pixels by the dp() extension.
        cardDescriber.deviceImageView?.setCornerRadius(8.dp())
    }

    /**
     * 应用模式为夜间(1)，或跟随系统(3)且系统处于夜间模式时为深色
     */
    fun isDarkMode(): Boolean {
        // Any appUiMode other than 1 or 3 counts as light. For example, 3 gives true only while
        // NightModeUtil reports that the system is in night mode.
        return when (ThingTheme.appUiMode) {
            1 -> true
            3 -> NightModeUtil.isSystemNightYesMode()
            else -> false
        }
    }
}
