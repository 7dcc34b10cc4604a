/*
 * A fluent toast builder. newBuilder creates a manager bound to the application context with a
 * fresh config. Each setter writes one field of that config and returns the same manager. show
 * passes the config to a new ThingToast, which displays it.
 */
package com.calverex.smart.widget.toast

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.animation.Animation

import com.calverex.smart.widget.toast.api.IThingToast
import com.calverex.smart.widget.toast.api.IThingToastBuilder

import java.util.Objects

/**
 * Thing Toast Manager.
 *
 * This Manager class is in charge of controlling the actual Toast displaying. This class will act as
 * a Builder class, which Toast content and style can be defined as input parameters.
 */
class ThingToastManager private constructor(val context: Context) :
    IThingToastBuilder {

    /**
     * Assigned in newBuilder right after construction; reading it before that throws.
     */
    private lateinit var mBuilder: ThingToastBuildConfig

    companion object {
        private const val TAG = "ThingToastManager"

        @JvmStatic
        fun newBuilder(context: Context): IThingToastBuilder {
            // requireNonNull throws a NullPointerException instead of storing a null application
            // context.
            val manger = ThingToastManager(Objects.requireNonNull(context.applicationContext))
            manger.mBuilder = ThingToastBuildConfig()
            return manger
        }
    }

    override fun icon(drawable: Drawable): IThingToastBuilder {
        mBuilder.iconDraw = drawable
        return this
    }

    override fun icon(uri: Uri): IThingToastBuilder {
        mBuilder.iconUri = uri
        return this
    }

    override fun content(content: String?): IThingToastBuilder {
        // A null argument keeps the previous value, which is an empty string unless it was set
        // before.
        if (content != null) {
            mBuilder.content = content
        }
        return this
    }

    override fun duration(duration: Int): IThingToastBuilder {
        mBuilder.duration = duration
        return this
    }

    override fun show(): IThingToast {
        // The config is passed by reference, so setters called after show also change the config
        // held by any ThingToast already returned.
        val thingToast = ThingToast(context, mBuilder)
        thingToast.show()
        return thingToast
    }

    override fun showAnimation(animation: Animation): IThingToastBuilder {
        mBuilder.iconAnimation = animation
        return this
    }

    override fun theme(themeId: String): IThingToastBuilder {
        mBuilder.themeId = themeId
        return this
    }
}
