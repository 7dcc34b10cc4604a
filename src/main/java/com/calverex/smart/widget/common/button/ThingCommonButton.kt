/*
 * Draws a themed single-line bold button whose text size, text colors, width limits, height,
 * corner radius, border and fill all follow from two integers, a size and a type, read from XML or
 * set later. The constructor applies padding at once but defers setButtonStyle and setButtonHeight
 * to a one-shot pre-draw listener, by which time layoutParams exist. setButtonStyle recomputes
 * every visual and stores buttonHeight, which setButtonHeight then writes into the layout params,
 * so setButtonStyle must run first.
 */
package com.calverex.smart.widget.common.button

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.view.ViewTreeObserver
import com.calverex.smart.ThingThemeUtil
import com.calverex.smart.drawable.builder.ColorStateListBuilder
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.theme.config.type.DimenType
import com.calverex.smart.theme.core.extension.asColorWithAlpha
import com.calverex.smart.uicommoncomponents.R
import com.calverex.smart.widget.ThingButton
import com.calverex.smart.widget.common.button.api.IThingCommonButton

/**
 * 通用按钮
 */
class ThingCommonButton : ThingButton, IThingCommonButton {

    /**
     * 按钮大小，0大、1小、2超大
     */
    private var _buttonSize: Int = 0

    /**
     * 按钮样式
     */
    private var _buttonType: Int = 0


    /**
     * Kept in a field so doOnPreDraw can remove the same instance it registered.
     */
    private val onPreDrawListener: ViewTreeObserver.OnPreDrawListener =
        ViewTreeObserver.OnPreDrawListener {
            doOnPreDraw()
        }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        if (attrs != null) {
            initAttrs(attrs)
        }

