/*
 * Builds a search bar whose box narrows to reveal a cancel button while the field is focused or
 * holds text. onInit reads styled attributes, falling back to theme or resource defaults, and
 * initUI pushes them onto the inflated child views. initListener then routes clicks, focus changes
 * and text changes through static companion helpers that take the view explicitly. Each helper
 * forwards to at most one externally set listener per event kind. The box and cancel widths are
 * captured after layout and kept for animateWidth, which needs both to be non-zero before it
 * animates.
 */
package com.calverex.smart.widget.common.searchview

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.calverex.smart.theme.dynamic.resource.ThingThemeViewHelper
import com.calverex.smart.uicommoncomponents.R
import com.calverex.smart.widget.ThingImageView
import com.calverex.smart.widget.ThingTextView
import com.calverex.smart.widget.common.clearedittext.ThingCommonClearEditText

class ThingCommonSearchView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseThingCommonSearchWidget(context, attrs, defStyleAttr), IThingCommonSearchView {
    private var svBg: Drawable? = null
    private var svPaddingTop = 0
    private var svPaddingBottom = 0
    private var svHeight = 0
    private var mEtBgColor = 0

    private var rlContent: RelativeLayout? = null
    private var llSearch: LinearLayout? = null
    private var tvCancel: ThingTextView? = null
    private var imgSearch: ThingImageView? = null
    private var mSearchDrawable: Drawable? = null
    private var cet: ThingCommonClearEditText? = null

    /**
     * Full width of the search box and of the cancel view, captured after the first layout; zero
     * means not yet measured and blocks animation.
     */
    private var llSearchWidth = 0
    private var tvCancelWidth = 0
    /**
     * Last focus state reported by the edit text; afterTextChanged combines it with the current
     * text to decide whether cancel should show.
     */
    private var cetHasFocus = false
    private var isShowCancel = false
    private var mSearchListener: SearchClickCallBack? = null
    private var mCancelClickListener: View.OnClickListener? = null
    private var mEditTextWatcher: TextWatcher? = null
    private var mEditTextFocusChangeListener: OnFocusChangeListener? = null

    override fun getCustomLayoutId(): Int = R.layout.thing_common_searchview

    override fun onCustomLayoutInflated() {
        rlContent = findViewById(R.id.rl_content)
        llSearch = findViewById(R.id.ll_search)
        imgSearch = findViewById(R.id.thing_img_search)
        cet = findViewById(R.id.thing_common_cet)
        tvCancel = findViewById(R.id.thing_tv_cancel)
    }

    /**
     * Attribute values must be stored before initUI runs, because initUI applies exactly these
     * fields to the child views; listeners are attached last.
     */
    override fun onInit(attrs: AttributeSet?) {
        context?.let {
            val a = it.obtainStyledAttributes(
                attrs,
                R.styleable.ThingCommonSearchView, 0, 0
            )
            // Absent attributes fall back to a 36dp height and theme padding, so initUI always has
            // a concrete size to apply.
            svHeight = ThingThemeViewHelper.getDimensionPixelSize(
                a,
                R.styleable.ThingCommonSearchView_thing_common_sv_height,
                it.resources.getDimensionPixelSize(com.calverex.dimencompat.R.dimen.thing_dp_36)
            )

            svPaddingTop = ThingThemeViewHelper.getDimensionPixelSize(
                a,
                R.styleable.ThingCommonSearchView_thing_common_sv_paddingTop,
                it.resources.getDimensionPixelSize(com.calverex.smart.theme.R.dimen.thing_theme_dimen_p1)
            )

            svPaddingBottom = ThingThemeViewHelper.getDimensionPixelSize(
                a,
                R.styleable.ThingCommonSearchView_thing_common_sv_paddingBottom,
                it.resources.getDimensionPixelSize(com.calverex.smart.theme.R.dimen.thing_theme_dimen_p1)
            )
            svBg = ThingThemeViewHelper.getDrawable(
                a,
                R.styleable.ThingCommonSearchView_thing_common_sv_background
            )
            mEtBgColor = ThingThemeViewHelper.getColor(
                a,
                R.styleable.ThingCommonSearchView_thing_common_sv_editBackgroundColor, it.resources.getColor(
                    com.calverex.smart.theme.R.color.thing_theme_color_b1
                )
            )

            mSearchDrawable = ThingThemeViewHelper.getDrawable(
                a,
                R.styleable.ThingCommonSearchView_thing_common_sv_searchIcon
            )

            // The TypedArray is no longer read after this point; the fallback drawables below come
            // straight from resources.
            a.recycle()

            // The setters ignore null, so these fallbacks guarantee initUI actually sets a
            // background and an icon.
            if (null == svBg) {
                svBg = it.resources.getDrawable(R.drawable.thing_common_searchview_bg_gray)
            }

            if (null == mSearchDrawable) {
                mSearchDrawable = it.resources.getDrawable(R.drawable.thing_common_ic_search)
            }

        }
        initUI()
        initListener()
    }

