/*
 * Builds a list cell by inflating a fixed child layout into a FrameLayout, looking up its child
 * views once, and then applying XML attributes through the same public setters that callers use at
 * runtime. Each setter keeps a field next to the view it drives, so most getters return the last
 * value set rather than reading the view back. The info area holds five alternative widgets, and
 * setInfoType makes exactly one of them visible. setInfoTextByDynamic waits until after layout,
 * then moves text that overflows one line into the caption view. A lazily created round-corner
 * delegate owns the background color and corner shape. The init order matters: inflate, then
 * initChildViews, then initAttrs, because every setter uses safe calls on view fields that stay
 * null until they are looked up.
 */
package com.calverex.smart.widget.common.cell

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.text.BoringLayout
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.Px
import androidx.core.content.res.getColorOrThrow
import androidx.core.view.updateLayoutParams
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.uicommoncomponents.R
import com.calverex.smart.uicommoncomponents.ThingCommonRoundCornerDelegate
import com.calverex.smart.widget.ThingImageView
import com.calverex.smart.widget.ThingSimpleDraweeView
import com.calverex.smart.widget.ThingSwitch
import com.calverex.smart.widget.ThingTextView
import com.calverex.smart.widget.common.button.ThingCommonButton
import com.calverex.smart.widget.common.cell.api.IThingCommonCell

/**
 *
 * 可带主要功能按钮的标准 Cell，该 Cell 以内置布局的形式实现，其布局由以下区域组成：
 * - 图标区域：用于显示标志类型的图标，见[iconView]
 * - 标题区域：用于展示功能条目的名称，见[titleView]
 * - 说明区域：用于展示功能条目的进一步说明，见[captionView]
 * - 信息区域：用于展示功能条目的信息，见[infoTextView]
 * - 箭头区域：常用于表达前进的访问的路径，见[arrowView]
 */
class ThingCommonCell @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle), IThingCommonCell{

    /**
     * 图标视图
     */
    var iconView: ThingSimpleDraweeView? = null
        /**
         * Assigned only in initChildViews, and null if the inflated layout lacks the id; every
         * member that touches it uses a safe call.
         */
        private set
    /**
     * 主要功能按钮
     */
    private var mainFunctionButton: CellFunctionButtonWrapper? = null
    /**
     * 标题视图
     */
    var titleView: ThingTextView? = null
        /**
         * Set once by initChildViews; setTitle drives its text and visibility.
         */
        private set
    /**
     * 说明视图
     */
    var captionView: ThingTextView? = null
        /**
         * Shared by setCaption and applyInfoTextByDynamic, so dynamic info text that overflows can
         * replace the caption text shown here.
         */
        private set
    /**
     * 信息
     */
    var infoTextView: ThingTextView? = null
        /**
         * One of the five info-area alternatives; setInfoType and setInfoText both change its
         * visibility.
         */
        private set
    /**
     * These four and infoTextView form the info area; setInfoType hides all five and then shows
     * the one matching the type.
     */
    private var infoSwitchButton: ThingSwitch? = null
    private var infoCommonButton: ThingCommonButton? = null
    private var infoFunctionButton: CellFunctionButtonWrapper? = null
    private var infoCustomViewWrapper: FrameLayout? = null
    /**
     * 箭头区域
     */
    private var arrowView: ThingImageView? = null
    /**
     * 是否显示主要功能按钮
     * */
    private var showMainFunctionButton: Boolean = false
    /**
     * 主要功能按钮点击监听事件
     * */
    private var onMainFunctionButtonClickListener: View.OnClickListener? = null
    /**
     * 是否显示图标
     * */
    private var showIcon: Boolean = false
    /**
     * 图标宽度
     */
    @Px
    private var iconWidth: Int
    /**
     * 图标高度
     */
    @Px
    private var iconHeight: Int
    /**
     * Mirrors of the last values passed to the setters; getTitle, getCaption and getInfoText
     * return these fields, not the current view text.
     */
    private var title: CharSequence? = null
    private var caption: CharSequence? = null
    private var infoText: CharSequence? = null
    /**
     * Stored at once for the getter, but the view is updated only later, when the posted
     * applyInfoTextByDynamic runs.
     */
    private var infoTextByDynamic: CharSequence? = null
    /**
     * Defaults to true, matching the default initAttrs uses for the attribute, so the info text is
     * single-line and ellipsized unless set otherwise.
     */
    private var infoTextEllipsizeEnd = true
    /**
     * 0 falls into the else branch of setInfoType, so a fresh cell shows the plain info text view.
     */
    private var infoType: Int = 0
    private var onInfoSwitchCheckedChangeListener: CompoundButton.OnCheckedChangeListener? = null
    private var infoCommonButtonText: CharSequence? = null
    private var onInfoCommonButtonClickListener: OnClickListener? = null
    private var onInfoFunctionButtonClickListener: OnClickListener? = null
    private var showArrow: Boolean = false
    /**
     * Resolved on first read. initAttrs uses it as the fallback when the arrow size attribute is
     * absent.
     */
    val defaultArrowSize: Int by lazy {
        resources.getDimensionPixelSize(com.calverex.smart.theme.R.dimen.thing_theme_dimen_i3)
    }
    /**
     * 箭头颜色
     * */
    private var arrowTintColor: Int? = null
    // Cell Background
    private val roundCornerDelegate: ThingCommonRoundCornerDelegate by lazy {
        // Created on first access, which is the background call in init; that call runs before the
        // child layout is inflated.
        ThingCommonRoundCornerDelegate(this)
    }
    /**
     * Read in init to seed iconWidth and iconHeight, and used again as the icon size attribute
     * fallback.
     */
    private val defaultIconSize: Int by lazy {
        resources.getDimensionPixelSize(com.calverex.smart.theme.R.dimen.thing_theme_dimen_i5)
    }