        setSingleLine(true)
        ellipsize = TextUtils.TruncateAt.END
        gravity = Gravity.CENTER
        // This must run after initAttrs because it reads _buttonSize; setButtonSize redoes it.
        resetPadding()
        typeface = Typeface.DEFAULT_BOLD
        isClickable = true
        viewTreeObserver.addOnPreDrawListener(onPreDrawListener)
    }

    private fun doOnPreDraw(): Boolean {
        // Removing itself first makes the styling run only once, and returning true lets that
        // frame draw.
        viewTreeObserver.removeOnPreDrawListener(onPreDrawListener)
        setButtonStyle()
        setButtonHeight()
        return true
    }

    // 映射属性
    private fun initAttrs(attributeSet: AttributeSet) {
        // Missing attributes leave both values at 0, which is the large size and the default type.
        val arr =
            context.obtainStyledAttributes(attributeSet, R.styleable.ThingCommonButton)
        _buttonType =
            arr.getInt(R.styleable.ThingCommonButton_thing_common_button_type, 0)
        _buttonSize =
            arr.getInt(R.styleable.ThingCommonButton_thing_common_button_size, 0)
        arr.recycle()
    }

    override fun getButtonSize(): Int {
        return _buttonSize
    }

    override fun getButtonType(): Int {
        return _buttonType
    }

    /**
     * Fixed height in px, set by setButtonStyle; 0 leaves the height to wrap_content, as for size
     * 2.
     */
    private var buttonHeight: Int = 0

    /**
     * 重置padding
     */
    fun resetPadding() {
        val defaultPadding =
            ThingThemeUtil.dp2px(context, ThingTheme.getDimen(DimenType.P4))
        var heightPadding = 0
        // Only size 2 gets vertical padding, because its height is not fixed and so comes from the
        // text plus padding.
        if (_buttonSize == 2) {
            heightPadding = defaultPadding
        }
        setPadding(defaultPadding, heightPadding, defaultPadding, heightPadding)
    }

    override fun setButtonSize(value: Int) {
        _buttonSize = value
        resetPadding()
        setButtonStyle()
        // With null layoutParams the height is left alone here; otherwise a fixed size gets its
        // height and size 2 goes back to wrap_content, so an earlier fixed height does not stick.
        val params = layoutParams
        if (params != null) {
            if (buttonHeight > 0) {
                setButtonHeight()
            } else {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT
                setLayoutParams(params)
            }
        }
    }

    /**
     * The height is not touched because buttonHeight depends only on size.
     */
    override fun setButtonType(value: Int) {
        _buttonType = value
        setButtonStyle()
    }

    private fun setButtonHeight() {
        if (buttonHeight > 0) {
            val layoutParams = layoutParams as ViewGroup.LayoutParams
            layoutParams.height = buttonHeight
            setLayoutParams(layoutParams)
        }
    }

    // 更新按钮样式
    private fun setButtonStyle() {
        val isSmallButton = _buttonSize == 1
        if (_buttonSize == 2) {
            // Size 2 turns the thing_sp_24 pixel dimen back into sp by dividing by scaledDensity;
            // other sizes use the theme's T4 (small) or T6 value as dp.
            val spValue =
                resources.getDimension(com.calverex.dimencompat.R.dimen.thing_sp_24) / resources.displayMetrics.scaledDensity
            setTextSize(TypedValue.COMPLEX_UNIT_SP, spValue)
        } else {
            setTextSize(
                TypedValue.COMPLEX_UNIT_DIP,
                ThingTheme.getDimen(if (isSmallButton) DimenType.T4 else DimenType.T6)
            )
        }


        // 获取主按钮色
        val mainColorId = when (_buttonType) {
            // Text color by type: 1 is m1, 2 is m4_n1, 3 is m4, and 0 or any other value is m1_n1.
            1 -> {
                com.calverex.smart.theme.R.color.thing_theme_color_m1
            }

            2 -> {
                com.calverex.smart.theme.R.color.thing_theme_color_m4_n1
            }

            3 -> {
                com.calverex.smart.theme.R.color.thing_theme_color_m4
            }

            else -> {
                com.calverex.smart.theme.R.color.thing_theme_color_m1_n1
            }
        }
        val mainColor = context.getColor(mainColorId)
        // 设置文本颜色
        val textColorStateListBuilder = ColorStateListBuilder().apply {
            // Pressed comes before the empty, match-all state set, so pressed text shows at 85%
            // alpha; only types 0, 1 and 3 fade to 20% when disabled.
            addState(mainColor.asColorWithAlpha(0.85f), intArrayOf(android.R.attr.state_pressed))
            if (_buttonType == 0 || _buttonType == 1 || _buttonType == 3) {
                addState(
                    mainColor.asColorWithAlpha(0.2f),
                    intArrayOf(-android.R.attr.state_enabled)
                )
            }
            addState(mainColor, intArrayOf())
        }
        setTextColor(textColorStateListBuilder.build())
        // 设置长宽
        val maxWidth = ThingThemeUtil.dp2px(context, 343f)
        // In dp, the minimum is 99 for small buttons and 199 otherwise, and the maximum is 343 for
        // all.
        val minWidth = ThingThemeUtil.dp2px(context, if (isSmallButton) 99f else 199f)
        setMinWidth(minWidth)
        setMaxWidth(maxWidth)

        // 设置高度
        val dimen = ThingTheme.getDimen(if (isSmallButton) "T4.h" else "T6.h")
        // This is the line height plus room, so a T6.h of 20 gives 20 + 24 = 44dp; size 2 gets 0
        // and wraps its content.
        buttonHeight =
            if (_buttonSize == 2) {
                0
            } else if (isSmallButton) {
                ThingThemeUtil.dp2px(context, dimen + 16)
            } else {
                ThingThemeUtil.dp2px(context, dimen + 24)
            }
        val cornerRadius =
            with(ThingTheme) { context.getDimen(
                if (isSmallButton) com.calverex.smart.theme.R.dimen.thing_theme_dimen_c1_2 else com.calverex.smart.theme.R.dimen.thing_theme_dimen_c1_1
            ) }
        setCornerRadiusInPx(cornerRadius)

        // 是否有边框
        val isBorder =
            _buttonType == 1 || _buttonType == 3
        // Types 1 and 3 are outlined and types 2 and 3 use m4 instead of m1, so 0 is filled m1, 1
        // is outlined m1, 2 is filled m4 and 3 is outlined m4.
        val isReverse =
            _buttonType == 2 || _buttonType == 3
        val bgColorId =
            if (isReverse) com.calverex.smart.theme.R.color.thing_theme_color_m4 else com.calverex.smart.theme.R.color.thing_theme_color_m1
        val bgColor = context.getColor(bgColorId)

        val bgColorStateList =
            ColorStateListBuilder().addState(bgColor.asColorWithAlpha(0.85f), intArrayOf(android.R.attr.state_pressed))
                .addState(bgColor.asColorWithAlpha(0.2f), intArrayOf(-android.R.attr.state_enabled))
                .addState(bgColor, intArrayOf()).build()
        // Outlined types put the state list on a 1dp border over a transparent fill; filled types
        // put it in the fill with no border.
        if (isBorder) {
            // 如果有边框
            setBorderWidthInPx(resources.getDimension(com.calverex.dimencompat.R.dimen.thing_dp_1))
            setBorderColor(bgColorStateList)
            setFillColor(Color.TRANSPARENT)
        } else {
            // 没有边框
            setBorderWidthInPx(0f)
            setFillColor(bgColorStateList)
        }
    }
}
