/*
 * Builds a toolbar from an inflated layout. init() finds the left and right action rows, the text
 * and image titles and the underline, then reads the styled attributes for center title,
 * background and action color. Callers chain setters that return this. Each added action is
 * recorded in a left or right list of ToolbarBean and turned into an icon or text child by
 * addActionView. The lists let addBackAction rebuild the left row with the back icon first, and
 * the stored action color tints icons whether they are added before or after setActionColor. Icons
 * also get a wider touch area, which is set on their parent.
 */
package com.calverex.smart.widget.common.toolbar

import android.content.Context
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.TouchDelegate
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import com.calverex.smart.ThingThemeUtil
import com.calverex.smart.theme.dynamic.resource.ThingThemeViewHelper
import com.calverex.smart.uicommoncomponents.R
import com.calverex.smart.widget.ThingImageView
import com.calverex.smart.widget.ThingTextView
import com.calverex.smart.widget.common.toolbar.bean.TextType
import com.calverex.smart.widget.common.toolbar.bean.ToolbarActionType
import com.calverex.smart.widget.common.toolbar.bean.ToolbarBean

class ThingCommonToolbar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), IThingCommonToolbar {

    /**
     * Direction codes for addActionView: 0 selects the left row and 1 the right row, and any other
     * value adds nothing.
     */
    private var DIRECTION_LEFT = 0
    private val DIRECTION_RIGHT = 1

    override fun getToolbar(): Toolbar? {
        return mToolbar
    }

    private var mView: FrameLayout? = null
    private var mToolbar: Toolbar? = null

    /** toolbar 左右显示 变化区域 */
    private var mLlLeft: LinearLayout? = null
    private var mLlRight: LinearLayout? = null
    private var mIvToolbarTitle: ImageView? = null
    private var mTvToolbarTitle: TextView? = null
    private var mVTitleDownLine: View? = null

    /**
     * toolbar背景颜色
     */
    private var mToolbarBgColor = 0

    /**
     * Colors the inflated main_content container rather than this FrameLayout itself.
     */
    override fun setToolbarBackgroundColor(@ColorInt i: Int): ThingCommonToolbar {
        mView?.apply {
            setBackgroundColor(i)
        }
        return this
    }

    /**
     * Stores the color, then tints the ImageView children already in both rows; icons added later
     * get it in addActionView. Text children are never tinted, and 0 skips tinting, so it does not
     * clear a filter already applied.
     */
    fun setActionColor(acctionColor:Int) {
        mToolbarActionColor = acctionColor

        mLlLeft?.apply {
            val childCount = childCount
            for (i in 0 until childCount) {
                applyActionColor(getChildAt(i))
            }
        }

        mLlRight?.apply {
            val childCount = childCount
            for (i in 0 until childCount) {
                applyActionColor(getChildAt(i))
            }
        }
    }

    private fun applyActionColor(view: View) {
        if (mToolbarActionColor != 0 && view is ImageView) {
            view.setColorFilter(mToolbarActionColor)
        }
    }

    /**
     * Zero means no tint; init() replaces it with the themed attribute value, which falls back to
     * thing_theme_color_b2_n2.
     */
    private var mToolbarActionColor = 0
    private var mCenterTitle: String? = null

    private fun init(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        LayoutInflater.from(context).inflate(R.layout.thing_common_toolbar_view, this)
        mView = findViewById(R.id.main_content)
        mToolbar = findViewById(R.id.toolbar_top_view)
        mLlLeft = findViewById(R.id.ll_left)
        mLlRight = findViewById(R.id.ll_right)
        mTvToolbarTitle = findViewById(R.id.toolbar_title)
        mIvToolbarTitle = findViewById(R.id.iv_toolbar_title)
        mVTitleDownLine = findViewById(R.id.v_title_down_line)
        // Attributes resolve from the XML set and defStyleAttr with no default style resource; the
        // array is recycled right after the three reads, so no later read may use it.
        val obtainStyledAttributes = context.obtainStyledAttributes(
            attrs, R.styleable.ThingCommonToolbar, defStyleAttr, 0
        )
        mCenterTitle =
            obtainStyledAttributes.getString(R.styleable.ThingCommonToolbar_thing_common_toolbar_centerTitle)
        mToolbarBgColor = ThingThemeViewHelper.getColor(
            obtainStyledAttributes,
            R.styleable.ThingCommonToolbar_thing_common_toolbar_background,
            context.resources.getColor(com.calverex.smart.theme.R.color.thing_theme_color_b2)
        )
        mToolbarActionColor = ThingThemeViewHelper.getColor(
            obtainStyledAttributes,
            R.styleable.ThingCommonToolbar_thing_common_toolbar_action_color,
            context.resources.getColor(com.calverex.smart.theme.R.color.thing_theme_color_b2_n2)
        )
        obtainStyledAttributes.recycle()
        // 优先使用 centerTitle 设置title
        if (null != mCenterTitle && mCenterTitle!!.isNotEmpty()) {
            mTvToolbarTitle?.apply {
                visibility = View.VISIBLE
                text = mCenterTitle
            }
            mIvToolbarTitle?.apply {
                visibility = View.GONE
            }
        }

        setToolbarBackgroundColor(mToolbarBgColor)
    }