    /**
     * Thing common cell
     *
     * @param context 上下文
     * @param attrs 属性集
     * @param defStyle 默认样式
     */
    init {
        // Both fields are non-null Ints with no initializer, so init must assign them; resources
        // are already usable because the View constructor has run.
        iconWidth = defaultIconSize
        iconHeight = defaultIconSize
        //默认背景色
        this.roundCornerDelegate.setBackgroundColor(context.getColor(com.calverex.smart.theme.R.color.thing_theme_color_b6))
        //解析布局
        View.inflate(context, R.layout.thing_common_cell_layout, this)

        // Must run before initAttrs, since every setter it calls works on these view fields and
        // would silently do nothing while they are null.
        initChildViews()
        // With no attrs (pure code construction), no setters run here, so the child views keep
        // whatever state the inflated layout gives them and no arrow image is set.
        attrs?.let {
            initAttrs(attrs = it)
        }
    }

    /**
     * Init attrs
     *
     * @param attrs 属性集
     */
    private fun initAttrs(attrs: AttributeSet) {
        // Every attribute is routed through the public setters; runCatching around drawable and
        // color reads makes a bad value leave that part unchanged instead of throwing from the
        // constructor.
        context.obtainStyledAttributes(attrs, R.styleable.ThingCommonCell).apply {
            val attrInfoType = R.styleable.ThingCommonCell_thing_common_cell_info_type
            // Runs first; an absent attribute gives 0, the plain text type.
            setInfoType(getInt(attrInfoType, 0))

            val attrShowMainFunctionButton = R.styleable.ThingCommonCell_thing_common_cell_show_main_func_button
            // A non-zero resource id means the attribute refers to a resource (for example a
            // boolean resource), which is then resolved through resources; otherwise the literal
            // value is read. The same pattern repeats below.
            val mainFunctionButtonResId = getResourceId(attrShowMainFunctionButton, NONE)
            setShowMainFunctionButton(if (mainFunctionButtonResId != NONE) {
                resources.getBoolean(mainFunctionButtonResId)
            } else {
                getBoolean(attrShowMainFunctionButton, false)
            })
            // If both are present, the drawable source wins over the uri.
            if (hasValue(R.styleable.ThingCommonCell_thing_common_cell_main_func_button_src)) {
                kotlin.runCatching {
                    val drawable = getDrawable(R.styleable.ThingCommonCell_thing_common_cell_main_func_button_src)
                    setMainFunctionButtonImage(drawable)
                }
            } else if (hasValue(R.styleable.ThingCommonCell_thing_common_cell_main_func_button_uri)) {
                // Read as a literal string only; unlike the icon uri below, no resource reference
                // is resolved here.
                val uri = getString(R.styleable.ThingCommonCell_thing_common_cell_main_func_button_uri)
                setMainFunctionButtonImage(uri)
            }

            val attrShowIcon = R.styleable.ThingCommonCell_thing_common_cell_show_icon
            val showIconResId = getResourceId(attrShowIcon, NONE)
            setShowIcon(if (showIconResId != NONE) {
                resources.getBoolean(showIconResId)
            } else {
                getBoolean(attrShowIcon, false)
            })
            if (hasValue(R.styleable.ThingCommonCell_thing_common_cell_icon_src)) {
                kotlin.runCatching {
                    val drawable = getDrawable(R.styleable.ThingCommonCell_thing_common_cell_icon_src)
                    setIcon(drawable)
                }
            } else if (hasValue(R.styleable.ThingCommonCell_thing_common_cell_icon_uri)) {
                // The icon uri may be given either as a string resource reference or as a literal.
                val iconUriResId = getResourceId(R.styleable.ThingCommonCell_thing_common_cell_icon_uri, NONE)
                val uri = if (iconUriResId != NONE) {
                    resources.getString(iconUriResId)
                } else {
                    getString(R.styleable.ThingCommonCell_thing_common_cell_icon_uri)
                }
                setIcon(uri)
            }
            // Set Icon Size
            val hasIconWidth = hasValue(R.styleable.ThingCommonCell_thing_common_cell_icon_width)
            val hasIconHeight = hasValue(R.styleable.ThingCommonCell_thing_common_cell_icon_height)

            // Both sizes are always computed, falling back to defaultIconSize, but they are
            // applied only for the attributes actually present.
            val nativeIconWidth = getResourceId(
                R.styleable.ThingCommonCell_thing_common_cell_icon_width,
                NONE
            ).let {
                if (it != NONE) {
                    resources.getDimensionPixelSize(it)
                } else {
                    getDimensionPixelSize(
                        R.styleable.ThingCommonCell_thing_common_cell_icon_width,
                        defaultIconSize
                    )
                }
            }
            val nativeIconHeight = getResourceId(
                R.styleable.ThingCommonCell_thing_common_cell_icon_height,
                NONE
            ).let {
                if (it != NONE) {
                    resources.getDimensionPixelSize(it)
                } else {
                    getDimensionPixelSize(
                        R.styleable.ThingCommonCell_thing_common_cell_icon_height,
                        defaultIconSize
                    )
                }
            }
            // Example: only a width of 32px is given, so only setIconWidth(32) runs; the height
            // keeps the layout value, and iconHeight stays at defaultIconSize.
            if (hasIconWidth && hasIconHeight) {
                setIconSize(nativeIconWidth, nativeIconHeight)
            } else if (hasIconWidth) {
                setIconWidth(nativeIconWidth)
            } else if (hasIconHeight) {
                setIconHeight(nativeIconHeight)
            }

            // A missing attribute yields null, and setTitle(null) hides the title and zeroes the
            // caption's top margin.
            val titleResId = getResourceId(R.styleable.ThingCommonCell_thing_common_cell_title, NONE)
            setTitle(if (titleResId != NONE) resources.getString(titleResId) else getString(R.styleable.ThingCommonCell_thing_common_cell_title))
            val captionResId = getResourceId(R.styleable.ThingCommonCell_thing_common_cell_caption, NONE)

            // A missing caption hides the caption view through setCaption.
            setCaption(if (captionResId != NONE) resources.getString(captionResId) else { getString(R.styleable.ThingCommonCell_thing_common_cell_caption) })
            val infoTextResId = getResourceId(R.styleable.ThingCommonCell_thing_common_cell_info_text, NONE)
            // A missing value hides the info text view, even though setInfoType above may just
            // have made it visible.
            setInfoText(if (infoTextResId != NONE) resources.getString(infoTextResId) else getString(R.styleable.ThingCommonCell_thing_common_cell_info_text))
            if (hasValue(R.styleable.ThingCommonCell_thing_common_cell_info_text_color)) {
                kotlin.runCatching {
                    val infoTextColorStateList = getColorStateList(R.styleable.ThingCommonCell_thing_common_cell_info_text_color)
                    // A null list throws inside runCatching; the error is swallowed and the text
                    // color stays as the layout set it.
                    checkNotNull(infoTextColorStateList) { "Attribute value was not a color or color state list." }
                    setInfoTextColor(infoTextColorStateList)
                }
            }

            if (hasValue(R.styleable.ThingCommonCell_thing_common_cell_info_text_size)) {
                kotlin.runCatching {
                    // getDimension already returns pixels, which is why the unit passed on is
                    // COMPLEX_UNIT_PX.
                    val infoTextSize = getDimension(R.styleable.ThingCommonCell_thing_common_cell_info_text_size, 0f)
                    setInfoTextSize(TypedValue.COMPLEX_UNIT_PX, infoTextSize)
                }
            }
            val infoTextEllipsizeEndResId = getResourceId(R.styleable.ThingCommonCell_thing_common_cell_info_text_ellipsize_end, NONE)
            // The default is true when the attribute is absent.
            setInfoTextEllipsizeEnd(
            if (infoTextEllipsizeEndResId != NONE) resources.getBoolean(infoTextEllipsizeEndResId) else getBoolean(R.styleable.ThingCommonCell_thing_common_cell_info_text_ellipsize_end, true))
            val infoSwitchCheckedResId = getResourceId(R.styleable.ThingCommonCell_thing_common_cell_info_switch_checked, NONE)
            val infoSwitchChecked =
            if (infoSwitchCheckedResId != NONE) resources.getBoolean(infoSwitchCheckedResId) else getBoolean(R.styleable.ThingCommonCell_thing_common_cell_info_switch_checked, false)
            // No checked-change listener can be attached during construction, so setting the state
            // here notifies nobody.
            setInfoSwitchChecked(infoSwitchChecked)
            val infoCommonButtonTextResId = getResourceId(R.styleable.ThingCommonCell_thing_common_cell_info_common_button_text, NONE)
            // A null result leaves the button with null text.
            setInfoCommonButtonText(if (infoCommonButtonTextResId != NONE) resources.getString(infoCommonButtonTextResId) else getString(R.styleable.ThingCommonCell_thing_common_cell_info_common_button_text))

            // 图标
            if (hasValue(R.styleable.ThingCommonCell_thing_common_cell_info_func_button_src)) {
                kotlin.runCatching {
                    val drawable = getDrawable(R.styleable.ThingCommonCell_thing_common_cell_info_func_button_src)
                    setInfoFunctionButtonImage(drawable)
                }
            } else if (hasValue(R.styleable.ThingCommonCell_thing_common_cell_info_func_button_uri)) {
                // A literal string only; no resource reference is resolved.
                val uri = getString(R.styleable.ThingCommonCell_thing_common_cell_info_func_button_uri)
                setInfoFunctionButtonImage(uri)
            }
            val showArrowResId = getResourceId(R.styleable.ThingCommonCell_thing_common_cell_show_arrow, NONE)
            // Absent means hidden.
            setShowArrow(if (showArrowResId != NONE) resources.getBoolean(showArrowResId) else getBoolean(R.styleable.ThingCommonCell_thing_common_cell_show_arrow, false))
            val arrowSizeResId = getResourceId(R.styleable.ThingCommonCell_thing_common_cell_arrow_size, NONE)

            // The size is always applied, so an absent attribute sets the arrow to
            // defaultArrowSize in both dimensions.
            val arrowSize =
            arrowSizeResId.let { if (it != NONE) resources.getDimensionPixelSize(it) else getDimensionPixelSize(R.styleable.ThingCommonCell_thing_common_cell_arrow_size, defaultArrowSize) }
            setArrowSize(arrowSize)
            // getColorOrThrow throws when the attribute is missing; runCatching turns that into
            // null, which later means "no tint".
            arrowTintColor = kotlin.runCatching {
                getColorOrThrow(R.styleable.ThingCommonCell_thing_common_cell_arrow_tint_color)
            }.getOrNull()

            // A custom source uses the stored tint if there is one. Otherwise the built-in arrow
            // is used, tinted with the attribute color or a theme color, and that overload also
            // stores the chosen color in arrowTintColor for later setArrowImage(resId) calls.
            if (hasValue(R.styleable.ThingCommonCell_thing_common_cell_arrow_src)) {
                kotlin.runCatching {
                    val arrowResId = getResourceId(R.styleable.ThingCommonCell_thing_common_cell_arrow_src, NONE)
                    setArrowImage(arrowResId)
                }
            } else {
                //默认箭头颜色
                setArrowImage(R.drawable.thing_common_cell_ic_arrow_24dp, arrowTintColor ?: context.getColor(com.calverex.smart.theme.R.color.thing_theme_color_b6_n6))
            }

            // Replaces the default background color set in init.
            if (hasValue(R.styleable.ThingCommonCell_thing_common_cell_background_color)) {
                kotlin.runCatching {
                    val backgroundColorStateList = getColorStateList(R.styleable.ThingCommonCell_thing_common_cell_background_color)
                    checkNotNull(backgroundColorStateList) { "Attribute value was not a color or color state list." }
                    setCellBackgroundColor(backgroundColorStateList)
                }
            }
            // Recycled inside apply and after its last read; the delegate below receives the raw
            // AttributeSet, not this array.
            recycle()
        }

        // The delegate reads its own attributes from the same set, after the cell's background
        // color has been applied.
        roundCornerDelegate.parseAttrs(attrs)
    }

