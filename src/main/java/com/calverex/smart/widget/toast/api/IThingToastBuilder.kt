package com.calverex.smart.widget.toast.api

import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.animation.Animation

/** Builds a toast: text, an icon (drawable or image URI), duration, icon animation and theme. */
interface IThingToastBuilder {
    fun icon(drawable: Drawable): IThingToastBuilder

    fun icon(uri: Uri): IThingToastBuilder

    fun content(content: String?): IThingToastBuilder

    fun duration(duration: Int): IThingToastBuilder

    fun showAnimation(animation: Animation): IThingToastBuilder

    fun theme(themeId: String): IThingToastBuilder

    fun show(): IThingToast
}
