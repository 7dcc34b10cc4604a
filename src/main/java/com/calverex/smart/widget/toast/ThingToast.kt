/*
 * Builds and shows a centred toast from a ThingToastBuildConfig, choosing one of three layouts.
 * show uses the text-only layout when there is neither a drawable nor a URI, the icon layout when
 * a drawable is set, and the Fresco image layout when only a URI is set. Each path inflates its
 * layout, sets the text, applies the default theme and then the optional theme, and hands the view
 * to showToast. The last toast shown is kept so that cancel can dismiss it.
 */
package com.calverex.smart.widget.toast

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.Toast

import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder
import com.calverex.smart.baseuicomponents.R
import com.calverex.smart.widget.ThingSimpleDraweeView
import com.calverex.smart.widget.ThingTextView
import com.calverex.smart.widget.toast.api.IThingToast
import com.calverex.smart.base.toast.ToastNougat
import com.calverex.smart.widget.utils.ToastUtils

class ThingToast(
    val context: Context,
    val builderConfig: ThingToastBuildConfig
) : IThingToast {

    private var mToast: Toast? = null

    override fun cancel() {
        mToast?.cancel()
    }

    override fun show() {

        // A URI with empty content still returns here, because iconUri is not part of this check.
        if (builderConfig.iconDraw == null && builderConfig.content.isNullOrEmpty()) {
            return
        }
        val icon = builderConfig.iconDraw
        val uri = builderConfig.iconUri
        if (icon == null && uri == null) {
            showText()
        } else if (icon != null) {
            showIconText()
        } else {
            showImageText()
        }
    }

    private fun showIconText() {
        val rootV =
            LayoutInflater.from(context).inflate(R.layout.widget_thing_icon_toast, null)
        val tvTip =
            rootV.findViewById<ThingTextView>(R.id.tv_widget_thing_icon_toast_tip)
        val ivIcon = rootV.findViewById<ImageView>(R.id.iv_widget_thing_icon_toast_icon)
        val hasText = !builderConfig.content.isNullOrEmpty()
        tvTip.visibility = if (hasText) View.VISIBLE else View.GONE
        val hasIcon = builderConfig.iconDraw != null
        ivIcon.visibility = if (hasIcon) View.VISIBLE else View.GONE
        ivIcon.setImageDrawable(builderConfig.iconDraw)
        ivIcon.setAnimation(builderConfig.iconAnimation)
        tvTip.text = builderConfig.content
        // The default theme goes on first, so themeConfig can then apply a configured theme over
        // it.
        ToastUtils.defaultTheme(rootV)
        themeConfig(rootV, tvTip)
        showToast(rootV)
    }

    private fun showImageText() {
        val rootV: View = LayoutInflater.from(context.applicationContext)
            .inflate(R.layout.widget_thing_image_toast, null)
        val imageView: ThingSimpleDraweeView = rootV.findViewById(R.id.iv_widet_image_toast_icon)
        val tvTip: ThingTextView = rootV.findViewById(R.id.tv_widet_image_toast_tip)
        // content is a non-null String, so both branches yield the content itself.
        val text = if (builderConfig.content.isNullOrEmpty()) "" else builderConfig.content
        val hasText = text.isNotEmpty()
        tvTip.visibility = if (hasText) View.VISIBLE else View.GONE
        val builder: PipelineDraweeControllerBuilder = Fresco.newDraweeControllerBuilder()
        val controller =
            builder.setUri(
                builderConfig.iconUri
            ).setAutoPlayAnimations(true).build()
        imageView.controller = controller
        tvTip.text = builderConfig.content
        ToastUtils.defaultTheme(rootV)
        ToastUtils.defaultTheme(rootV)
        themeConfig(rootV, tvTip)
        showToast(rootV)
    }

    private fun showText() {
        val rootV = LayoutInflater.from(context).inflate(R.layout.widget_thing_simple_toast, null)
        val tvTip = rootV.findViewById<ThingTextView>(R.id.tv_widget_thing_simple_toast_tip)
        tvTip.text = builderConfig.content
        ToastUtils.defaultTheme(rootV)
        themeConfig(rootV, tvTip)
        showToast(rootV)
    }

    @SuppressLint("all")
    private fun showToast(rootV: View) {
        // Each call creates a new Toast, passes it to ToastNougat.hook before showing it, and then
        // replaces mToast, so cancel reaches only the most recent toast.
        val toast = Toast(context)
        ToastNougat.hook(toast)
        toast.view = rootV
        // The default of 0 is the value of Toast.LENGTH_SHORT.
        toast.duration = builderConfig.duration
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.show()
        mToast = toast
    }

    private fun themeConfig(rootV: View, tvTip: ThingTextView) {
        // Without a themeId nothing is changed here, and the default theme set by the caller
        // stays.
        val themeId = builderConfig.themeId
        if (themeId != null) {
            ToastUtils.setViewTheme(context, themeId, rootV)
            // fall back to the default theme when the title theme is not applied
            ToastUtils.setTitleTheme(themeId, tvTip, null) { themeApplied ->
                if (!themeApplied) {
                    ToastUtils.defaultTheme(rootV)
                }
            }
        }
    }
}