    /**
     * findViewById returns null for an id the layout lacks, which is why every view field is
     * nullable.
     */
    private fun initChildViews() {
        // get views
        mainFunctionButton =
            findViewById(R.id.mainFunctionButton)
        iconView =
            findViewById(R.id.iconView)
        titleView =
            findViewById(R.id.titleView)
        captionView =
            findViewById(R.id.captionView)
        infoTextView =
            findViewById(R.id.infoTextView)
        infoSwitchButton =
            findViewById(R.id.infoSwitchButton)
        infoCommonButton =
            findViewById(R.id.infoCommonButton)
        infoFunctionButton =
            findViewById(R.id.infoFunctionButton)
        infoCustomViewWrapper =
            findViewById(R.id.infoCustomViewWrapper)
        arrowView =
            findViewById(R.id.arrowView)
    }


    /**
     * Apply info text by dynamic
     *
     * 文本单行放不下时隐藏信息文本，改在说明区域展示
     *
     * @param value
     * @param thingTextView
     */
    private fun applyInfoTextByDynamic(
        value: CharSequence?,
        thingTextView: ThingTextView,
    ) {
        // isBoring returns metrics only for text that fits a simple single-line layout; empty
        // text, or text it rejects, gives null, which counts as width 0 and so never overflows.
        val boringLayout =
            if (value.isNullOrEmpty()) null
            else BoringLayout.isBoring(value, thingTextView.paint)

        // Example: text measuring 300px in a 200px-wide view overflows. A width of 0 (view not yet
        // laid out) never counts as overflow.
        val isSingleOverflow = (boringLayout?.width ?: 0) > thingTextView.width && thingTextView.width != 0

        // On overflow the info text view is hidden and its text is not updated.
        thingTextView.visibility = if (isSingleOverflow) View.GONE else View.VISIBLE
        if (isSingleOverflow) {
            // Only the caption view changes; the caption field keeps its old value, so getCaption
            // does not return the moved text. A later setCaption resets the size to t2.
            captionView?.apply {
                visibility = View.VISIBLE
                setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    ThingTheme.getDimen(thingTextView.context, com.calverex.smart.theme.R.dimen.thing_theme_dimen_t5_f)
                )
                text = value
            }
        } else{
            thingTextView.text = value
        }
    }

    /**
     * Corner settings go to the delegate that also draws the background; the unit is passed
     * through unchanged.
     */
    override fun setCornerRadius(radius: Float, unit: Int) {
        roundCornerDelegate.setCornerRadius(radius, unit)
    }

    /**
     * Set cell background color
     *
     * @param color
     */
    override fun setCellBackgroundColor(@ColorInt color: Int) {
        // Replaces whatever color the delegate holds, including the default set in init.
        roundCornerDelegate.setBackgroundColor(color)
    }

    /**
     * Per-corner radii are forwarded as given.
     */
    override fun setCornerRadii(radii: FloatArray, unit: Int) {
        roundCornerDelegate.setCornerRadii(radii, unit)
    }

    override fun setCornerRadii(radii: FloatArray) {
        roundCornerDelegate.setCornerRadii(radii)
    }

    override fun setCornerRadius(radius: Float) {
        roundCornerDelegate.setCornerRadius(radius)
    }

    /**
     * The state-list variant lets the background follow the view state.
     */
    override fun setCellBackgroundColor(colors: ColorStateList) {
        roundCornerDelegate.setBackgroundColors(colors)
    }

    /**
     * The icon setters only load the image; whether it shows is decided by setShowIcon.
     */
    override fun setIcon(uri: String?) {
        iconView?.setImageURI(uri)
    }

    override fun setIcon(drawable: Drawable?) {
        iconView?.setImageDrawable(drawable)
    }

    override fun setIcon(@DrawableRes resId: Int) {
        iconView?.setActualImageResource(resId)
    }

    /**
     * Read from the view, so it reflects whatever is currently loaded there.
     */
    override fun getIconDrawable(): Drawable? {
        return iconView?.drawable
    }

    /**
     * Both dimensions are written in one layout-params update.
     */
    override fun setIconSize(@Px width: Int, @Px height: Int) {
        iconView?.updateLayoutParams {
            this.width = width
            this.height = height
        }
    }

    /**
     * The value is stored for getIconWidth and pushed to the view's layout params.
     */
    override fun setIconWidth(value: Int) {
        this.iconWidth = value
        iconView?.updateLayoutParams {
            width = iconWidth
        }
    }

    /**
     * The value is stored for getIconHeight and pushed to the view's layout params.
     */
    override fun setIconHeight(value: Int) {
        this.iconHeight = value
        iconView?.updateLayoutParams {
            height = iconHeight
        }
    }

    /**
     * Replaces any earlier child, so the wrapper holds one view, which getInfoCustomView returns;
     * it is shown only when the info type is 4.
     */
    override fun setInfoCustomView(view: View?, layoutParams: LayoutParams?) {
        infoCustomViewWrapper?.apply {
            removeAllViews()
            addView(view, layoutParams)
        }
    }

    /**
     * Same as above, but the wrapper chooses the layout params.
     */
    override fun setInfoCustomView(view: View?) {
        infoCustomViewWrapper?.apply {
            removeAllViews()
            addView(view)
        }

    }

    /**
     * The flag is stored even when iconView is null, so getShowIcon still returns it.
     */
    override fun setShowIcon(value: Boolean) {
        showIcon = value
        iconView?.apply {
            if (showIcon) {
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
        }

    }

    override fun getShowIcon(): Boolean = showIcon

    /**
     * Only visibility changes; the button keeps its image and listener.
     */
    override fun setShowMainFunctionButton(value: Boolean) {
        this.showMainFunctionButton = value
        mainFunctionButton?.apply {
            if (value) {
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
        }
    }

    override fun getShowMainFunctionButton(): Boolean = showMainFunctionButton


    /**
     * Visibility follows emptiness: null and "" both hide the title.
     */
    override fun setTitle(value: CharSequence?) {
        this.title = value

        titleView?.text = title

        if (title.isNullOrEmpty()) {
            titleView?.visibility = View.GONE
        } else {
            titleView?.visibility = View.VISIBLE
        }
        // Without a title the caption's top margin is removed; with one it gets a small fixed gap.
        // The cast assumes the parent layout gives margin layout params.
        if (title.isNullOrEmpty()){
            captionView?.let { caption ->
                val captionMarginLayoutParams: ViewGroup.MarginLayoutParams =
                    caption.layoutParams as ViewGroup.MarginLayoutParams
                captionMarginLayoutParams.topMargin = 0
                // Reassigning the params makes the view lay itself out again with the new margin.
                caption.layoutParams = captionMarginLayoutParams
            }
        } else {
            captionView?.let { caption ->
                val captionMarginLayoutParams: ViewGroup.MarginLayoutParams =
                    caption.layoutParams as ViewGroup.MarginLayoutParams
                captionMarginLayoutParams.topMargin =
                    resources.getDimensionPixelSize(com.calverex.dimencompat.R.dimen.thing_dp_1)
                caption.layoutParams = captionMarginLayoutParams
            }
        }
    }

    override fun getTitle(): CharSequence? = this.title

    override fun getCaption(): CharSequence? = this.caption

    /**
     * Resetting the text size here undoes the smaller size applyInfoTextByDynamic sets when it
     * borrows this view.
     */
    override fun setCaption(value: CharSequence?) {
        this.caption = value

        captionView?.apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, ThingTheme.getDimen(this@ThingCommonCell.context, com.calverex.smart.theme.R.dimen.thing_theme_dimen_t2_f))
            text = caption
            if (caption.isNullOrEmpty()) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
            }
        }
    }

    /**
     * Visibility follows emptiness whatever the current info type is.
     */
    override fun setInfoText(value: CharSequence?) {
        infoText = value
        infoTextView?.apply {
            text = infoText
            visibility = if (infoText.isNullOrEmpty()) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }

    }

    override fun getInfoText(): CharSequence? = infoText

    /**
     * post defers the check until the queued layout pass has given the view a real width. Each
     * call captures its own value, so repeated calls apply in order; infoText is not changed.
     */
    override fun setInfoTextByDynamic(value: CharSequence?) {
        infoTextByDynamic = value
        infoTextView?.let { textView ->
            // 待布局完成后按实际宽度决定展示位置
            textView.post { applyInfoTextByDynamic(value, textView) }
        }
    }

    override fun getInfoTextByDynamic(): CharSequence? {
        return infoTextByDynamic
    }

    /**
     * A null list is ignored, leaving the current color.
     */
    override fun setInfoTextColor(colors: ColorStateList?) {
         if( colors !== null){
            infoTextView?.setTextColor(colors)
         }
    }

    override fun setInfoTextColor(@ColorInt color: Int) {
        infoTextView?.apply {setTextColor(color) }
    }

    override fun setInfoTextSize(unit: Int, size: Float) {
        infoTextView?.setTextSize(unit,size)
    }

    /**
     * TextView's textSize property is interpreted in sp, unlike the overload above, which takes an
     * explicit unit.
     */
    override fun setInfoTextSize(size: Float) {
        infoTextView?.textSize = size
    }

    /**
     * true gives one line ending in an ellipsis; false lets the text wrap over any number of lines
     * with no truncation.
     */
    override fun setInfoTextEllipsizeEnd(value: Boolean) {
        infoTextEllipsizeEnd = value
        infoTextView?.apply {
            if (infoTextEllipsizeEnd) {
                maxLines = 1
                ellipsize = TextUtils.TruncateAt.END
            } else {
                maxLines = Int.MAX_VALUE
                ellipsize = null
            }
        }
    }

    override fun getInfoTextEllipsizeEnd(): Boolean = infoTextEllipsizeEnd

    /**
     * Every alternative is hidden first, so exactly one stays visible. Example: 3 shows only the
     * function button; 0, 5 or -1 show the text view.
     */
    override fun setInfoType(value: Int) {
        infoType = value

        infoTextView?.visibility = View.GONE
        infoSwitchButton?.visibility = View.GONE
        infoCommonButton?.visibility = View.GONE
        infoFunctionButton?.visibility = View.GONE
        infoCustomViewWrapper?.visibility = View.GONE

        // 1: 开关, 2: 普通按钮, 3: 功能按钮, 4: 自定义视图, 其他: 文本
        when (value) {
            1 -> {
                infoSwitchButton?.visibility = View.VISIBLE

            }

            2 -> {
                infoCommonButton?.visibility = View.VISIBLE

            }

            3 -> {
                infoFunctionButton?.visibility = View.VISIBLE

            }

            4 -> {
                infoCustomViewWrapper?.visibility = View.VISIBLE

            }

            else -> {
                infoTextView?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * The listener is kept for the getter and also attached to the view.
     */
    override fun setOnInfoFunctionButtonClickListener(value: OnClickListener?) {
        onInfoFunctionButtonClickListener = value
        infoFunctionButton?.setOnClickListener(value)
    }

    /**
     * The listener is kept for the getter and also attached to the switch.
     */
    override fun setOnInfoSwitchCheckedChangeListener(value: CompoundButton.OnCheckedChangeListener?) {
        onInfoSwitchCheckedChangeListener = value
        infoSwitchButton?.setOnCheckedChangeListener(value)

    }

    /**
     * The listener is kept for the getter and also attached to the button.
     */
    override fun setOnInfoCommonButtonClickListener(value: OnClickListener?) {
        onInfoCommonButtonClickListener = value
        infoCommonButton?.setOnClickListener(value)

    }

    override fun getOnInfoSwitchCheckedChangeListener(): CompoundButton.OnCheckedChangeListener? {
        return onInfoSwitchCheckedChangeListener
    }

    override fun getOnInfoFunctionButtonClickListener(): OnClickListener? {
        return onInfoFunctionButtonClickListener
    }

    override fun getOnInfoCommonButtonClickListener(): OnClickListener? {
        return onInfoCommonButtonClickListener
    }

    /**
     * Read from the switch itself rather than a field; returns false when the switch is absent.
     */
    override fun getInfoSwitchChecked(): Boolean = infoSwitchButton?.isChecked == true

    /**
     * Writes the switch state directly; no field mirrors it.
     */
    override fun setInfoSwitchChecked(value: Boolean) {
        infoSwitchButton?.isChecked = value
    }

    override fun getInfoCommonButtonText(): CharSequence? = infoCommonButtonText

    /**
     * The text is stored for the getter and forwarded to the button.
     */
    override fun setInfoCommonButtonText(value: CharSequence?) {
        infoCommonButtonText = value
        infoCommonButton?.setText(infoCommonButtonText)
    }

    override fun getInfoType(): Int = infoType

    override fun getOnMainFunctionButtonClickListener(): OnClickListener? = onMainFunctionButtonClickListener

    /**
     * The listener is kept for the getter and attached to the wrapper.
     */
    override fun setOnMainFunctionButtonClickListener(value: OnClickListener?) {
        onMainFunctionButtonClickListener = value
        mainFunctionButton?.setOnClickListener(value)
    }

    /**
     * The flag is stored first, then read back through the getter to pick the visibility.
     */
    override fun setShowArrow(value: Boolean) {
        this.showArrow = value
        arrowView?.apply {
            if (getShowArrow()) {
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
        }
    }

    override fun getShowArrow(): Boolean = showArrow

    /**
     * Passes null params so the wrapper chooses the layout.
     */
    override fun setMainFunctionButton(view: View?) {
        setMainFunctionButton(view, null)
    }

    /**
     * The wrapper hosts the custom view; the result can be read back through
     * getMainFunctionButtonView.
     */
    override fun setMainFunctionButton(view: View?, layoutParams: LayoutParams?) {
        mainFunctionButton?.setCustomButtonView(view, layoutParams)
    }

    override fun getMainFunctionButtonView(): View? {
        return mainFunctionButton?.customButtonView
    }

    /**
     * The image setters act on the wrapper; whether the button shows is decided by
     * setShowMainFunctionButton.
     */
    override fun setMainFunctionButtonImage(uri: String?) {
        mainFunctionButton?.setImageURI(uri)
    }

    override fun setMainFunctionButtonImage(@DrawableRes resId: Int) {
        mainFunctionButton?.setImageResource(resId)
    }

    override fun setMainFunctionButtonImage(drawable: Drawable?) {
        mainFunctionButton?.imageDrawable = drawable
    }

    override fun getMainFunctionButtonImageDrawable(): Drawable? {
        return mainFunctionButton?.imageDrawable
    }

    /**
     * Only the first child, matching the single view the setters leave in the wrapper; null when
     * it is empty.
     */
    override fun getInfoCustomView(): View? {
       return infoCustomViewWrapper?.getChildAt(0)
    }

    /**
     * Passes null params so the wrapper chooses the layout.
     */
    override fun setInfoFunctionButton(view: View?) {
        setInfoFunctionButton(view, null)
    }

    override fun setInfoFunctionButtonImage(drawable: Drawable?) {
        infoFunctionButton?.imageDrawable = drawable
    }

    override fun setInfoFunctionButtonImage(@DrawableRes resId: Int) {
        infoFunctionButton?.setImageResource(resId)
    }

    /**
     * The wrapper hosts the custom view; the result can be read back through
     * getInfoFunctionButtonView.
     */
    override fun setInfoFunctionButton(view: View?, layoutParams: LayoutParams?) {
        infoFunctionButton?.setCustomButtonView(view, layoutParams)
    }

    override fun getInfoFunctionButtonView(): View? {
        return infoFunctionButton?.customButtonView
    }

    override fun setInfoFunctionButtonImage(uri: String?) {
        infoFunctionButton?.setImageURI(uri)
    }

    override fun getInfoFunctionButtonImageDrawable(): Drawable? {
        return infoFunctionButton?.imageDrawable
    }

    /**
     * Returns the stored field, not the view's current layout params.
     */
    override fun getIconWidth(): Int = iconWidth

    override fun getIconHeight(): Int = iconHeight

    /**
     * Sets width and height to the same value, so the arrow stays square; initAttrs calls it on
     * every attribute-based construction.
     */
    fun setArrowSize(arrowSize: Int) {
        arrowView?.apply {
            updateLayoutParams {
                width = arrowSize
                height = arrowSize
            }
        }

    }

    /**
     * Applies the stored tint when one exists; otherwise the image keeps its own colors.
     */
    override fun setArrowImage(@DrawableRes resId: Int) {
        val tintColor = arrowTintColor
        if (tintColor != null) {
            arrowView?.setImageResource(resId, tintColor)
        } else {
            arrowView?.setImageResource(resId)
        }
    }

    /**
     * Does not change arrowTintColor, so a later resource-based call still uses the stored tint.
     */
    override fun setArrowImage(drawable: Drawable?) {
       arrowView?.setImageDrawable(drawable)
    }

    /**
     * The tint applies to this drawable only and is not stored.
     */
    override fun setArrowImage(drawable: Drawable?, @ColorInt tintColor: Int) {
        arrowView?.setImageDrawable(drawable,tintColor)
    }

    /**
     * The tint is stored first, so this call and later setArrowImage(resId) calls use it; null
     * clears it.
     */
    override fun setArrowImage(@DrawableRes resId: Int, @ColorInt tintColor: Int?) {
        arrowTintColor = tintColor
        setArrowImage(resId)
    }

    override fun getArrowImageDrawable(): Drawable? = arrowView?.drawable

    companion object {

        /**
         * 0 is never a valid resource id, so getResourceId returning it means the attribute holds
         * a literal value or nothing.
         */
        private const val NONE = 0

    }


}
