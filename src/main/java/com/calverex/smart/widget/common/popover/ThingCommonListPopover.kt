/*
 * A list popover built on RelativeLayout: it shows options in a vertical RecyclerView, with an
 * optional arrow image that points up or down. The constructor inflates the layout and reads
 * styled attributes for the icon, tint, arrow placement and margins, then initUI wires the adapter
 * and divider and places the arrow. Option lists are copied into optionList and passed to
 * ThingCommonPopoverAdapter; icon changes rewrite every option's icon and push the list again.
 * mArrow tracks the active arrow view, so setArrowOrientation has to run before setArrowDirection
 * and the margin setters. A shadow background is drawn unless a caller supplied a background.
 */
package com.calverex.smart.widget.common.popover

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.annotation.ColorInt
import androidx.annotation.IntDef
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.theme.dynamic.resource.ThingThemeViewHelper
import com.calverex.smart.uicommoncomponents.R
import com.calverex.smart.uispecs.component.ShadowDrawable
import com.calverex.smart.widget.ThingImageView
import com.calverex.smart.widget.common.popover.option.ThingCommonPopoverOption
import com.calverex.smart.widget.common.popover.option.icon.ThingCommonPopoverSimpleOptionIcon
import com.calverex.smart.widget.util.TintDrawableUtil
import java.util.Objects
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention
import com.calverex.smart.theme.R as ThingTheme

/**
 * 列表弹窗
 *
 * 代码属性 options，icon，bottomMargin，itemClickListener
 *
 * 箭头指向 0-左，1-中，2-右边，可以设置左和右Margin来微调
 */
class ThingCommonListPopover : RelativeLayout, IThingCommonListPopover {
    /**
     * Source retention means the check happens only at compile time; at runtime any Int is
     * accepted, and any value other than ARROW_ORIENTATION_UP is handled as down.
     */
    @IntDef(ARROW_ORIENTATION_DOWN, ARROW_ORIENTATION_UP)
    @Retention(AnnotationRetention.SOURCE)
    annotation class ArrowOrientation

    /**
     * These values choose which edge of the list the arrow aligns to. A value outside the three
     * constants adds no alignment rule in setArrowDirection.
     */
    @IntDef(ARROW_DIRECTION_CENTER, ARROW_DIRECTION_LEFT, ARROW_DIRECTION_RIGHT)
    @Retention(AnnotationRetention.SOURCE)
    annotation class ArrowDirection

    private var rootLayout: RelativeLayout? = null
    private var adapter: ThingCommonPopoverAdapter? = null
    /**
     * When true, setShadow leaves the background untouched.
     */
    private var hasCustomBackground = false

    // 图标
    private var iconDrawable: Drawable? = null

    @ColorInt
    private var iconTintColor = 0

    /**
     * This is derived from iconDrawable and iconTintColor by updateIconTintDrawable, and it is
     * null when there is no icon. New options built from strings wrap this drawable.
     */
    private var iconTintDrawable: Drawable? = null

    // 是否左侧图标
    private var isShowCpIcon = true
    /**
     * The popover owns this list, and the adapter holds this same instance, so icon rewrites reach
     * the adapter on the next setOptions call.
     */
    private val optionList = mutableListOf<ThingCommonPopoverOption>()

    private var mIvArrowUp: ThingImageView? = null
    private var mIvArrowDown: ThingImageView? = null
    /**
     * This points at mIvArrowUp or mIvArrowDown and is assigned only by setArrowOrientation while
     * the arrow is visible. The direction and margin setters edit whichever view it points at.
     */
    private var mArrow: ThingImageView? = null

    private var mRcv: RecyclerView? = null

    /**
     * Once hideArrow clears this flag, setArrowOrientation keeps both arrow images GONE.
     */
    private var isArrowVisible = true
    private var isDividerVisible = true

    //箭头反向，箭头方向，箭头到左边的margin，箭头到右边的margin
    @ArrowOrientation
    private var mCpArrowOrientation = 0

    @ArrowDirection
    private var mCpArrowDirection = 0
    private var arrowLeftMargin = 0
    private var arrowRightMargin = 0

    private var mCommonPopoverListener: IThingCommonPopoverItemListener? = null
    private var dividerDecoration: OptionDivider? = null
    private var bottomOverlayView: View? = null

