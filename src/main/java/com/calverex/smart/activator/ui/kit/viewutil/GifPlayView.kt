/*
 * Image view that loads a gif or image with Glide and implements PlayableView so
 * GifOrVideoPlayView can drive it. Its play, pause, resume and onDestroy do nothing; only loading
 * a source has an effect.
 */
package com.calverex.smart.activator.ui.kit.viewutil

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

import com.bumptech.glide.Glide

class GifPlayView : AppCompatImageView, GifOrVideoPlayView.PlayableView {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(
        context, attrs, 0
    )

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    /**
     * Takes exactly the sizes in the specs, whatever their mode, ignoring the image's own size.
     */
    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val parentWidth = MeasureSpec.getSize(widthMeasureSpec)
        val parentHeight = MeasureSpec.getSize(heightMeasureSpec)
        setMeasuredDimension(parentWidth, parentHeight)
    }

    override fun play() {}
    override fun pause() {}
    override fun resume() {}
    override fun onDestroy() {}
    /**
     * Remote sources are scaled with fitCenter inside the measured bounds.
     */
    override fun setSource(serverGifUrl: String) {
        Glide.with(context)
            .load(serverGifUrl)
            .fitCenter().into(this)
    }

    /**
     * Local paths are loaded without fitCenter, so the view's own scaleType decides the scaling.
     */
    override fun setLocalSource(sdcardImagePath: String) {
        Glide.with(context)
            .load(sdcardImagePath)
            .into(this)
    }
}
