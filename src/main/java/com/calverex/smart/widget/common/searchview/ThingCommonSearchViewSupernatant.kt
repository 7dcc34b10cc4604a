/*
 * Builds a simpler search box than ThingCommonSearchView, with no cancel button, no padding
 * settings and no edit background colour. Its defaults also differ: a 48dp height and a different
 * background drawable. onInit reads the shared ThingCommonSearchView attributes and applies them
 * through the setters in initUI. initListener wires the icon click and a single forwarding text
 * watcher. Clicking the icon hands the current input text to the registered SearchClickCallBack.
 */
package com.calverex.smart.widget.common.searchview

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.calverex.smart.theme.dynamic.resource.ThingThemeViewHelper
import com.calverex.smart.uicommoncomponents.R
import com.calverex.smart.widget.ThingImageView
import com.calverex.smart.widget.common.clearedittext.ThingCommonClearEditText

class ThingCommonSearchViewSupernatant @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseThingCommonSearchWidget(context, attrs, defStyleAttr), IThingCommonSearchViewSupernatant {
    private var svBg: Drawable? = null
    private var svHeight = 0

    private var llSearch: LinearLayout? = null
    private var imgSearch: ThingImageView? = null
    private var mSearchDrawable: Drawable? = null
    private var cet: ThingCommonClearEditText? = null

    private var mSearchListener: SearchClickCallBack? = null
    private var mEditTextWatcher: TextWatcher? = null


    override fun getCustomLayoutId(): Int = R.layout.thing_common_searchview_supernatant

    override fun onCustomLayoutInflated() {
        llSearch = findViewById(R.id.ll_search)
        imgSearch = findViewById(R.id.thing_img_search)
        cet = findViewById(R.id.thing_common_cet_supernatant)
    }

    /**
     * Reuses the ThingCommonSearchView styleable, so the same attribute names configure both
     * widgets; the values must be stored before initUI applies them.
     */
    override fun onInit(attrs: AttributeSet?) {
        context?.let {
            val a = it.obtainStyledAttributes(
                attrs,
                R.styleable.ThingCommonSearchView, 0, 0
            )
            svHeight = ThingThemeViewHelper.getDimensionPixelSize(
                a,
                R.styleable.ThingCommonSearchView_thing_common_sv_height,
                it.resources.getDimensionPixelSize(com.calverex.dimencompat.R.dimen.thing_dp_48)
            )
            svBg = ThingThemeViewHelper.getDrawable(
                a,
                R.styleable.ThingCommonSearchView_thing_common_sv_background
            )
            mSearchDrawable = ThingThemeViewHelper.getDrawable(
                a,
                R.styleable.ThingCommonSearchView_thing_common_sv_searchIcon
            )

            a.recycle()

            // The setters ignore null, so these fallbacks ensure initUI sets a real background and
            // icon.
            if (null == svBg) {
                svBg = it.resources.getDrawable(R.drawable.thing_common_searchview_bg_b2)
            }

            if (null == mSearchDrawable) {
                mSearchDrawable = it.resources.getDrawable(R.drawable.thing_common_ic_search)
            }
        }
        initUI()
        initListener()

    }

    /**
     * A null drawable leaves the current background in place.
     */
    override fun setSearchViewBackground(bg: Drawable?) {
        if (null != bg) {
            svBg = bg
            llSearch?.setBackground(svBg)
        }
    }

    /**
     * Changes the existing params and reapplies them. A null view or null params leaves the height
     * unchanged.
     */
    override fun setSearchHeight(heightPx: Int) {
        val layoutParams = llSearch?.layoutParams ?: return
        layoutParams.height = heightPx
        llSearch?.layoutParams = layoutParams
    }

    override fun setSearchIcon(searchIcon: Drawable?) {
        if (null != searchIcon) {
            imgSearch?.setImageDrawable(searchIcon)
        }
    }


    /**
     * Applies the values gathered in onInit; calling it before onInit would push only the zero and
     * null field defaults.
     */
    private fun initUI() {
        setSearchViewBackground(svBg)
        setSearchHeight(svHeight)
        setSearchIcon(mSearchDrawable)
    }

    private fun initListener() {
        imgSearch?.setOnClickListener {
            onSearchClick(this@ThingCommonSearchViewSupernatant, it)
        }

        // Forwards every callback to the one watcher set by addEditTextChangedListener, or does
        // nothing if none is set.
        cet?.addEditTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
                mEditTextWatcher?.beforeTextChanged(s, start, count, after)
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                mEditTextWatcher?.onTextChanged(s, start, before, count)
            }

            override fun afterTextChanged(s: Editable?) {
                mEditTextWatcher?.afterTextChanged(s)
            }

        })
    }

    override fun setSearchClickListener(listener: SearchClickCallBack) {
        mSearchListener = listener
    }

    /**
     * Replaces any earlier watcher instead of adding another.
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

    companion object {
        /**
         * Sends the current input text rather than the clicked view, and does nothing until a
         * listener is set.
         */
        private fun onSearchClick(view: ThingCommonSearchViewSupernatant, argView: View) {
            view.mSearchListener?.onClickCallBack(view.inputText)
        }
    }


}
