/*
 * Builds a compound view: an edit field, a live character counter and a label showing the
 * configured limit, laid out inside a LinearLayout. The constructor chain ends in init. It reads
 * the limit, hint and background color from XML attributes and passes the corner attributes to the
 * round-corner delegate. It then calls initUI, which registers this view as the field's
 * TextWatcher and focus listener. Each callback updates the counter and then forwards to the
 * single listener the caller registered. The field's text, hint and counter colors are all derived
 * from mEtBgColor through ColorTextBlender.
 */
package com.calverex.smart.widget.common.edittextwithwordcount

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.TypedArray
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout

import com.calverex.smart.theme.core.color.ColorTextBlender
import com.calverex.smart.theme.dynamic.resource.ThingThemeViewHelper
import com.calverex.smart.uicommoncomponents.R
import com.calverex.smart.uicommoncomponents.ThingCommonRoundCornerDelegate
import com.calverex.smart.widget.ThingEditText
import com.calverex.smart.widget.ThingTextView

class ThingCommonEditTextWithWordCount : LinearLayout, TextWatcher,
    IThingCommonEditTextWithWordCount, View.OnFocusChangeListener {
    private var et: ThingEditText? = null
    private var tvNum: ThingTextView? = null
    private var tvCountNum: ThingTextView? = null
    /**
     * Limit shown in tvCountNum and handed to the field's setMaxInputCount; 0 when the attribute
     * is absent.
     */
    private var wordCountNum: Int = 0
    private var etHint: String? = null
    private var mEditTextWatcher: TextWatcher? = null
    private var mEditTextFocusChangeListener: View.OnFocusChangeListener? = null

    /**
     * Kept after init so afterTextChanged can recompute counter shades from the current
     * background.
     */
    private var mEtBgColor: Int = 0

    private val roundCornerDelegate: ThingCommonRoundCornerDelegate by lazy { ThingCommonRoundCornerDelegate(this) }

    constructor(context: Context?) : this(context,null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context,attrs,0)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) { init(context, attrs, defStyleAttr) }

    override fun setCornerRadius(radius: Float, unit: Int) {
        roundCornerDelegate.setCornerRadius(radius, unit)
    }

    override fun setCornerRadii(radii: FloatArray, unit: Int) {
        roundCornerDelegate.setCornerRadii(radii, unit)
    }

    private fun init(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) {
        LayoutInflater.from(context)
            .inflate(R.layout.thing_common_edittext_with_wordcount, this)
        et = findViewById<ThingEditText>(R.id.et)
        tvNum = findViewById<ThingTextView>(R.id.tv_num)
        tvCountNum = findViewById<ThingTextView>(R.id.tv_countnum)

        // With a null context no attributes are read and initUI never runs, so no listeners are
        // attached.
        context?.run {
            val typedArray: TypedArray = obtainStyledAttributes(attrs,
                R.styleable.ThingCommonEditTextWithWordCount, defStyleAttr, 0)
            wordCountNum = typedArray.getInt(
                R.styleable.ThingCommonEditTextWithWordCount_thing_common_etwwc_wordCount,
                0
            )
            etHint =
                typedArray.getString(R.styleable.ThingCommonEditTextWithWordCount_thing_common_etwwc_hint)

            // Falls back to the theme's b3 color when the attribute is not set.
            mEtBgColor = ThingThemeViewHelper.getColor(
                typedArray,
                R.styleable.ThingCommonEditTextWithWordCount_thing_common_etwwc_backgroundColor,
                resources.getColor(com.calverex.smart.theme.R.color.thing_theme_color_b3)
            )

            attrs?.run {
                roundCornerDelegate.parseAttrs(this)
            }
            // Recycled only after every value is read; the array must not be touched afterwards.
            typedArray.recycle()
            initUI()
        }

    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initUI() {
        // The counter starts at "0". Because "0" is non-empty, setEditTextBgColor at the end gives
        // it the n1 shade.
        tvNum?.text = "0"
        setEditTextCountNum(wordCountNum)
        setEditTextHint(etHint)
        et?.addTextChangedListener(this)
        et?.onFocusChangeListener = this
        et?.setOnTouchListener { view, event -> onEditTextTouch(view, event) }
        setEditTextBgColor(mEtBgColor)
    }


    /**
     * Only one watcher is held; a later call replaces the earlier one.
     */
    override fun addEditTextChangedListener(textWatcher: TextWatcher) {
        this.mEditTextWatcher = textWatcher
    }

    override fun afterTextChanged(s: Editable?) {
        val text = s?.toString() ?: ""
        // Counts UTF-16 chars, so "abc" shows 3 and a character outside the basic plane counts as
        // 2.
        tvNum?.text = "${text.length}"

        // Empty text uses n4, the same shade as the hint; any text switches to n1, the same shade
        // as typed text.
        if (text.isEmpty()) {
            tvNum?.setTextColor(ColorTextBlender(mEtBgColor).n4)
        } else {
            tvNum?.setTextColor(ColorTextBlender(mEtBgColor).n1)
        }

        mEditTextWatcher?.afterTextChanged(s)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        mEditTextWatcher?.beforeTextChanged(s, start, count, after)
    }

    override fun getText(): String? {
        return et?.text.toString()
    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        mEditTextFocusChangeListener?.onFocusChange(v, hasFocus)
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        mEditTextWatcher?.onTextChanged(s, start, before, count)
    }

    override fun setCornerRadii(radii: FloatArray) {
        roundCornerDelegate.setCornerRadii(radii)
    }

    override fun setCornerRadius(radius: Float) {
        roundCornerDelegate.setCornerRadius(radius)
    }

    /**
     * Stores the color first so later text changes pick the matching shades.
     */
    override fun setEditTextBgColor(bgColor: Int) {
        mEtBgColor = bgColor

        roundCornerDelegate.setBackgroundColor(mEtBgColor)

        et?.setHintTextColor(ColorTextBlender(mEtBgColor).n4)
        et?.setTextColor(ColorTextBlender(mEtBgColor).n1)

        // Null or empty counter text gets n4 and returns early; only non-empty text reaches the
        // final n1 line.
        tvNum?.text?.run {
            if (this.isNullOrEmpty()) {
                tvNum?.setTextColor(ColorTextBlender(mEtBgColor).n4)
                return
            }
        } ?: run {
            tvNum?.setTextColor(ColorTextBlender(mEtBgColor).n4)
            return
        }

        tvNum?.setTextColor(ColorTextBlender(mEtBgColor).n1)

    }

    override fun setEditTextCountNum(countNum: Int) {
        wordCountNum = countNum
        tvCountNum?.text = "$countNum"
        et?.setMaxInputCount(wordCountNum)
    }

    override fun setEditTextFocusChangeListener(listener: View.OnFocusChangeListener) {
        this.mEditTextFocusChangeListener = listener
    }

    /**
     * The hint is remembered even if the field is missing, then applied only when it exists.
     */
    override fun setEditTextHint(hint: String?) {
        etHint = hint
        et?:return
        et?.hint = hint
    }

    override fun setText(text: String) {
        et?.setText(text)
    }


    companion object {
        /**
         * Lets a focused field that can still scroll up or down keep vertical drags from its
         * parent. Returning false leaves the event to the field's normal handling.
         */
        @SuppressLint("ClickableViewAccessibility")
        private fun onEditTextTouch(v: View, event: MotionEvent): Boolean {
            //通知父控件请不要拦截我的事件
            if (v.hasFocus() && (v.canScrollVertically(-1) || v.canScrollVertically(1))) {
                //如果可以垂直滑动，就请求父布局不要拦截
                v.parent.requestDisallowInterceptTouchEvent(true)
            } else {
                //如果没有焦点或不可以垂直滑动，那么就请求父布局拦截我的事件
                v.parent.requestDisallowInterceptTouchEvent(false)
            }
            return false
        }
    }

}