    constructor(context: Context?) : this(context, null) {}

    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        // init runs only after the RelativeLayout constructor returns, so the views are inflated
        // with this as their parent.
        init(context, attrs, defStyleAttr)
    }

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0) {}

    override fun setIcon(icon: Drawable?) {
        this.iconDrawable = icon
        updateIconTintDrawableAndNotifyOptionsChange()
    }

    /**
     * The caller's list is copied, so later changes to it do not reach the adapter.
     */
    override fun setOptions(options: List<ThingCommonPopoverOption>) {
        optionList.clear()
        optionList.addAll(options)
        adapter?.setOptions(optionList)
    }

    override fun setOptions(options: Array<ThingCommonPopoverOption>) {
        setOptions(options.toList())
    }

    private fun init(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) {
        val view =
            LayoutInflater.from(context).inflate(R.layout.thing_common_list_popover_layout, this)
        rootLayout = view.findViewById(R.id.rootLayout)
        mIvArrowUp = view.findViewById(R.id.iv_arrow)
        mIvArrowDown = view.findViewById(R.id.iv_arrow_down)
        mRcv = view.findViewById(R.id.rcv)
        // With a null context no attributes are read. iconDrawable stays null, so iconTintDrawable
        // stays null and new string options get no icon drawable.
        if (context != null) {
            val ta = context.obtainStyledAttributes(
                attrs, R.styleable.ThingCommonListPopover,
                defStyleAttr, 0
            )
            iconDrawable = ThingThemeViewHelper.getDrawable(
                ta,
                R.styleable.ThingCommonListPopover_thing_common_clp_icon
            )
            iconTintColor = ta.getColor(
                R.styleable.ThingCommonListPopover_thing_common_clp_icon_tint,
                context.getColor(ThingTheme.color.thing_theme_color_b4_n1)
            )
            isShowCpIcon = ta.getBoolean(
                R.styleable.ThingCommonListPopover_thing_common_clp_showIcon,
                true
            )
            // The defaults are ARROW_DIRECTION_LEFT and ARROW_ORIENTATION_UP, and both margins
            // default to the thing_theme_dimen_p3 size.
            mCpArrowDirection = ta.getInt(
                R.styleable.ThingCommonListPopover_thing_common_clp_arrowDirection,
                ARROW_DIRECTION_LEFT
            )
            mCpArrowOrientation = ta.getInt(
                R.styleable.ThingCommonListPopover_thing_common_clp_arrowOrientation,
                ARROW_ORIENTATION_UP
            )
            val defaultArrowMargin =
                context.resources.getDimensionPixelSize(ThingTheme.dimen.thing_theme_dimen_p3)
            arrowLeftMargin = ta.getDimensionPixelSize(
                R.styleable.ThingCommonListPopover_thing_common_clp_arrowLeftMargin,
                defaultArrowMargin
            )
            arrowRightMargin = ta.getDimensionPixelSize(
                R.styleable.ThingCommonListPopover_thing_common_clp_arrowRightMargin,
                defaultArrowMargin
            )
            ta.recycle()
            // If the attribute gives no icon, a bundled drawable is used instead, so an icon still
            // exists to tint.
            if (iconDrawable == null) {
                iconDrawable = context.getDrawable(R.drawable.thing_common_ic_popover_room_ic3_n1)
            }
            // The tinted icon must exist before setOptions(Array<String>) builds its options.
            updateIconTintDrawable()
        }
        initUI()
    }

    private fun initUI() {
        val layoutManager: LinearLayoutManager = LinearLayoutManager(getContext())
        mRcv?.setLayoutManager(layoutManager)
        if (isDividerVisible) {
            dividerDecoration = OptionDivider(Objects.requireNonNull(context))
            mRcv?.addItemDecoration(dividerDecoration!!)
        }
        // The adapter starts empty. Its icon visibility and listener are pushed right after it is
        // created.
        adapter = ThingCommonPopoverAdapter()
        mRcv?.setAdapter(adapter)
        setIconVisible(isShowCpIcon)
        // At construction the listener field is still null. Later listeners arrive through
        // setItemClickListener, which forwards them to the adapter.
        adapter!!.setItemClickListener(mCommonPopoverListener)
        // Kotlin property initializers run after the View constructor. That resets the flag that
        // the overridden setBackground set for an XML background, so the flag is derived again
        // here from the actual background.
        if (background != null) {
            hasCustomBackground = true
        }
        // Orientation runs first because it assigns mArrow, and setArrowDirection then edits that
        // view's params.
        setArrowOrientation(mCpArrowOrientation)
        setArrowDirection(mCpArrowDirection)
    }

    /**
     * This is called on every orientation change and on hideArrow, so the shadow always matches
     * the current arrow state.
     */
    private fun setShadow() {
        if (hasCustomBackground) {
            return
        }
        // The last shadow argument uses thing_dp_6 when the arrow points up and thing_dp_12
        // otherwise.
        val shadowType =
            if (mCpArrowOrientation == ARROW_ORIENTATION_UP) com.calverex.dimencompat.R.dimen.thing_dp_6 else com.calverex.dimencompat.R.dimen.thing_dp_12
        ShadowDrawable.setShadowDrawable(
            this,
            context.getColor(ThingTheme.color.thing_theme_color_b4),
            resources.getDimensionPixelSize(ThingTheme.dimen.thing_theme_dimen_c3_2),
            context.getColor(ThingTheme.color.thing_theme_color_b4_n7),
            resources.getDimensionPixelSize(com.calverex.dimencompat.R.dimen.thing_dp_12),
            0,
            resources.getDimensionPixelSize(shadowType)
        )
        // The flag is cleared after the shadow is applied. If ShadowDrawable goes through the
        // overridden setBackground, the flag would otherwise stay true and block later shadow
        // updates.
        hasCustomBackground = false
    }

    private fun updateIconTintDrawable() {
        iconTintDrawable =
            if (iconDrawable == null) null else TintDrawableUtil.tintDrawable(
                iconDrawable!!, iconTintColor
            )
    }

    private fun updateIconTintDrawableAndNotifyOptionsChange() {
        updateIconTintDrawable()
        if (optionList.isNotEmpty()) {
            for (op in optionList) {
                // Every option gets a new simple icon wrapping the current tinted drawable. This
                // replaces any icon the caller gave, including label icons that carry text size or
                // colour.
                op.icon = ThingCommonPopoverSimpleOptionIcon(
                    iconTintDrawable
                )
            }
            adapter?.setOptions(optionList)
        }
    }

    /**
     * mArrow keeps its last view. Margin and direction setters still change that view's params
     * while it is hidden.
     */
    override fun hideArrow() {
        isArrowVisible = false
        mIvArrowUp?.visibility = GONE
        mIvArrowDown?.visibility = GONE
        setShadow()
    }

    override fun hideDivider() {
        // The flag makes removal happen once, so a second call does nothing.
        if (isDividerVisible) {
            isDividerVisible = false
            if (mRcv != null && null != dividerDecoration) {
                mRcv?.removeItemDecoration(dividerDecoration!!)
            }
        }
    }

    override fun setArrowDirection(@ArrowDirection direction: Int) {
        mCpArrowDirection = direction
        // The copy is built from params typed as ViewGroup.LayoutParams, so only width and height
        // carry over. Every rule and margin the arrow needs is therefore set again below.
        val params = RelativeLayout.LayoutParams(mArrow?.layoutParams)
        params.removeRule(ALIGN_START)
        params.removeRule(ALIGN_END)
        when (direction) {
            ARROW_DIRECTION_LEFT -> {
                params.addRule(ALIGN_START, R.id.rcv)
            }

            // Aligning both start and end to the list makes the arrow view as wide as the list.
            ARROW_DIRECTION_CENTER -> {
                params.addRule(ALIGN_START, R.id.rcv)
                params.addRule(ALIGN_END, R.id.rcv)
            }

            ARROW_DIRECTION_RIGHT -> {
                params.addRule(ALIGN_END, R.id.rcv)
            }
        }

        // Only the down arrow gets an explicit BELOW rule. The up arrow gets no vertical rule
        // here.
        if (mCpArrowOrientation == ARROW_ORIENTATION_DOWN) {
            params.addRule(BELOW, R.id.rcv)
        }

        // Both stored margins are applied again, so values given earlier through
        // setArrowLeftMargin or setArrowRightMargin survive a direction change.
        params.leftMargin = arrowLeftMargin
        params.rightMargin = arrowRightMargin
        mArrow?.layoutParams = params
    }

    /**
     * The value is stored even when mArrow is null, and setArrowDirection applies it later.
     */
    override fun setArrowLeftMargin(margin: Int) {
        this.arrowLeftMargin = margin
        mArrow?.let {
            val params = it.layoutParams as LayoutParams
            params.leftMargin = margin
            it.setLayoutParams(params)
        }
    }

    /**
     * Only an up value selects the up image. Any other value selects the down image.
     */
    override fun setArrowOrientation(@ArrowOrientation towards: Int) {
        this.mCpArrowOrientation = towards
        if (!isArrowVisible) {
            mIvArrowUp?.visibility = GONE
            mIvArrowDown?.visibility = GONE
        } else if (towards == ARROW_ORIENTATION_UP) {
            mIvArrowUp?.visibility = VISIBLE
            mIvArrowDown?.visibility = GONE
            mArrow = mIvArrowUp
        } else {
            mIvArrowUp?.visibility = GONE
            mIvArrowDown?.visibility = VISIBLE
            mArrow = mIvArrowDown
        }
        setShadow()
    }

    override fun setArrowRightMargin(margin: Int) {
        this.arrowRightMargin = margin
        mArrow?.let {
            val params = it.layoutParams as LayoutParams
            params.rightMargin = margin
            it.layoutParams = params
        }
    }

    /**
     * Passing null clears the flag, so the next orientation change or hideArrow draws the shadow
     * again.
     */
    override fun setBackground(background: Drawable?) {
        this.hasCustomBackground = background != null
        super.setBackground(background)
    }

    /**
     * This moves the inner root layout's bottom margin, not this view's own margin.
     */
    override fun setBottomMargin(margin: Int) {
        rootLayout?.let {
            val params = it.layoutParams as MarginLayoutParams
            params.bottomMargin = margin
            it.layoutParams = params
        }
    }

    override fun setIcon(icon: Drawable?, @ColorInt tint: Int) {
        this.iconDrawable = icon
        this.iconTintColor = tint
        updateIconTintDrawableAndNotifyOptionsChange()
    }

    override fun setIconVisible(isShow: Boolean) {
        this.isShowCpIcon = isShow
        adapter?.setIconVisible(isShow)
    }

    /**
     * The listener is stored so it can be read later, and it is forwarded at once when the adapter
     * exists.
     */
    override fun setItemClickListener(listener: IThingCommonPopoverItemListener?) {
        this.mCommonPopoverListener = listener
        adapter?.setItemClickListener(listener)
    }

    /**
     * 当 xml 布局里设置 width 为 wrap_content 时的处理
     */
    override fun setLayoutParams(params: ViewGroup.LayoutParams?) {

        super.setLayoutParams(params)
        if (params == null) return
        // Only wrap_content widths are forwarded to the inner layouts. Other widths leave their
        // params untouched.
        if (params.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
            if (rootLayout != null) {
                val rootLayoutParams: ViewGroup.LayoutParams? = rootLayout!!.getLayoutParams()
                rootLayoutParams!!.width = ViewGroup.LayoutParams.WRAP_CONTENT
                rootLayout!!.layoutParams = rootLayoutParams
            }
            if (mRcv != null) {
                val rcvParams: ViewGroup.LayoutParams? = mRcv!!.layoutParams
                rcvParams!!.width = ViewGroup.LayoutParams.WRAP_CONTENT
                mRcv!!.layoutParams = rcvParams
            }

            //设置 mRcv 的 minWidth，扣除自身和 rootLayout 的左右 padding
            val minWidth = minimumWidth
            // For example, a minimumWidth of 300 px, own padding of 16 px on each side and
            // rootLayout padding of 8 px on each side gives the list 300 − 16 − 16 − 8 − 8 = 252
            // px. A minimumWidth of 0 leaves the list's minimum unchanged.
            if (minWidth > 0 && mRcv != null) {
                mRcv!!.minimumWidth =
                    minWidth - getPaddingLeft() - getPaddingRight() - (rootLayout?.paddingLeft
                        ?: 0) - (rootLayout?.paddingRight ?: 0)
            }
        }
    }

    /**
     * Each string becomes an option whose icon wraps the current iconTintDrawable. A later setIcon
     * call replaces these icons.
     */
    override fun setOptions(options: Array<String>) {
        val optionList = mutableListOf<ThingCommonPopoverOption>()
        for (str in options) {
            val lastOption = ThingCommonPopoverOption(
                ThingCommonPopoverSimpleOptionIcon(iconTintDrawable),
                str
            )
            optionList.add(lastOption)
        }
        setOptions(optionList)
    }

    /**
     * Direction values are 0 left, 1 center and 2 right. Orientation values are 0 up and 1 down.
     */
    companion object {
        const val ARROW_DIRECTION_LEFT: Int = 0
        const val ARROW_DIRECTION_CENTER: Int = 1
        const val ARROW_DIRECTION_RIGHT: Int = 2

        const val ARROW_ORIENTATION_UP: Int = 0
        const val ARROW_ORIENTATION_DOWN: Int = 1
    }
}
