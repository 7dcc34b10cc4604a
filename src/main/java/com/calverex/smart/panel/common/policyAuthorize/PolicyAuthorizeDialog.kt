/*
 * Shows a dialog for a device privacy policy: the first policy's title and explanation, then an
 * agreement line in which every titled policy is a tappable link. Tapping a link opens that
 * policy's URL through UrlRouter. The host must call setAuthorizeInfo and setContinueClickListener
 * before the dialog's view is created, because onCreateView builds the text from the list only
 * once. The continue button stays disabled until the checkbox is ticked. Continue, the back key
 * and the close icon each dismiss the dialog, and each one hands control back to the host in its
 * own way.
 */
package com.calverex.smart.panel.common.policyAuthorize

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.panel.common.api.PanelCommonService
import com.calverex.smart.panel.commons.R
import com.calverex.smart.widget.common.button.ThingCommonButton

internal class PolicyAuthorizeDialog :
    DialogFragment() {
    private var mTittle: TextView? = null
    private var mPolicyDesc: TextView? = null
    private var mCloseBtn: ImageView? = null
    private var mContinueBtn: ThingCommonButton? = null
    private var mAgreeCb: CheckBox? = null
    private var mAgreeTextLl: LinearLayout? = null
    /**
     * Only the first entry supplies the title and explanation, while every entry that has a title
     * becomes a link in the agreement line.
     */
    private var list: ArrayList<DevicePrivatePolicyInfo>? = null
    /**
     * Receives onBack and onContinueClick. While it is null those events only dismiss the dialog.
     */
    private var dialogListener: DialogListener? = null
    private var closeListener: PanelCommonService.AuthorizeCallback? = null

    /**
     * Passes the title and a fixed "needTaken" flag of "0" to the router, which opens the URL with
     * the fragment's context.
     */
    private fun gotoUrlView(title: String?, url: String?) {
        val bundle = Bundle().apply {
            putString("Title", title)
            putString("needTaken", "0")
        }
        UrlRouter.execute(context, url, bundle)
    }

    private fun initViewInfo() {
        // A null or empty list leaves the inflated views untouched and adds no agreement line.
        list?.takeIf { it.isNotEmpty() }?.let {
            mTittle?.text = it[0].title
            mPolicyDesc?.text = it[0].explain ?: ""
            // A fresh TextView is built and appended to mAgreeTextLl on each call, and
            // onCreateView makes one call per view creation.
            val tv = TextView(activity)
            val agreeStr = getString(R.string.panel_license_agree)
            val spanStr = SpannableString(agreeStr).apply {
                setSpan(
                    AbsoluteSizeSpan(resources.getDimensionPixelSize(com.calverex.smart.base.R.dimen.ts_12)),
                    0,
                    length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            // Collects the link titles in list order. Because it starts empty, a list with no
            // titles yields only the agree text.
            var spanList = SpannableString("")
            it.forEach { info ->
                info.title?.let { title ->
                    var newTitle = if (!title.startsWith("《")) {
                        "《$title》"
                    } else title
                    spanList = (SpannableString(newTitle).apply {
                        // The click opens the URL under the unbracketed title, and an entry
                        // without a URL ignores clicks.
                        setSpan(object : ClickableSpan() {
                            override fun onClick(widget: View) {
                                info.url?.let { gotoUrlView(info.title, it) }
                            }

                            // Keeps the default link styling but sets the paint background to
                            // transparent.
                            override fun updateDrawState(ds: TextPaint) {
                                super.updateDrawState(ds)
                                ds.bgColor = Color.TRANSPARENT
                            }
                        }, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        // Gives each title the theme colour m4 and the same ts_12 size as the
                        // agree text, so the line reads at one size.
                        setSpan(
                            ForegroundColorSpan(resources.getColor(com.calverex.smart.theme.R.color.thing_theme_color_m4)),
                            0,
                            length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        setSpan(
                            AbsoluteSizeSpan(resources.getDimensionPixelSize(com.calverex.smart.base.R.dimen.ts_12)),
                            0,
                            length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }).let {
                        // TextUtils.concat keeps the spans of both parts, so earlier links stay
                        // clickable as the line grows.
                        SpannableString(TextUtils.concat(spanList, it))
                    }
                }
            }
            tv.text = SpannableString(TextUtils.concat(spanStr, spanList))
            // Without LinkMovementMethod the ClickableSpans would never receive taps.
            tv.movementMethod = LinkMovementMethod.getInstance()
            // setLineHeight exists only from API 28, so older devices keep the default line
            // spacing.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                tv.lineHeight =
                    resources.getDimension(com.calverex.smart.base.R.dimen.ts_16).toInt()
            }

            mAgreeTextLl?.addView(tv)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Sizing waits for the show event, and then for a post, so that the content has been
        // measured. If the content is no taller than the thing_dp_484 cap, the height wraps;
        // otherwise it is clamped to the cap. The width is fixed at thing_dp_315, or wraps if
        // there is no activity.
        dialog.setOnShowListener {
            val window = dialog.window
            val height = activity?.resources?.getDimension(com.calverex.smart.base.R.dimen.thing_dp_484)
                ?.toInt() ?: ViewGroup.LayoutParams.WRAP_CONTENT
            val width = activity?.resources?.getDimension(com.calverex.smart.base.R.dimen.thing_dp_315)?.toInt()
                    ?: ViewGroup.LayoutParams.WRAP_CONTENT
            val containerView = dialog.findViewById<ViewGroup>(android.R.id.content)
            containerView?.post {
                val h =
                    if (containerView.measuredHeight <= height) ViewGroup.LayoutParams.WRAP_CONTENT else height
                window?.setLayout(width, h)
            }
        }
        // Taps outside the dialog do not close it, so it can only be left through the back key,
        // continue or close.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setOnKeyListener(::handleKey)
        return dialog
    }

    /**
     * Acts on the back key only on ACTION_UP and consumes it. ACTION_DOWN and every other key
     * return false and pass through.
     */
    private fun handleKey(
        dialogInterface: DialogInterface?,
        keyCode: Int,
        event: KeyEvent
    ): Boolean {
        return when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                if (event.action == KeyEvent.ACTION_UP) {
                    // The dialog is dismissed before the listener runs, so onBack sees it already
                    // closing.
                    this@PolicyAuthorizeDialog.dismiss()
                    dialogListener?.onBack()
                    true
                } else {
                    false
                }
            }

            else -> false
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.dialog_policy_authorize, container, false)
        // A transparent window background lets the layout's own shape show.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mTittle = view.findViewById(R.id.tv_tittle)
        mPolicyDesc = view.findViewById(R.id.tv_policy)
        mCloseBtn = view.findViewById(R.id.iv_close)
        mContinueBtn = view.findViewById(R.id.bt_confirm_check)
        mAgreeCb = view.findViewById(R.id.cb_agree)
        mAgreeTextLl = view.findViewById(R.id.ll_check)
        val color = activity?.resources?.getColor(com.calverex.smart.theme.R.color.thing_theme_color_b1_n4)
        color?.let { mCloseBtn?.setColorFilter(color, PorterDuff.Mode.SRC_IN)}
        // Closing skips dialogListener entirely and finishes the hosting activity directly.
        mCloseBtn?.setOnClickListener {
            this.dismiss()
            activity?.finish()
        }
        // The listener runs before the dismiss.
        mContinueBtn?.setOnClickListener {
            dialogListener?.onContinueClick()
            this.dismiss()
        }
        // Ticking the checkbox enables the button, and unticking disables it again.
        mContinueBtn?.isEnabled = false
        mAgreeCb?.setOnCheckedChangeListener { _, isChecked ->
            //true 同意协议
            mContinueBtn?.isEnabled = isChecked
        }

        // Relies on setAuthorizeInfo having been called before the dialog was shown.
        initViewInfo()

        return view
    }

    /**
     * Must be called before show, because the list is read once when the view is created.
     */
    fun setAuthorizeInfo(list: ArrayList<DevicePrivatePolicyInfo>) {
        this.list = list
    }

    fun setContinueClickListener(listener: DialogListener) {
        dialogListener = listener
    }

    fun setDialogCloseListener(listener: PanelCommonService.AuthorizeCallback) {
        closeListener = listener
    }

    interface DialogListener {
        fun onBack()
        fun onContinueClick()
    }
}