    /**
     * 设置title : string显示
     */
    override fun setTitle(title: String): ThingCommonToolbar {
        // Text and image titles are exclusive: showing one hides the other, here and in
        // setIvTitle.
        mTvToolbarTitle?.apply {
            visibility = View.VISIBLE
            text = title
        }
        mIvToolbarTitle?.apply {
            visibility = View.GONE
        }
        return this

    }

    /**
     * 设置title 为string资源 显示
     */
    override fun setTitle(@StringRes title: Int): ThingCommonToolbar {
        mTvToolbarTitle?.apply {
            visibility = View.VISIBLE
            setText(title)
        }
        mIvToolbarTitle?.apply {
            visibility = View.GONE
        }
        return this

    }

    /**
     * 设置title Logo 显示
     */
    override fun setIvTitle(src: Drawable): ThingCommonToolbar {
        mIvToolbarTitle?.apply {
            visibility = View.VISIBLE
            setImageDrawable(src)
        }
        mTvToolbarTitle?.apply {
            visibility = View.GONE
        }
        return this

    }

    /**
     * 隐藏 标题下方的 线条
     */
    override fun hideTitleBarLine(): ThingCommonToolbar {
        mVTitleDownLine?.apply {
            visibility = View.GONE
        }
        return this
    }

    /**  后退操作 */
    override fun addBackAction(listener: OnClickListener): ThingCommonToolbar {
        // The back icon goes in at index 0 of the list, and the whole left row is rebuilt from the
        // list, so it shows first even after other left actions; two calls insert two back icons.
        val backL = ToolbarBean(
            ToolbarActionType.Icon,
            R.drawable.thing_common_ic_navbar_arrow_left_ic3_n1,
            listener
        )
        this.leftToolbarBeans.apply {
            add(0, backL)
        }

        mLlLeft?.removeAllViews()
        leftToolbarBeans.forEach {
            addActionView(
                DIRECTION_LEFT, it
            )
        }
        return this
    }

    /** 添加左边的View */
    override fun addLeftAction(action: ToolbarBean): ThingCommonToolbar {
        // Appends to both the list and the row, so child order matches list order and
        // getLeftAction(i) is the view of the i-th bean.
        this.leftToolbarBeans.add(action)
        addActionView(DIRECTION_LEFT, action)
        return this
    }

    /** 添加右边的View */
    override fun addRightAction(action: ToolbarBean): ThingCommonToolbar {
        this.rightToolbarBeans.add(action)
        addActionView(DIRECTION_RIGHT, action)
        return this
    }

    override fun getLeftAction(index: Int): View? {
        val leftLayout = mLlLeft
        // Returns null when the row is missing or index is not below the child count; icon and
        // text children both count toward the index.
        if (leftLayout == null || leftLayout.childCount <= index) {
            return null
        }
        return leftLayout.getChildAt(index)
    }

    override fun getRightAction(index: Int): View? {
        val rightLayout = mLlRight
        if (rightLayout == null || rightLayout.childCount <= index) {
            return null
        }
        return rightLayout.getChildAt(index)
    }

    override fun removeAllLeftActions(): ThingCommonToolbar {
        // Clearing the list as well as the views keeps a later addBackAction rebuild from
        // restoring removed actions.
        leftToolbarBeans.clear()
        mLlLeft?.removeAllViews()
        return this
    }

    override fun removeAllRightActions(): ThingCommonToolbar {
        rightToolbarBeans.clear()
        mLlRight?.removeAllViews()
        return this
    }

    private var leftToolbarBeans = java.util.ArrayList<ToolbarBean>()
    private var rightToolbarBeans = java.util.ArrayList<ToolbarBean>()

    /**
     * Placed after every property initializer: initializers and init blocks run in source order,
     * so moving this block above one would let that initializer overwrite what init() set.
     */
    init {
        init(context, attrs, defStyleAttr)
    }

