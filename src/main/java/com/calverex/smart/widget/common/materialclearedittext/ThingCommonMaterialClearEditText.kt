/*
 * Wraps a material-style edit text and a clear button in a RelativeLayout, inflating both from a
 * layout and styling them from XML attributes, with theme colors as fallbacks. Text and focus
 * changes on the field drive the button's visibility: it appears while the field is focused and
 * non-empty, and hides on blur or after a clear. The caller's watcher, focus and clear listeners
 * each occupy a single slot and are forwarded from the internal listeners rather than attached to
 * the views. Background and corner shape go through a lazily created round-corner delegate, and
 * the text colors are blended from the background color.
 */
package com.calverex.smart.widget.common.materialclearedittext

import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout

import com.calverex.smart.theme.core.color.ColorTextBlender
import com.calverex.smart.theme.dynamic.resource.ThingThemeViewHelper
import com.calverex.smart.uicommoncomponents.R
import com.calverex.smart.uicommoncomponents.ThingCommonRoundCornerDelegate
import com.calverex.smart.widget.ThingEditText
import com.calverex.smart.widget.ThingImageView

class ThingCommonMaterialClearEditText @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), IMaterialClearEditText {

    /**
     * Created on first use: parseAttrs in init when attributes exist, otherwise the background
     * call in initUI.
     */
    private val roundCornerDelegate: ThingCommonRoundCornerDelegate by lazy {
        ThingCommonRoundCornerDelegate(this)
    }
    private var mEtBgColor: Int = 0

    private var mContentView: View? = null

    private var mEtClearDrawable: Drawable? = null

    private var mEtHint: String? = null

    private var mEtText: ThingCommonMaterialEditText? = null
    private var mEtClearImgTintColor: Int = 0

    private var mTextClearImg: ThingImageView? = null

    private var mEditTextWatcher: TextWatcher? = null

    private var mClearClickListener: View.OnClickListener? = null

    private var mEditTextFocusChangeListener: View.OnFocusChangeListener? = null
    private var isShowClearButton: Boolean = true
    private var isSingleOmit: Boolean = false

    // Runs after the property initializers above so that values read from attributes are kept
    init {
        init(context, attrs, defStyleAttr)
    }

