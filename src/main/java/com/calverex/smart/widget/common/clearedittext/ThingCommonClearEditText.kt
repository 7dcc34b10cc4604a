/*
 * A compound input widget: a RelativeLayout that inflates a layout holding a ThingEditText and a
 * clear-button image. It reads its styled attributes once at construction, applies them through
 * the same public setters callers use, and then attaches text and focus listeners. The clear image
 * is shown only while the field is focused and non-empty, and only if isShowClearButton is true.
 * Focus and clear events pass through the companion's static helpers, which call the caller's
 * listener first and then update the button and the single-omit state. Corner rounding and the
 * background color go to a lazily created round-corner delegate.
 */
package com.calverex.smart.widget.common.clearedittext

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.calverex.smart.theme.core.color.ColorTextBlender
import com.calverex.smart.theme.dynamic.resource.ThingThemeViewHelper
import com.calverex.smart.uicommoncomponents.R
import com.calverex.smart.uicommoncomponents.ThingCommonRoundCornerDelegate
import com.calverex.smart.widget.ThingEditText
import com.calverex.smart.widget.ThingImageView

class ThingCommonClearEditText : RelativeLayout, IClearEditText {

    /**
     * Single caller-supplied focus listener; the focus helper calls it before changing the clear
     * button's visibility.
     */
    private var mEditTextFocusChangeListener: OnFocusChangeListener? = null

    private var mClearClickListener:OnClickListener? = null
    /**
     * One slot only: addEditTextChangedListener replaces any earlier watcher instead of adding
     * another.
     */
    private var mEditTextWatcher: TextWatcher? = null

     private var mEtBgColor: Int = 0
    private var mEtClearImgTintColor: Int = 0
    private var mEtTextSize: Float = 0.0f
    private var mEtClearDrawable: Drawable? = null
    private var mEtHint: String? = null
    private var viewPaddingLeft = 0
    private var viewPaddingRight = 0
    private var viewPaddingTop = 0
    private var viewPaddingBottom = 0
    /**
     * Gate for every visibility change of the clear image; while false,
     * setTextClearButtonVisibility does nothing, so the image keeps whatever visibility it already
     * had.
     */
    private var isShowClearButton: Boolean = true
    private var mView: View? = null
    private var mContentView: RelativeLayout? = null
    private var isSingleOmit:Boolean =false

    override fun setCornerRadius(radius: Float, unit: Int) {
        roundCornerDelegate.setCornerRadius(radius, unit)
    }

    override fun setCornerRadii(radii: FloatArray, unit: Int) {
        roundCornerDelegate.setCornerRadii(radii, unit)
    }