    fun addActionView(direction: Int, action: ToolbarBean) {
        if (action.actionType == ToolbarActionType.Icon) {
            when (direction) {

                DIRECTION_LEFT -> {
                    val itemView =
                        LayoutInflater.from(context)
                            .inflate(R.layout.thing_common_toolbar_icon, mLlLeft, false)

                    // The inflated root must be a ThingImageView or the cast throws; inflating
                    // with attachToRoot false leaves the adding to addView below.
                    val btnIcon = itemView as ThingImageView
                    applyActionColor(btnIcon)
                    action.resId?.apply {
                        btnIcon.setImageResource(this)
                    }
                    btnIcon.setOnClickListener(action.clickListener)

                    // The p4 margin sits on the side facing the title: a right margin for left
                    // icons and a left margin for right icons.
                    val params =
                        LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    params.rightMargin =
                        context.resources.getDimensionPixelSize(com.calverex.smart.theme.R.dimen.thing_theme_dimen_p4)
                    btnIcon.layoutParams = params

                    mLlLeft?.addView(btnIcon)
                    // Called after addView, because expandClickArea reads the icon's parent; 16dp
                    // is converted to pixels before it is passed.
                    expandClickArea(btnIcon, ThingThemeUtil.dp2px(context, 16f))
                }

                DIRECTION_RIGHT -> {
                    val itemView =
                        LayoutInflater.from(context)
                            .inflate(R.layout.thing_common_toolbar_icon, mLlRight, false)

                    val btnIcon = itemView as ThingImageView

                    applyActionColor(btnIcon)
                    action.resId?.apply {
                        btnIcon.setImageResource(this)
                    }
                    btnIcon.setOnClickListener(action.clickListener)

                    val params =
                        LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    params.leftMargin =
                        context.resources.getDimensionPixelSize(com.calverex.smart.theme.R.dimen.thing_theme_dimen_p4)

                    btnIcon.layoutParams = params

                    mLlRight?.addView(btnIcon)
                    expandClickArea(btnIcon, ThingThemeUtil.dp2px(context, 16f))
                }
            }
        } else if (action.actionType == ToolbarActionType.Text) {

            // The text button is inflated without a parent, and the cast requires a ThingTextView
            // root.
            val btnTxt = LayoutInflater.from(context)
                .inflate(R.layout.thing_common_toolbar_text, null) as ThingTextView
            // Normal gives the b2_n5 color with the default typeface, and Bold gives the m1 color
            // in bold; any other text type keeps the layout's styling.
            if (action.textType == TextType.Normal) {
                btnTxt.setTextColor(context.resources.getColor(com.calverex.smart.theme.R.color.thing_theme_color_b2_n5))
                btnTxt.setTypeface(Typeface.DEFAULT)
            } else if (action.textType == TextType.Bold) {
                btnTxt.setTextColor(context.resources.getColor(com.calverex.smart.theme.R.color.thing_theme_color_m1))
                btnTxt.setTypeface(Typeface.DEFAULT_BOLD)
            }
            // Literal text wins over resId; with neither, the layout's own text stays.
            if (!action.text.isNullOrEmpty()) {
                btnTxt.setText(action.text)

            } else if (null != action.resId) {
                btnTxt.setText(action.resId as Int)
            }

            btnTxt.setOnClickListener(action.clickListener)

            // Padding is mirrored: p1 on the outer edge and p3 toward the title.
            if (direction == DIRECTION_LEFT) {
                btnTxt.setPadding(
                    context.resources.getDimensionPixelSize(com.calverex.smart.theme.R.dimen.thing_theme_dimen_p1),
                    0,
                    context.resources.getDimensionPixelSize(com.calverex.smart.theme.R.dimen.thing_theme_dimen_p3),
                    0
                )
                mLlLeft?.addView(btnTxt)

            } else if (direction == DIRECTION_RIGHT) {
                btnTxt.setPadding(
                    context.resources.getDimensionPixelSize(com.calverex.smart.theme.R.dimen.thing_theme_dimen_p3),
                    0,
                    context.resources.getDimensionPixelSize(com.calverex.smart.theme.R.dimen.thing_theme_dimen_p1),
                    0
                )
                mLlRight?.addView(btnTxt)
            }


        }
    }

    /**
     * 扩展view的可触摸区域
     *
     * @param view view
     * @param dp   间隙
     */
    private fun expandClickArea(view: View, dp: Int) {
        // The parent is the row the icon was just added to; the work is posted so the hit rect is
        // read after layout has given the icon its bounds.
        val parentView = view.parent as View
        parentView.post {
            val rect = Rect()
            // 使得Rect的坐标为view在其父容器中坐标
            view.getHitRect(rect)
            // 在上下左右四个方向上扩展长度
            rect.left -= (dp + parentView.paddingLeft)
            rect.right += (dp + parentView.paddingRight)
            rect.bottom += (dp + parentView.paddingBottom)
            rect.top -= (dp + parentView.paddingTop)
            // A view holds one TouchDelegate, so each icon added to the same row replaces the
            // delegate set for the icon before it.
            parentView.touchDelegate = TouchDelegate(rect, view)
        }
    }
}