    /**
     * A null drawable is ignored and the current background stays.
     */
    override fun setSearchViewBackground(bg: Drawable?) {
        if (null != bg) {
            svBg = bg
            llSearch?.setBackground(svBg)
        }
    }

    /**
     * The colour goes straight to the clear edit text; mEtBgColor is not updated, so it keeps the
     * attribute value.
     */
    override fun setSearchEditBackgroud(bgColor: Int) {
        cet?.setEditTextBackgroundColor(bgColor)
    }

    /**
     * Returns with no change when the box or its layout params are missing; otherwise it edits the
     * params in place and reassigns them.
     */
    override fun setSearchHeight(heightPx: Int) {
        val layoutParams = llSearch?.layoutParams ?: return
        layoutParams.height = heightPx
        llSearch?.layoutParams = layoutParams
    }

    /**
     * Only the top padding changes; left, right and bottom keep their current values.
     */
    override fun setSearchPaddingTop(paddingTopPx: Int) {
        rlContent?.apply {
            setPadding(this.paddingLeft, paddingTopPx, this.paddingRight, this.paddingBottom)
        }
    }

    override fun setSearchPaddingBottom(paddingBottomPx: Int) {
        rlContent?.apply {
            setPadding(this.paddingLeft, this.paddingTop, this.paddingRight, paddingBottomPx)
        }
    }

    override fun setSearchIcon(searchIcon: Drawable?) {
        if (null != searchIcon) {
            imgSearch?.setImageDrawable(searchIcon)
        }
    }

    /**
     * Repeating the same value leaves the view unchanged, because animateWidth only starts from
     * the matching resting width.
     */
    fun setShowCancel(showCancel: Boolean) {
        isShowCancel = showCancel
        animateWidth(isShowCancel)
    }

    private fun initUI() {
        setSearchViewBackground(svBg)
        setSearchEditBackgroud(mEtBgColor)
        setSearchHeight(svHeight)
        setSearchIcon(mSearchDrawable)
        setSearchPaddingTop(svPaddingTop)
        setSearchPaddingBottom(svPaddingBottom)
        // Posted so the widths are read after a layout pass; read now they would still be 0.
        llSearch?.post { measureSearchWidth(this) }
        tvCancel?.post { measureCancelWidth(this) }
    }

    private fun initListener() {
        imgSearch?.setOnClickListener {
            onSearchClick(this, it)
        }
        cet?.setEditTextFocusChangeListener { v, hasFocus ->
            onEditTextFocusChange(this, v, hasFocus)
        }
        // One internal watcher wraps the external one, so the cancel logic runs whatever the
        // caller registers.
        cet?.addEditTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                mEditTextWatcher?.beforeTextChanged(s, start, count, after)
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                mEditTextWatcher?.onTextChanged(s, start, before, count)
            }

