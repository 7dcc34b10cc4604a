/*
 * Shows one playable child inside a box whose height is three quarters of its width: either a
 * VideoPlayView or a GifPlayView, chosen from the URLs given to setSource. Each setSource call
 * clears the old child first. The lifecycle calls play, pause, resume and onDestroy are forwarded
 * to every child through eachChild.
 */
package com.calverex.smart.activator.ui.kit.viewutil

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.LinearLayout

import java.util.Objects

class GifOrVideoPlayView : LinearLayout {
    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    interface PlayableView {
        fun resume()
        fun pause()
        fun play()
        fun onDestroy()
        fun setSource(source: String)
        fun setLocalSource(source: String)
    }

    /**
     * Every child must implement PlayableView, because the unchecked cast throws
     * ClassCastException for any child that does not.
     */
    private fun eachChild(action: (PlayableView) -> Unit) {
        for (i in 0 until childCount) action(
            getChildAt(i) as PlayableView
        )
    }

    fun onDestroy() {
        eachChild {
            it.onDestroy()
        }
    }

    /**
     * Keeps a 4:3 aspect ratio, deriving the height from the measured width.
     */
    @SuppressLint("DrawAllocation")
    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        // Integer division truncates, so a width of 801 gives 2403 / 4 = 600, and a width of 800
        // also gives 600; the incoming height mode is kept.
        val expectHeight = widthSize * 3 / 4
        val widthSpec: Int
        val heightSpec: Int
        widthSpec = MeasureSpec.makeMeasureSpec(
            widthSize,
            MeasureSpec.getMode(widthMeasureSpec)
        )
        heightSpec = MeasureSpec.makeMeasureSpec(
            expectHeight,
            MeasureSpec.getMode(heightMeasureSpec)
        )
        super.onMeasure(widthSpec, heightSpec)
    }

    fun pause() {
        eachChild { obj: PlayableView -> obj.pause() }
    }

    fun play() {
        eachChild { obj: PlayableView -> obj.play() }
    }

    fun resume() {
        eachChild { obj: PlayableView -> obj.resume() }
    }

    /**
     * A non-empty videoUrl always wins. The gif is used only when videoUrl is null or empty, and a
     * null gifUrl then leaves the view with no child.
     */
    fun setSource(gifUrl: String?, videoUrl: String?) {
        removeAllViews()
        if (TextUtils.isEmpty(videoUrl)) {
            gifUrl?.let { startGifView(it) }
        } else {
            videoUrl?.let {
                val videoPlayView = VideoPlayView(context)
                videoPlayView.setSource(it)
                addView(videoPlayView)
            }
        }
    }

    fun setSource(serverUrl: String) {
        // Any URL containing ".mp4" anywhere, such as "a.mp4?t=1", is routed as video; all others
        // are treated as gif or image.
        if (serverUrl.contains(".mp4")) {
            setSource("", serverUrl)
        } else {
            setSource(serverUrl, "")
        }
    }

    /**
     * Unlike setSource, this does not remove existing children, so a direct call adds the gif view
     * beside whatever is already shown.
     */
    fun startGifView(imagePath: String) {
        val imagePlayView = GifPlayView(Objects.requireNonNull(context))
        imagePlayView.setSource(imagePath)
        addView(imagePlayView)
    }
}
