/*
 * A titled paragraph-input view: it inflates a layout holding a title text view and a
 * ThingCommonParagraphEditText, then styles both from XML attributes. Construction goes
 * constructor → init → initUI. init inflates the layout, looks up the two children, reads the
 * styled attributes into the m* fields and recycles the TypedArray. initUI then copies those
 * fields onto the children. Each public setter first overwrites its field and then forwards the
 * value to the matching child, so the fields always hold the last value that was applied.
 */
package com.calverex.smart.widget.common.paragraphedittext

import android.content.Context
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.calverex.smart.theme.dynamic.resource.ThingThemeViewHelper
import com.calverex.smart.uicommoncomponents.R
import com.calverex.smart.widget.ThingTextView

class ThingCommonParagraphWithTitleEditText : LinearLayout,
    IThingCommonParagraphWithTitleEditText {
    //set title
    private var tvTitle: ThingTextView? = null

    //set text paragraph
    private var pet: ThingCommonParagraphEditText? = null

    //the text view edit spacing
    private var mTextboxSpacing = 0f
    //the text view edit width
    private var mTextboxWidth = 0f
    //the text view edit max num
    private var mTextboxMaxNum = 3
    //the text view edit max text num
    private var mTextboxMaxTextNum = 4
    //the text view edit Color
    private var mEdittextColor = 0
    //the view title Color
    private var mTitleTextColor = 0
    //the view title
    private var mTitle: String? = null
    //the edit text listener
    private var mEditTextWatcher: TextWatcher? = null
    //the edittext focusChangeListener
    private var mEditTextFocusChangeListener: OnFocusChangeListener? = null


    /**
     * Both shorter constructors chain down to the three-argument one, with null attrs and a
     * defStyleAttr of 0, so every construction path runs init.
     */
    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context, attrs, defStyleAttr)
    }

    private fun init(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) {
        // Passing this as the root attaches the inflated children to this LinearLayout. This has
        // to come before the findViewById calls below, or both lookups return null.
        LayoutInflater.from(context).inflate(
            R.layout.thing_common_paragraph_edittext_layout,
            this
        )
        tvTitle = findViewById(R.id.tv_title)
        pet = findViewById(R.id.pet)
        // The attribute reading and initUI run only when context is non-null. Otherwise the fields
        // keep their initializer values and the children are not styled.
        context?.run {
            // A defStyleRes of 0 means values come only from the XML attrs, the theme and
            // defStyleAttr.
            obtainStyledAttributes(
                attrs,
                R.styleable.ThingCommonParagraphWithTitleEditText,
                defStyleAttr,
                0
            ).apply {
                // If the attribute is not set, the spacing falls back to the theme's p4 dimension.
                mTextboxSpacing = ThingThemeViewHelper.getDimension(
                    this,
                    R.styleable.ThingCommonParagraphWithTitleEditText_thing_common_pwtet_textboxSpacing,
                    this@run.resources.getDimension(com.calverex.smart.theme.R.dimen.thing_theme_dimen_p4)
                )
                mTextboxWidth = ThingThemeViewHelper.getDimension(
                    this,
                    R.styleable.ThingCommonParagraphWithTitleEditText_thing_common_pwtet_textboxWidth,
                    0f
                )
                // The fallbacks 3 and 4 here match the field initializers, so the result is the
                // same whether or not this branch runs.
                mTextboxMaxNum = getInt(
                    R.styleable.ThingCommonParagraphWithTitleEditText_thing_common_pwtet_textboxMaxNum,
                    3
                )
                mTextboxMaxTextNum = getInt(
                    R.styleable.ThingCommonParagraphWithTitleEditText_thing_common_pwtet_textboxMaxTextNum,
                    4
                )
                mEdittextColor = ThingThemeViewHelper.getColor(
                    this,
                    R.styleable.ThingCommonParagraphWithTitleEditText_thing_common_pwtet_edittextColor,
                    this@run.resources.getColor(com.calverex.smart.theme.R.color.thing_theme_color_b6_n1)
                )
                mTitleTextColor = ThingThemeViewHelper.getColor(
                    this,
                    R.styleable.ThingCommonParagraphWithTitleEditText_thing_common_pwtet_titleTextColor,
                    this@run.resources.getColor(com.calverex.smart.theme.R.color.thing_theme_color_b6_n1)
                )
                // getString returns null when the attribute is absent, so the title view can be
                // given null text.
                mTitle = getString(
                    R.styleable.ThingCommonParagraphWithTitleEditText_thing_common_pwtet_title
                )
                // The TypedArray must not be read after recycle, so every read above has to happen
                // first.
                recycle()

            }
            // initUI is called after the fields are filled so that the children receive the
            // attribute values rather than the defaults.
            initUI()
        }
    }

    /***
     * init the view UI
     */
    private fun initUI() {
        // The safe calls make styling a no-op for any child that the layout lookup did not find.
        tvTitle?.run {
            text = mTitle
            setTextColor(mTitleTextColor)
        }
        pet?.run {
            setPetTextboxSpacing(mTextboxSpacing)
            setPetTextboxWidth(mTextboxWidth)
            setPetTextboxMaxNum(mTextboxMaxNum)
            setPetTextboxMaxTextNum(mTextboxMaxTextNum)
            setPetTextColor(mEdittextColor)
        }
    }

    override fun addEditTextChangedListener(textWatcher: TextWatcher) {
        mEditTextWatcher = textWatcher
        // The same watcher reaches the inner paragraph edit text; nothing here wraps or filters
        // it.
        pet?.addEditTextChangedListener(textWatcher)
    }

    override fun setEditTextFocusChangeListener(listener: OnFocusChangeListener) {
        mEditTextFocusChangeListener = listener
        pet?.setEditTextFocusChangeListener(listener)
    }

    override fun setPetTextColor(textColor: Int) {
        mEdittextColor = textColor
        pet?.setPetTextColor(textColor)
    }

    override fun setPetTextboxMaxNum(textboxMaxNum: Int) {
        mTextboxMaxNum = textboxMaxNum
        pet?.setPetTextboxMaxNum(textboxMaxNum)
    }

    override fun setPetTextboxMaxTextNum(textboxMaxTextNum: Int) {
        mTextboxMaxTextNum = textboxMaxTextNum
        pet?.setPetTextboxMaxTextNum(textboxMaxTextNum)
    }

    /**
     * The value is stored before it is forwarded, so a later read of the field matches what the
     * child was given.
     */
    override fun setPetTextboxSpacing(textboxSpacing: Float) {
        mTextboxSpacing = textboxSpacing
        pet?.setPetTextboxSpacing(mTextboxSpacing)
    }

    override fun setPetTextboxWidth(textboxWidth: Float) {
        mTextboxWidth = textboxWidth
        pet?.setPetTextboxWidth(mTextboxWidth)
    }

    override fun setTitleText(title: String) {
        mTitle = title
        tvTitle?.run {
            text = mTitle
        }

    }

    override fun setTitleTextColor(textColor: Int) {
        mTitleTextColor = textColor
        tvTitle?.run {
            setTextColor(mTitleTextColor)
        }

    }
}