            override fun afterTextChanged(s: Editable?) {
                mEditTextWatcher?.afterTextChanged(s)
                // Cancel stays while focused or non-empty, e.g. deleting the last character of an
                // unfocused field hides it.
                setShowCancel(cetHasFocus || (cet?.editTextContent?.isNotEmpty() == true))
            }
        })
        tvCancel?.setOnClickListener {
            onCancelClick(this, it)
        }
    }

    override fun setCancelClickListener(cancelClickListener: View.OnClickListener) {
        mCancelClickListener = cancelClickListener
    }

    override fun setSearchClickListener(listener: SearchClickCallBack) {
        mSearchListener = listener
    }

    /**
     * Replaces any earlier watcher; only one is held.
     */
    override fun addEditTextChangedListener(watcher: TextWatcher) {
        mEditTextWatcher = watcher
    }

    /**
     * Returns an empty string when the edit text is missing.
     */
    override fun getInputText() =
        cet?.editTextContent ?: ""

    override fun getSearchEditText(): ThingCommonClearEditText? =
        cet

    override fun getCommonClearEditText(): ThingCommonClearEditText? =
        cet

    override fun setEditTextFocusChangeListener(editTextFocusChangeListener: OnFocusChangeListener) {
        mEditTextFocusChangeListener = editTextFocusChangeListener
    }

    /**
     * Example with box 300 and cancel 60: showing animates the box 300→240 and the cancel right
     * margin -60→0; hiding runs 240→300 and 0→-60.
     */
    private fun animateWidth(showCancel: Boolean) {
        // Re-reads the widths if the posted measurements have not run yet or returned zero.
        if (llSearchWidth == 0 || tvCancelWidth == 0) {
            llSearchWidth = llSearch?.width ?: 0
            tvCancelWidth = tvCancel?.width ?: 0
        }
        if (llSearchWidth == 0 || tvCancelWidth == 0) {
            return
        }
        // Starts only from the matching resting width, so a call arriving mid-animation, or one
        // that repeats the current state, is skipped.
        if (showCancel && llSearch?.width == llSearchWidth || showCancel.not() && llSearch?.width == llSearchWidth - tvCancelWidth) {
            val ll = ValueAnimator.ofInt(
                if (showCancel) llSearchWidth else llSearchWidth - tvCancelWidth,
                if (showCancel) llSearchWidth - tvCancelWidth else llSearchWidth
            ).apply {
                addUpdateListener { updateSearchWidth(this@ThingCommonSearchView, it) }
            }
            val marginValue = ValueAnimator.ofInt(
                if (showCancel) -tvCancelWidth else 0,
                if (showCancel.not()) -tvCancelWidth else 0
            ).apply {
                addUpdateListener { updateCancelMargin(this@ThingCommonSearchView, it) }
            }
            // Both animators share 200 ms, so the box and cancel margin move in step.
            ll.duration = 200
            marginValue.duration = 200
            ll.start()
            marginValue.start()
        }
    }

    companion object {
        private fun measureSearchWidth(view: ThingCommonSearchView) {
            view.llSearchWidth = view.llSearch?.width ?: 0
        }

        private fun measureCancelWidth(view: ThingCommonSearchView) {
            view.tvCancelWidth = view.tvCancel?.width ?: 0
        }

        private fun onSearchClick(view: ThingCommonSearchView, v: View) {
            view.mSearchListener?.onClickCallBack(view.inputText)
        }

        /**
         * The caller's listener runs first; clearing the text then triggers afterTextChanged, and
         * clearing focus reaches onEditTextFocusChange; both re-evaluate cancel visibility.
         */
        private fun onCancelClick(view: ThingCommonSearchView, v: View) {
            view.mCancelClickListener?.onClick(v)
            view.cet?.setEditTextStr("")
            view.cet?.clearEditTextFocus()
        }

        /**
         * The external focus listener is called before cetHasFocus is updated, so it still sees
         * the previous value.
         */
        private fun onEditTextFocusChange(
            view: ThingCommonSearchView,
            v: View,
            hasFocus: Boolean
        ) {
            view.mEditTextFocusChangeListener?.onFocusChange(v, hasFocus)
            view.cetHasFocus = hasFocus
            view.setShowCancel(hasFocus || view.cet?.editTextContent?.isNotEmpty() == true)
        }

        /**
         * Each animation frame writes the width into the existing params and requests a new
         * layout.
         */
        private fun updateSearchWidth(view: ThingCommonSearchView, valueAnimator: ValueAnimator) {
            val value = valueAnimator.animatedValue as Int
            view.llSearch?.run {
                layoutParams.width = value
                requestLayout()
            }
        }

        private fun updateCancelMargin(
            view: ThingCommonSearchView,
            valueAnimator: ValueAnimator
        ) {
            // The cast requires the cancel view's layout params to be RelativeLayout.LayoutParams.
            val value = valueAnimator.animatedValue as Int
            view.tvCancel?.run {
                (layoutParams as RelativeLayout.LayoutParams).rightMargin = value
                requestLayout()
            }
        }
    }
}
