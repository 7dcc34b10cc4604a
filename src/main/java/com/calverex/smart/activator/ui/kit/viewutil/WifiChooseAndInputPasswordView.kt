/*
 * Builds a compound Wi-Fi form from an inflated layout: an SSID field, a password field with a
 * show/hide toggle, lock and Wi-Fi icons, two password error tips and a tip line for permission or
 * no-Wi-Fi notices. The three-argument constructor calls init, which binds the child views, reads
 * two XML attributes, optionally recolors with B4 shades and attaches text watchers. Password
 * edits drive updateIvSwitchStatus and the password listener; SSID edits hide the length tip,
 * retint the Wi-Fi icon and call the SSID listener. The click handler, initSwitchStatus and
 * updateIvSwitchStatus share mIsShowPassword, while callers register listeners through setters and
 * drive tips and enabled state through public methods.
 */
package com.calverex.smart.activator.ui.kit.viewutil

import android.content.Context
import android.content.res.TypedArray
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.LinkMovementMethod
import android.text.method.PasswordTransformationMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.addTextChangedListener
import com.calverex.smart.activator.core.kit.utils.logd
import com.calverex.smart.activator.ui.kit.R
import com.calverex.smart.activator.ui.kit.theme.getActivatorColor
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.uispecs.component.util.DrawableUtils
import kotlin.time.ThrowHelper

/**
 * Acts as its own OnClickListener, but only tvChange is registered with it; the password toggle
 * uses a separate lambda.
 */
class WifiChooseAndInputPasswordView : LinearLayout, View.OnClickListener {

    /**
     * Read from XML in init before any color is applied; it picks which palette getTintColor uses,
     * so it must be set before the first getTintColor call.
     */
    private var b4AsBaseColor = false

    private var mOnSsidChangeListener: (() -> Unit)? = null
    private var mOnPasswordChangeListener: (() -> Unit)? = null

    private var mOnChangeWifiListener: (() -> Unit)? = null
    fun setOnChangeWifiListener(listener: () -> Unit) {
        mOnChangeWifiListener = listener
    }