    /**
     * The views are always inflated and found, but attribute reading, UI setup and listener wiring
     * happen only when context is non-null.
     */
    private fun init(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) {
        mContentView = LayoutInflater.from(context).inflate(R.layout.thing_common_clearedittext_material_view, this)
        mTextClearImg = findViewById<ThingImageView>(R.id.img_text_clear)
        mEtText = findViewById<ThingCommonMaterialEditText>(R.id.met_text)
        if (context != null) {
            val ta: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.ThingCommonMaterialClearEditText, defStyleAttr, 0)
            // Background and clear-icon tint fall back to theme colors when their attributes are
            // absent.
            mEtBgColor = ThingThemeViewHelper.getColor(ta, R.styleable.ThingCommonMaterialClearEditText_thing_common_mcet_background, context.resources.getColor(com.calverex.smart.theme.R.color.thing_theme_color_b1))
            mEtClearImgTintColor = ThingThemeViewHelper.getColor(ta, R.styleable.ThingCommonMaterialClearEditText_thing_common_mcet_deleteIconTintColor, context.resources.getColor(com.calverex.smart.theme.R.color.thing_theme_color_b3_n4))
            mEtClearDrawable = ThingThemeViewHelper.getDrawable(ta, R.styleable.ThingCommonMaterialClearEditText_thing_common_mcet_deleteIcon)
            mEtHint = ta.getString(R.styleable.ThingCommonMaterialClearEditText_thing_common_mcet_hint)
            isShowClearButton = ta.getBoolean(R.styleable.ThingCommonMaterialClearEditText_thing_common_mcet_showClearButton, true)
            isSingleOmit = ta.getBoolean(R.styleable.ThingCommonMaterialClearEditText_thing_common_mcet_isSingleOmit, false)
            ta.recycle()
            if (attrs != null) {
                // The theme dimension is passed to the delegate as the default corner radius.
                roundCornerDelegate.parseAttrs(attrs, context.resources.getDimension(com.calverex.smart.theme.R.dimen.thing_theme_dimen_c3_2))
            }
            // Without a deleteIcon attribute, the bundled delete drawable is used.
            if (mEtClearDrawable == null) {
                mEtClearDrawable = context.resources.getDrawable(R.drawable.thing_common_input_delete_ic3_n4)
            }
            initUI()
        }
    }

    private fun initUI() {
        mEtText?.setSingleOmit(isSingleOmit)
        // The icon is set before any tint because the tint call re-reads the image view's current
        // drawable.
        setClearIcon(mEtClearDrawable)
        setEditTextBackgroundColor(mEtBgColor)
        // Runs after the background call, which already tints the icon with a color blended from
        // the background, so the attribute tint is the one that stays.
        setEditClearImgTintColor(mEtClearImgTintColor)
        setEditHint(mEtHint)
        setTextClearButtonVisibility(View.GONE)
        setListener()
    }

    private fun setListener() {
        // The caller's listener runs before the text is cleared, so it can still read the old
        // content. Clearing fires afterTextChanged, which already hides the button.
        mTextClearImg?.setOnClickListener { view ->
            mClearClickListener?.onClick(view)
            mEtText?.setText("")
            etTextScroll()
            setTextClearButtonVisibility(View.GONE)
        }
        mEtText?.addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(s: Editable) {
                mEditTextWatcher?.afterTextChanged(s)
                // The button shows only while the field has focus and holds at least one character.
                // Whitespace counts here, unlike the trimmed check on focus gain.
                setTextClearButtonVisibility(if (s.length > 0 && mEtText?.hasFocus() == true) View.VISIBLE else View.GONE)
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                mEditTextWatcher?.beforeTextChanged(s, start, count, after)
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Shows the button as soon as focused text is non-empty; hiding is left to
                // afterTextChanged.
                if (!TextUtils.isEmpty(s) && mEtText?.hasFocus() == true) {
                    setTextClearButtonVisibility(View.VISIBLE)
                }
                mEditTextWatcher?.onTextChanged(s, start, before, count)
            }
        })
        // On focus gain, the button shows only if the trimmed content is non-empty, so a field
        // holding only spaces keeps it hidden; on focus loss, it is hidden unconditionally.
        mEtText?.setOnFocusChangeListener { v, hasFocus ->
            mEditTextFocusChangeListener?.onFocusChange(v, hasFocus)
            if (hasFocus) {
                if (!TextUtils.isEmpty(getEditTextContent())) {
                    setTextClearButtonVisibility(View.VISIBLE)
                }
            } else {
                setTextClearButtonVisibility(View.GONE)
            }
            // Queued with post so the omit display updates after the current focus change has been
            // dispatched.
            post { mEtText?.setSingleOmitText(hasFocus) }
        }
    }

    private fun etTextScroll() {
        mEtText?.scrollTo(0, 0)
    }

    override fun setCornerRadius(radius: Float, unit: Int) {
        roundCornerDelegate.setCornerRadius(radius, unit)
    }

    override fun setCornerRadii(radii: FloatArray, unit: Int) {
        roundCornerDelegate.setCornerRadii(radii, unit)
    }

    /**
     * Holds one watcher; a second call replaces the first.
     */
    override fun addEditTextChangedListener(textWatcher: TextWatcher) {
        mEditTextWatcher = textWatcher
    }

    override fun clearEditTextFocus() {
        mEtText?.clearFocus()
    }

    override fun getEditText(): ThingEditText? {
        return mEtText
    }

    override fun getEditTextContent(): String {
        // Trims every character at or below space from both ends, so "  ab\n" becomes "ab".
        return mEtText?.text.toString().trim { it <= ' ' }
    }

    override fun setClearClickListener(listener: View.OnClickListener) {
        mClearClickListener = listener
    }

    override fun setClearIcon(etDeleteIcon: Drawable?) {
        // A null drawable is ignored and the current icon stays.
        if (etDeleteIcon != null) {
            mTextClearImg?.setImageDrawable(etDeleteIcon)
        }
    }

    override fun setContentViewPadding(left: Int, top: Int, right: Int, bottom: Int) {
        mContentView?.setPadding(left, top, right, bottom)
    }

    override fun setCornerRadii(radii: FloatArray) {
        roundCornerDelegate.setCornerRadii(radii)
    }

    override fun setCornerRadius(radius: Float) {
        roundCornerDelegate.setCornerRadius(radius)
    }

    override fun setEditClearImgTintColor(imgTintColor: Int) {
        // Re-applies the drawable currently shown with the new tint, so it must follow any
        // setClearIcon call.
        mTextClearImg?.setImageDrawable(mTextClearImg?.drawable, imgTintColor)
    }

    override fun setEditHint(etHint: String?) {
        if (etHint != null) {
            mEtText?.setHint(etHint)
        }
    }

    override fun setEditTextBackgroundColor(etBgColor: Int) {
        roundCornerDelegate.setBackgroundColor(etBgColor)
        // From the background, ColorTextBlender derives n4 for the hint and icon tint, n1 for the
        // text and n3 for the floating label. Calling this after setEditClearImgTintColor
        // overwrites that tint.
        mEtText?.setHintTextColor(ColorTextBlender(etBgColor).n4)
        mEtText?.setTextColor(ColorTextBlender(etBgColor).n1)
        mEtText?.setFloatingLabelTextColor(ColorTextBlender(etBgColor).n3)
        setEditClearImgTintColor(ColorTextBlender(etBgColor).n4)
    }

    override fun setEditTextFocusChangeListener(listener: View.OnFocusChangeListener) {
        mEditTextFocusChangeListener = listener
    }

    override fun setEditTextSize(textSize: Float) {
        // textSize is read as raw pixels, not scaled sp.
        mEtText?.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
    }

    override fun setEditTextStr(str: String) {
        // setText fires the watchers; the omit display is then refreshed for the field's current
        // focus state.
        mEtText?.setText(str)
        mEtText?.setSingleOmitText(mEtText?.isFocused ?: false)
    }

    override fun setShowClearButton(show: Boolean) {
        // Affects only later visibility changes; a button already shown stays shown.
        isShowClearButton = show
    }

    private fun setTextClearButtonVisibility(visibility: Int) {
        // When the button is disabled, neither its visibility nor the scroll position changes.
        // Otherwise the field scrolls back to its origin after each change.
        if (isShowClearButton) {
            mTextClearImg?.visibility = visibility
            etTextScroll()
        }
    }

    override fun setSigleOmit(isSingleOmit: Boolean) {
        // Stores the flag and forwards it to the field at once.
        this.isSingleOmit = isSingleOmit
        mEtText?.setSingleOmit(isSingleOmit)
    }
}