    companion object {

        /**
         * Calls the caller's listener before clearing, so that listener still sees the old text.
         * Clearing the text also fires afterTextChanged, which hides the button; the explicit GONE
         * call here repeats that.
         */
        private fun handleClearClick(textWatcher: ThingCommonClearEditText, view: View?) {
            textWatcher.mClearClickListener?.onClick(view)
            textWatcher.setEditTextStr("")
            textWatcher.etTextScroll()
            textWatcher.setTextClearButtonVisibility(View.GONE)
        }

        private fun handleSingleOmitChange(textWatcher: ThingCommonClearEditText,isSingleOmit:Boolean) {
            textWatcher.mEtText?.setSingleOmitText(isSingleOmit)
        }
        /**
         * Whitespace-only text counts as empty here because getEditTextContent trims it, so
         * focusing a field that holds "  " leaves the button hidden. The single-omit update is
         * posted, so it runs after the current focus dispatch and receives hasFocus as its flag.
         */
        private fun handleEditFocusChange(textWatcher: ThingCommonClearEditText,view: View?,hasFocus: Boolean) {

            textWatcher.mEditTextFocusChangeListener?.onFocusChange(view, hasFocus)

            if (hasFocus) {
                val textContent = textWatcher.getEditTextContent()
                if (!textContent.isNullOrEmpty()) {
                    textWatcher.setTextClearButtonVisibility(View.VISIBLE)
                }
            } else {
                textWatcher.setTextClearButtonVisibility(View.GONE)
            }
            textWatcher.post {
                onSingleOmitChanged(textWatcher, hasFocus)
            }
        }

        @JvmStatic
        fun onClearClick(textWatcher: ThingCommonClearEditText, view: View?) {
            handleClearClick(textWatcher, view)

        }
        @JvmStatic
        fun onSingleOmitChanged(textWatcher: ThingCommonClearEditText,isSingleOmit:Boolean) {
            handleSingleOmitChange(textWatcher, isSingleOmit)
        }
        @JvmStatic
        fun onEditFocusChanged(textWatcher: ThingCommonClearEditText,view: View?,hasFocus: Boolean) {
            handleEditFocusChange(textWatcher, view, hasFocus)
        }
    }
    private
    var mTextClearImg: ThingImageView? = null
    private
    var mEtText: ThingEditText? = null

    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        init(context, attrs, defStyleAttr)
    }

    private fun init(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) {
        var view = LayoutInflater.from(context).inflate(R.layout.thing_common_clearedittext_view, this)
        mView = view
        mContentView = view.findViewById(R.id.rl_content)
        mTextClearImg = view.findViewById(R.id.img_text_clear)
        mEtText = view.findViewById(R.id.et_text)
        // The inner edit text's id becomes this view's id XOR its inflated id, so two widgets with
        // different ids give their inner fields different ids.
        mEtText?.id = id xor mEtText!!.id

        // Attributes are read and initUI runs only for a non-null context, so only then are the
        // defaults applied and the listeners attached.
        if (context != null) {
            context.obtainStyledAttributes(
                attrs, R.styleable.ThingCommonClearEditText, defStyleAttr, 0
            ).let {
                it.apply {
                    mEtBgColor = ThingThemeViewHelper.getColor(
                        this,
                        R.styleable.ThingCommonClearEditText_thing_common_cet_backgroundColor,
                        context.resources.getColor(com.calverex.smart.theme.R.color.thing_theme_color_b3)
                    )

                    // Applied by initUI after the background color, so this value replaces the
                    // tint that setEditTextBackgroundColor derives from the background.
                    mEtClearImgTintColor = ThingThemeViewHelper.getColor(
                        this,
                        R.styleable.ThingCommonClearEditText_thing_common_cet_deleteIconTintColor,
                        context.resources.getColor(com.calverex.smart.theme.R.color.thing_theme_color_b3_n4)
                    )
                    mEtClearDrawable = ThingThemeViewHelper.getDrawable(
                        this,
                        R.styleable.ThingCommonClearEditText_thing_common_cet_deleteIcon
                    )

                    mEtHint =
                       getString(R.styleable.ThingCommonClearEditText_thing_common_cet_hint)

                    // Defaults to true, so the clear button works unless the attribute turns it
                    // off.
                    isShowClearButton =
                        getBoolean(
                            R.styleable.ThingCommonClearEditText_thing_common_cet_showClearButton,
                            true
                        )
                    viewPaddingTop = ThingThemeViewHelper.getDimensionPixelSize(
                        this,
                        R.styleable.ThingCommonClearEditText_thing_common_cet_paddingTop,
                        context.resources.getDimensionPixelSize(com.calverex.smart.theme.R.dimen.thing_theme_dimen_p4)
                    )
                    viewPaddingBottom = ThingThemeViewHelper.getDimensionPixelSize(
                        this,
                        R.styleable.ThingCommonClearEditText_thing_common_cet_paddingBottom,
                        context.resources.getDimensionPixelSize(com.calverex.smart.theme.R.dimen.thing_theme_dimen_p4)
                    )
                    viewPaddingLeft = ThingThemeViewHelper.getDimensionPixelSize(
                        this,
                        R.styleable.ThingCommonClearEditText_thing_common_cet_paddingLeft,
                        context.resources.getDimensionPixelSize(com.calverex.smart.theme.R.dimen.thing_theme_dimen_p4)
                    )
                    viewPaddingRight = ThingThemeViewHelper.getDimensionPixelSize(
                       this,
                        R.styleable.ThingCommonClearEditText_thing_common_cet_paddingRight,
                        context.resources.getDimensionPixelSize(com.calverex.smart.theme.R.dimen.thing_theme_dimen_p4)
                    )

                    mEtTextSize = ThingThemeViewHelper.getDimension(
                        this,
                        R.styleable.ThingCommonClearEditText_thing_common_cet_textSize,
                        context.resources.getDimension(com.calverex.smart.theme.R.dimen.thing_theme_dimen_t6)
                    )

                    isSingleOmit =  getBoolean(
                        R.styleable.ThingCommonClearEditText_thing_common_cet_isSingleOmit,
                        false
                    )

                    val maxInputCount = getInt(
                        R.styleable.ThingCommonClearEditText_thing_common_cet_maxInputCount,
                        0
                    )
                    // Applied right away rather than stored, because the inner edit text already
                    // exists at this point.
                    setMaxInputCount(maxInputCount)
                    recycle()
                }
            }

            // Corner attributes are parsed only when XML attributes exist; this is the delegate's
            // first use, so it is created here.
            attrs?.let {
                roundCornerDelegate.parseAttrs(it)
            }

            // Falls back to the bundled delete icon when no deleteIcon attribute was given.
            if (mEtClearDrawable == null) mEtClearDrawable =
                context.resources.getDrawable(R.drawable.thing_common_input_delete_ic3_n4)

            initUI()
        }
    }

    private fun initUI() {
        mEtText?.setSingleOmit(isSingleOmit)

        setContentViewPadding(viewPaddingLeft, viewPaddingTop, viewPaddingRight, viewPaddingBottom)
        // The icon is set before the tint steps, because both tint calls re-set whatever drawable
        // the image holds at that moment.
        setClearIcon(mEtClearDrawable)
        setEditTextBackgroundColor(mEtBgColor)
        setEditClearImgTintColor(mEtClearImgTintColor)
        setEditHint(mEtHint)
        setEditTextSize(mEtTextSize)

        //文字删除
        setTextClearButtonVisibility(GONE)
        //监听
        setListener()
    }

    private fun setListener() {
        mTextClearImg?.setOnClickListener { onClearClick(this, it) }
        // Wraps the caller's watcher: before/on/after callbacks are forwarded, and the clear
        // button is updated around them.
        mEtText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                mEditTextWatcher?.beforeTextChanged(s, start, count, after)
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // onTextChanged only ever shows the button; hiding is left to afterTextChanged,
                // which runs after the caller's watcher.
                if (!TextUtils.isEmpty(s) && mEtText?.hasFocus() == true) {
                    setTextClearButtonVisibility(VISIBLE)
                }
                mEditTextWatcher?.onTextChanged(s, start, before, count)
            }

            override fun afterTextChanged(s: Editable) {
                mEditTextWatcher?.afterTextChanged(s)
                // Uses the raw length, so text of only spaces shows the button while typing,
                // unlike the trimmed check used when focus changes.
                if (s.length > 0 && mEtText?.hasFocus() == true) {
                    setTextClearButtonVisibility(View.VISIBLE)
                } else {
                    setTextClearButtonVisibility(GONE)
                }
            }

        })
        mEtText?.setOnFocusChangeListener(ClearEditFocusListener(this))

    }

    /**
     * Holds the widget and sends focus changes to the companion helper instead of handling them
     * here.
     */
    private inner class ClearEditFocusListener : OnFocusChangeListener {
        private var mIClearEditText: ThingCommonClearEditText? = null

        constructor(mIClearEditText: ThingCommonClearEditText) {
            this.mIClearEditText = mIClearEditText
        }

        override fun onFocusChange(v: View?, hasFocus: Boolean) {
            if (mIClearEditText != null) {
                onEditFocusChanged(mIClearEditText!!, v, hasFocus)
            }
        }

    }

    private
    /**
     * Each change also scrolls the field back to its start, (0, 0).
     */
    fun setTextClearButtonVisibility(visibility: Int) {
        if (isShowClearButton) {
            mTextClearImg?.visibility = visibility
            etTextScroll()
        }
    }

    private fun etTextScroll() {
        mEtText?.scrollTo(0, 0)
    }

    override fun addEditTextChangedListener(textWatcher: TextWatcher) {
        mEditTextWatcher = textWatcher

    }

    override fun clearEditTextFocus() {
        mEtText?.clearFocus()
    }

    override fun getEditText(): ThingEditText? {
        return mEtText
    }

    /**
     * Returns the text with every character <= ' ' removed from both ends. Example "  ab ":
     * startIndex moves to 2, then pc becomes true, endIndex drops from 4 to 3 at 'b', and the
     * result is "ab". For "   ", startIndex passes endIndex and subSequence(3, 3) gives "". Empty
     * text gives endIndex -1 and "".
     */
    override fun getEditTextContent(): String {
        val editTextContent = mEtText?.getText().toString()
        var startIndex = 0
        var endIndex = editTextContent.length - 1

        // trims characters <= ' ' from both ends
        var pc = false
        while (startIndex <= endIndex) {
            // pc is false while scanning from the front and true once the first visible character
            // is found; after that only the back end moves.
            var c = if (pc) editTextContent[endIndex] else editTextContent[startIndex]
            if (c > ' ') {
                if (pc) {
                    break
                } else {
                    pc = true
                }
            } else {
                if (pc) {
                    endIndex--
                } else {
                    startIndex++
                }
            }
        }
        return editTextContent.subSequence(startIndex, endIndex + 1).toString()
    }

    override fun setClearClickListener(listener: OnClickListener) {
        mClearClickListener = listener
    }

    override fun setClearIcon(etDeleteIcon: Drawable?) {
        if (etDeleteIcon != null) {
            mTextClearImg?.setImageDrawable(etDeleteIcon)
        }
    }

    /**
     * The values are stored and then applied to the inner content layout, not to this view's own
     * padding.
     */
    override fun setContentViewPadding(left: Int, top: Int, right: Int, bottom: Int) {
        viewPaddingLeft = left
        viewPaddingTop = top
        viewPaddingRight = right
        viewPaddingBottom = bottom
        mContentView?.setPadding(left, top, right, bottom)
    }

    override fun setCornerRadii(radii: FloatArray) {
        roundCornerDelegate.setCornerRadii(radii)
    }

    override fun setCornerRadius(radius: Float) {
        roundCornerDelegate.setCornerRadius(radius)
    }

    override fun setEditClearImgTintColor(imgTintColor:Int) {
        // Re-applies the current drawable with the tint, so it affects only the icon already set.
        mTextClearImg?.setImageDrawable(mTextClearImg?.drawable,imgTintColor)
    }

    override fun setEditHint(etHint: String?) {
        if (etHint!=null){
            mEtText?.setHint(etHint)
        }
    }

    /**
     * The hint, text and clear-icon colors are all derived from the background through
     * ColorTextBlender: n4 is used for the hint and icon, and n1 for the text.
     */
    override fun setEditTextBackgroundColor( etBgColor: Int) {
        roundCornerDelegate.setBackgroundColor(etBgColor)
        mEtText?.setBackgroundColor(etBgColor)
        mEtText?.setHintTextColor(ColorTextBlender(etBgColor).n4)
        mEtText?.setTextColor(ColorTextBlender(etBgColor).n1)
        setEditClearImgTintColor(ColorTextBlender(etBgColor).n4)
    }

    override fun setEditTextFocusChangeListener(listener: OnFocusChangeListener) {
        mEditTextFocusChangeListener = listener
    }

    override fun setEditTextSize(textSize: Float) {
        // Pixel units, matching the attribute value, which getDimension already returns in pixels.
        mEtText?.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    override fun setEditTextStr( str: String) {
        mEtText?.setText(str)
        // Passes the current focus state, so text set from code gets the same single-omit handling
        // that the focus helper gives.
        mEtText?.setSingleOmitText(mEtText?.isFocused ?: false)
    }


    /**
     * The button is hidden before the flag is cleared; in the other order the GONE call would be
     * ignored. Enabling again only sets the flag back to true, and the button stays hidden until a
     * text or focus event shows it.
     */
    override fun setEnable(enable: Boolean) {
        setEnabled(enable)
        mEtText?.isEnabled = enable
        if (!enable) setTextClearButtonVisibility(GONE)
        setShowClearButton(enable)
    }

    override fun setImeOptions(imeOptions: Int) {
        mEtText?.imeOptions = imeOptions

    }

    override fun setMaxInputCount(maxCount: Int) {
        mEtText?.setMaxInputCount(maxCount)
    }

    override fun setOnEditorActionListener(listener: TextView.OnEditorActionListener?) {
        mEtText?.setOnEditorActionListener(listener)
    }

    /**
     * Changes only the flag; the image's current visibility is left as it is.
     */
    override fun setShowClearButton(show: Boolean) {
        isShowClearButton = show
    }

    /**
     * Stores the flag and forwards it to the edit text; the posted focus update then drives
     * setSingleOmitText separately.
     */
    override fun setSigleOmit(isSingleOmit: Boolean) {
        this.isSingleOmit = isSingleOmit
        mEtText?.setSingleOmit(isSingleOmit)
    }

    /**
     * Created on first use, which during construction is parseAttrs or the background-color call
     * in initUI.
     */
    private val roundCornerDelegate: ThingCommonRoundCornerDelegate by lazy {
        ThingCommonRoundCornerDelegate(this)
    }
}