    private var mOnClickOpenPermissionListener: (() -> Unit)? = null
    fun setOnClickPermissionListener(listener: () -> Unit) {
        mOnClickOpenPermissionListener = listener
    }

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context?) : this(context, null)

    fun setOnPasswordChangeListener(listener: () -> Unit) {
        mOnPasswordChangeListener = listener
    }

    fun setOnSsidChangeListener(listener: () -> Unit) {
        mOnSsidChangeListener = listener
    }


    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyle: Int
    ) : super(context, attrs, defStyle) {
        init(context, attrs)
    }

    /**
     * With b4AsBaseColor only levels 1 to 9 map to a B4 shade. Any other level calls ThrowHelper.throwIllegalArgument and
     * yields 0. Without the attribute, every level is passed to getActivatorColor.
     */
    private fun getTintColor(level: Int): Int {
        return if (b4AsBaseColor) {
            when (level) {
                1 -> return ThingTheme.B4().n1
                2 -> return ThingTheme.B4().n2
                3 -> return ThingTheme.B4().n3
                4 -> return ThingTheme.B4().n4
                5 -> return ThingTheme.B4().n5
                6 -> return ThingTheme.B4().n6
                7 -> return ThingTheme.B4().n7
                8 -> return ThingTheme.B4().n8
                9 -> return ThingTheme.B4().n9


                else -> {
                    ThrowHelper.throwIllegalArgument("no such level")
                    0
                }
            }
        } else {
            context.getActivatorColor(level)
        }
    }

    /**
     * Only read inside init; false hides both the lock and the Wi-Fi icons, and the default true
     * keeps them.
     */
    private var needShowIcon = true

    private var ivSwitch: ImageView? = null
    private var etPassword: EditText? = null
    private var etSSID: EditText? = null
    private var tvChange: TextView? = null
    private var iv_lock: ImageView? = null
    private var ivWifi: ImageView? = null
    private var permissionTip: TextView? = null
    private var viewError: View? = null
    private var tvPwdError: TextView? = null
    private var tvPwdErrorTip: TextView? = null

    private fun init(context: Context?, attrs: AttributeSet?) {
        // In the layout preview nothing is inflated, so every view field stays null and the safe
        // calls on them do nothing.
        if (isInEditMode) {
            return
        }

        // Inflating with this as the root attaches the layout's children to this LinearLayout, so
        // the returned view is this and the lookups below search those children.
        val rootView = inflate(context, R.layout.config_choosewifi_inputpassword_copy, this);
        ivSwitch = rootView.findViewById(R.id.ivSwitch)
        etPassword = rootView.findViewById(R.id.etPassword)
        etSSID = rootView.findViewById(R.id.etSSID)
        tvChange = rootView.findViewById(R.id.tvChange)
        iv_lock = rootView.findViewById(R.id.iv_lock)
        ivWifi = rootView.findViewById(R.id.ivWifi)
        permissionTip = rootView.findViewById(R.id.permissionTip)
        viewError = rootView.findViewById(R.id.viewError)
        tvPwdError = rootView.findViewById(R.id.tvPwdError)
        tvPwdErrorTip = rootView.findViewById(R.id.tvPwdErrorTip)

        // Obtain XML parameters
        context?.apply {
            // The typed array is recycled at the end of this block, so all attribute reads have to
            // happen before that call.
            val typedArray: TypedArray? =
                obtainStyledAttributes(attrs, R.styleable.WifiChooseAndInputPasswordView);
            typedArray?.apply {

                b4AsBaseColor = getBoolean(
                    R.styleable.WifiChooseAndInputPasswordView_b4AsBaseColor,
                    false
                )

                needShowIcon = getBoolean(
                    R.styleable.WifiChooseAndInputPasswordView_needShowIcon,
                    true
                )


                // Text uses level 1, hints level 4, the divider view1 and viewError level 7, and
                // the toggle's filter level 6.
                if (b4AsBaseColor) {
                    etSSID?.setTextColor(getTintColor(1))
                    etSSID?.setHintTextColor(getTintColor(4))
                    rootView.findViewById<View>(R.id.view1)
                        .setBackgroundColor(getTintColor(7))
                    etPassword?.setTextColor(getTintColor(1))
                    etPassword?.setHintTextColor(getTintColor(4))
                    ivSwitch?.setColorFilter(getTintColor(6))
                    findViewById<View>(R.id.viewError).setBackgroundColor(getTintColor(7))
                }

                if (!needShowIcon) {
                    iv_lock?.visibility = GONE
                    ivWifi?.visibility = GONE
                }

                typedArray?.recycle();
            }

        }


        // Sets only the starting description; every toggle click replaces it.
        ivSwitch?.contentDescription = context?.getString(R.string.vo_password_did_hiden)
            ?: null
        // Toggles between showing and hiding the password
        ivSwitch?.setOnClickListener {
            // The branch reads the state from before the click. For example, if the flag is true,
            // the text gets masked, the hide icon is shown and the flag becomes false at the end.
            // The flip has to come last for this to work.
            if (mIsShowPassword) {
                etPassword?.transformationMethod = PasswordTransformationMethod.getInstance()
                ivSwitch?.setImageResource(R.drawable.config_choose_wifi_input_password_hide)
                ivSwitch?.contentDescription =
                    context?.getString(R.string.vo_password_did_show)
            } else {
                etPassword?.transformationMethod = HideReturnsTransformationMethod.getInstance()
                ivSwitch?.setImageResource(R.drawable.config_choose_wifi_input_password_look)
                ivSwitch?.contentDescription =
                    context?.getString(R.string.vo_password_did_hiden)
            }

            // Moves the cursor back to the end of the text after the transformation method is
            // swapped.
            etPassword?.text?.let { text ->
                etPassword?.setSelection(
                    text.length
                )
            }
            mIsShowPassword = !mIsShowPassword
        }
        tvChange?.setOnClickListener(this)
        etPassword?.addTextChangedListener()
        // Runs after each password edit and updates the lock tint, the toggle visibility and both
        // error tips.
        etPassword?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun afterTextChanged(p0: Editable?) {
                updateIvSwitchStatus(p0)
            }
        })

        // Every SSID edit clears the length tip and retints the Wi-Fi icon in onTextChanged, then
        // notifies the SSID listener once the edit is complete.
        etSSID?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                hideErrorTip()
                updateIvWifiStatus(p0)
            }

            override fun afterTextChanged(p0: Editable?) {
                mOnSsidChangeListener?.invoke()
            }
        })
        // TextView calls onTextChanged on all watchers before any afterTextChanged, so this
        // listener runs before updateIvSwitchStatus for the same edit. It sees the new text but
        // the tips from the previous edit.
        etPassword?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                mOnPasswordChangeListener?.invoke()
            }

            override fun afterTextChanged(p0: Editable?) {
            }
        })

        // Both fields start with visible text, which matches the starting value of
        // mIsShowPassword.
        etSSID?.transformationMethod = HideReturnsTransformationMethod.getInstance()
        etPassword?.transformationMethod = HideReturnsTransformationMethod.getInstance()

        // Uses whatever text the password field holds right after inflation, so it runs only after
        // the fields are bound.
        initSwitchStatus(password)
    }

    /**
     * True while the password is shown. Property initializers run before the constructor body
     * calls init, so this default is already in place when init reads it. It is public, so an
     * outside write changes which branch the next toggle click takes.
     */
    var mIsShowPassword = true
    /**
     * Unlike updateIvSwitchStatus, this also sets the transformation method and leaves both error
     * tips alone.
     */
    private fun initSwitchStatus(p0: CharSequence) {

        if (TextUtils.isEmpty(p0)) {
            iv_lock?.setImageDrawable(context?.getDrawable(R.drawable.config_choose_wifi_input_password_lock)
                ?.let { DrawableUtils.tintDrawable(it, getTintColor(4)) }
            )
            ivSwitch?.setVisibility(View.GONE)
        } else {
            iv_lock?.setImageDrawable(context?.getDrawable(R.drawable.config_choose_wifi_input_password_lock)
                ?.let { DrawableUtils.tintDrawable(it, getTintColor(1)) }
            )
            ivSwitch?.setVisibility(View.VISIBLE)

            if (mIsShowPassword) {
                ivSwitch?.setImageResource(R.drawable.config_choose_wifi_input_password_look)
                etPassword?.transformationMethod = PasswordTransformationMethod.getInstance()
            } else {
                ivSwitch?.setImageResource(R.drawable.config_choose_wifi_input_password_hide)
                etPassword?.transformationMethod = HideReturnsTransformationMethod.getInstance()
            }

        }

    }

    /**
     * Empty text tints the lock with level 4 and hides the toggle. Any text tints it with level 1,
     * shows the toggle with the icon matching mIsShowPassword, and clears a custom tip.
     */
    private fun updateIvSwitchStatus(p0: CharSequence?) {

        if (TextUtils.isEmpty(p0)) {
            iv_lock?.setImageDrawable(context?.getDrawable(R.drawable.config_choose_wifi_input_password_lock)
                ?.let { DrawableUtils.tintDrawable(it, getTintColor(4)) }
            )
            ivSwitch?.setVisibility(View.GONE)
        } else {
            iv_lock?.setImageDrawable(context?.getDrawable(R.drawable.config_choose_wifi_input_password_lock)
                ?.let { DrawableUtils.tintDrawable(it, getTintColor(1)) }
            )
            ivSwitch?.setVisibility(View.VISIBLE)

            if (mIsShowPassword) {
                ivSwitch?.setImageResource(R.drawable.config_choose_wifi_input_password_look)
            } else {
                ivSwitch?.setImageResource(R.drawable.config_choose_wifi_input_password_hide)
            }

            hidePwdTipError()

        }
        // The length tip is reset on each edit and shown again when the text reaches 64
        // characters. For example, 63 characters leave it hidden and 64 show it. Clearing the
        // field skips hidePwdTipError, so a custom tip stays visible.
        hideErrorTip()
        p0?.let {
            if (it.length >= 64) {
                showErrorTip()
            }
        }

    }


    /**
     * The icon uses level 1 for any non-empty SSID and level 4 for null or empty text.
     */
    private fun updateIvWifiStatus(p0: CharSequence?) {
        ivWifi?.setImageDrawable(
            context?.getDrawable(R.drawable.config_choose_wifi_input_password_wifi)
                ?.let { drawable ->
                    DrawableUtils.tintDrawable(
                        drawable,
                        if (p0 != null && p0.length != 0) getTintColor(1) else getTintColor(4)
                    )
                }
        )
    }


    /**
     * Get the password
     */
    var password: String
        get() = etPassword?.text.toString()
        /**
         * Set up a Password
         */
        set(password) {
        // Equal text is skipped, so no watcher fires and the cursor stays put. Otherwise setText
        // triggers all password watchers, including the password listener.
        if (this.password != password) {
            etPassword?.setText(password)
            etPassword?.text?.let {
                etPassword?.setSelection(it.length)
            }
        }
    }

    /**
     * Get the Ssid
     */
    var ssid: String
        get() = etSSID?.text.toString()
        /**
         * Set up a Ssid
         */
        set(ssid) {
        // Unlike the password setter, this always writes the text, so the SSID watchers and
        // listener fire even when the value has not changed.
        etSSID?.setText(ssid)
        etSSID?.text?.let {
            etSSID?.setSelection(it.length)
        }
    }

    // Shows the password error tip
    fun setPwdTipError(tips: String) {
        // The length tip is hidden first, so only the custom message remains visible.
        logd("setErrorTip: ")
        hideErrorTip()
        tvPwdErrorTip?.visibility = View.VISIBLE
        tvPwdErrorTip?.setText(tips)
    }

    // Hides the password error tip
    fun hidePwdTipError() {
        logd("setErrorTip: ")
        tvPwdErrorTip?.visibility = View.GONE
    }


    // Shows the password length error tip
    fun showErrorTip() {
        tvPwdError?.visibility = View.VISIBLE
    }

    // Hides the password length error tip
    fun hideErrorTip() {
        tvPwdError?.visibility = View.GONE
    }

    /**
     * WIFI permission treatment
     * @param isShow
     */
    fun showNoPermissionTip(isShow: Boolean) {
        // Hides the change button while the permission notice is shown, and the else branch
        // restores it.
        if (isShow) {
            tvChange?.visibility = View.GONE
            permissionTip?.visibility = View.VISIBLE
            val value =
                context.getString(R.string.wifi_permission_tips) + " " + context.getString(
                    R.string.wifi_to_open_permission
                )
            // With a non-empty link string, the trimmed text plus one space lets the span run from
            // the end of the tips string to just before that trailing space. For example, a
            // 10-character tip and a 5-character link give 17 characters with a span of [10,16),
            // which covers the separating space and the link.
            val spannable = value.trim().toString() + " "
            val ss = SpannableString(spannable)

            val permissionLength = context.getString(R.string.wifi_permission_tips).length
            // If the link string is empty, the trimmed text is just the tips plus one space. Then
            // ss.length - 1 equals permissionLength, so the plain text is shown with no link.
            if (permissionLength < ss.length - 1) {
                ss.setSpan(
                    ClickText(),
                    context.getString(R.string.wifi_permission_tips).length,
                    ss.length - 1,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                )
                // LinkMovementMethod is what delivers taps to the ClickableSpan, and a highlight
                // color of 0 removes the tap highlight.
                permissionTip?.movementMethod = LinkMovementMethod.getInstance()
                permissionTip?.highlightColor = 0
                permissionTip?.text = ss
            } else {
                permissionTip?.text = value
            }
        } else {
            permissionTip?.visibility = View.GONE
            tvChange?.visibility = View.VISIBLE
        }


    }

    /**
     * Shows or hides the no-WiFi tip
     * @param isShow
     */
    fun showNoWifiTip(isShow: Boolean) {
        // Shares permissionTip with showNoPermissionTip, so whichever is called last sets the
        // text. This method leaves tvChange and the movement method untouched.
        if (isShow) {
            permissionTip?.visibility = View.VISIBLE
            permissionTip?.text = context.getString(R.string.thing_ez_current_no_wifi)
        } else {
            permissionTip?.visibility = View.GONE
        }
    }

    /**
     * Sets the visibility of the WiFi change button
     * @param visibility
     */
    fun hideWifiChange(visibility: Int) {
        // Any View visibility constant is accepted, so this method can also show the button.
        tvChange?.visibility = visibility
    }

    /**
     * The link part of the permission notice calls the permission listener when tapped and is
     * drawn in ThingTheme.m4 without an underline.
     */
    inner class ClickText : ClickableSpan() {
        override fun onClick(widget: View) {
            if (mOnClickOpenPermissionListener != null) {
                mOnClickOpenPermissionListener?.invoke()
            }
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds?.color = ThingTheme.m4
            ds?.isUnderlineText = false
        }
    }

    fun enableInputSsid() {
        etSSID?.let {
            it.isEnabled = true
        }
    }

    fun disableInputSsid() {
        etSSID?.let {
            it.isEnabled = false
        }
    }


    fun enableInputPassword() {
        etPassword?.let {
            it.isEnabled = true
        }
    }

    fun disableInputPassword() {
        etPassword?.let {
            it.isEnabled = false
        }
    }

    /**
     * Returns false when the SSID field was never bound, as in the layout preview.
     */
    fun isETSsidEnable(): Boolean {
        etSSID?.let {
            return it.isEnabled
        }
        return false
    }

    /**
     * Only a click on tvChange triggers the change-Wi-Fi listener; any other view is ignored.
     */
    override fun onClick(p0: View?) {
        when (p0) {
            tvChange -> {
                mOnChangeWifiListener?.invoke()
            }
        }
    }

}
