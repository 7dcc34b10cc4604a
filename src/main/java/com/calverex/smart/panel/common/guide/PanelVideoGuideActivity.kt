/*
 * Plays a guide video from a URL carried in the launching intent, in either a normal or a
 * full-screen layout, and opens a web page or mini app when the visible video area is tapped.
 * onCreate builds the views through UiBinding, then creates an ExoPlayer bound to the TextureView.
 * onStart loads the media once, and the pause, resume and destroy callbacks drive playWhenReady
 * and release the player. Each video size change recomputes a letterbox matrix and its mapped
 * bounds. onVideoClick tests those bounds against the touch-down point saved by onVideoTouch.
 * Playback and click events go to statService tagged with the pid.
 */
package com.calverex.smart.panel.common.guide

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.SurfaceTexture
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.TextureView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.video.VideoListener
import com.calverex.smart.panel.common.stat.statService
import com.calverex.smart.panel.commons.R
import com.calverex.smart.panel.commons.databinding.ActivityPanelVideoGuideBinding
import com.calverex.smart.panel.commons.databinding.ActivityPanelVideoGuideFullscreenBinding

class PanelVideoGuideActivity : BaseGuideActivity() {
    companion object {
        private const val EXTRA_VIDEO = "v"
        private const val EXTRA_VIDEO_CLICK = "c"
        private const val EXTRA_FULLSCREEN = "f"
        private const val EXTRA_VIDEO_CLICK_IS_WEB = "w"

        /**
         * Builds the launch intent. The pid is stored under the literal key "pid", and the other
         * values go under the short private keys that the lazy properties below read back.
         */
        fun createIntent(
            context: Context,
            pid: String,
            video: String,
            videoClick: String?,
            fullScreen: Boolean,
            isWeb: Boolean
        ): Intent = Intent(context, PanelVideoGuideActivity::class.java).apply {
            putExtra("pid", pid)
            putExtra(EXTRA_VIDEO, video)
            putExtra(EXTRA_VIDEO_CLICK, videoClick)
            putExtra(EXTRA_FULLSCREEN, fullScreen)
            putExtra(EXTRA_VIDEO_CLICK_IS_WEB, isWeb)
        }
    }

    /**
     * Read from the intent on first access. A missing string extra becomes an empty string, and
     * onCreate finishes the activity when this URL is empty.
     */
    private val videoUrl: String by lazy {
        intent.getStringExtra(EXTRA_VIDEO).orEmpty()
    }

    /**
     * An empty value disables click-through entirely in onVideoClick.
     */
    private val videoClickUrl: String by lazy {
        intent.getStringExtra(EXTRA_VIDEO_CLICK).orEmpty()
    }

    private val fullScreen: Boolean by lazy {
        intent.getBooleanExtra(EXTRA_FULLSCREEN, false)
    }

    private val isWeb: Boolean by lazy {
        intent.getBooleanExtra(EXTRA_VIDEO_CLICK_IS_WEB, false)
    }

    private var player: SimpleExoPlayer? = null

    /**
     * Holds the x and y of the latest ACTION_DOWN on the video surface, written by onVideoTouch
     * and read by onVideoClick for hit-testing.
     */
    private val lastMotionDown: FloatArray = floatArrayOf(Float.MIN_VALUE, Float.MIN_VALUE)

    private val videoTransformMatrix: Matrix = Matrix()
    /**
     * Video rectangle in view coordinates after the current transform. A tap counts as a video
     * click only when its down point lies inside it.
     */
    private val videoTransformedBounds: RectF = RectF()

    @Suppress("UnusedPrivateProperty")
    private fun centerCropVideo(textureView: TextureView, videoWidth: Int, videoHeight: Int) {
        // Covers the whole view, so one axis may overflow and be cut off. For example, a 1920x1080
        // video in a 1000x500 view gives a width-fit height of 562, which is above 500. The width
        // fit is kept, and translateY is -31.
        val viewWidth = textureView.width
        val viewHeight = textureView.height
        // scale video follow view width
        var scaledVideoWidth = viewWidth
        var scaledVideoHeight = (videoHeight.toDouble() / videoWidth * viewWidth).toInt()
        // A width-fit height that doesn't reach the view height would leave bars, so the video is
        // scaled to the view height instead.
        if (scaledVideoHeight <= viewHeight) {
            // scale video follow view height
            scaledVideoWidth = (viewHeight / (videoHeight.toDouble() / videoWidth)).toInt()
            scaledVideoHeight = viewHeight
        }

        // video view should be centered cropped inside view
        val translateX = (viewWidth - scaledVideoWidth) / 2.0f
        val translateY = (viewHeight - scaledVideoHeight) / 2.0f
        // set scale
        videoTransformMatrix.apply {
            reset()
            setScale(
                scaledVideoWidth / viewWidth.toFloat(),
                scaledVideoHeight / viewHeight.toFloat()
            )
            postTranslate(translateX, translateY)
        }
        // bounds of the transformed video, used to hit-test clicks
        videoTransformedBounds.apply {
            set(0f, 0f, viewWidth.toFloat(), viewHeight.toFloat())
            videoTransformMatrix.mapRect(this)
        }
        // apply transform
        transformVideo(textureView, videoTransformMatrix)
    }

    private fun centerFitVideo(textureView: TextureView, videoWidth: Int, videoHeight: Int) {
        // Fits the whole frame inside the view with bars on one axis. The TextureView stretches
        // the buffer to the view, so scaling by the fitted size over the view size restores the
        // aspect ratio.
        val viewWidth = textureView.width
        val viewHeight = textureView.height
        // scale video follow view width
        var scaledVideoWidth = viewWidth
        var scaledVideoHeight = (videoHeight.toDouble() / videoWidth * viewWidth).toInt()
        // A width-fit height at or above the view height would overflow, so the video is fitted to
        // the height instead. A 1080x1920 video in a 1000x1000 view gives 1777, so the result is
        // 562x1000 with translateX 219.
        if (scaledVideoHeight >= viewHeight) {
            // scale video follow view height
            scaledVideoWidth = (viewHeight / (videoHeight.toDouble() / videoWidth)).toInt()
            scaledVideoHeight = viewHeight
        }

        // video view should be centered fit inside view
        val translateX = (viewWidth - scaledVideoWidth) / 2.0f
        // For a 1920x1080 video in a 1000x1000 view, the fitted size is 1000x562, so translateY is
        // 219. The mapped bounds become (0, 219, 1000, 781), and taps on the bars fall outside
        // them.
        val translateY = (viewHeight - scaledVideoHeight) / 2.0f
        // set scale
        videoTransformMatrix.apply {
            reset()
            setScale(
                scaledVideoWidth / viewWidth.toFloat(),
                scaledVideoHeight / viewHeight.toFloat()
            )
            postTranslate(translateX, translateY)
        }
        // bounds of the transformed video, used to hit-test clicks
        videoTransformedBounds.apply {
            set(0f, 0f, viewWidth.toFloat(), viewHeight.toFloat())
            videoTransformMatrix.mapRect(this)
        }
        // apply transform
        transformVideo(textureView, videoTransformMatrix)
    }

    private lateinit var binding: UiBinding

    @SuppressLint("ClickableViewAccessibility")
    private fun initViews() {
        // Picks the full-screen or normal layout from the intent flag. Both expose the same views
        // through UiBinding.
        val binding = UiBinding.create(layoutInflater, fullScreen)

        binding.close.setOnClickListener(::onCloseClick)

        // When a size is returned, index 0 is applied as the width and index 1 as the height of
        // the container.
        calculatePanelWidth()?.let { size ->
            binding.guideContainer.updateLayoutParams {
                width = size[0]
                height = size[1]
            }
        }

        binding.playerSurface.setOnClickListener(::onVideoClick)
        // The touch listener sees ACTION_DOWN before the click is delivered. This is why
        // onVideoClick can rely on lastMotionDown.
        binding.playerSurface.setOnTouchListener(::onVideoTouch)

        // Must be assigned before preparePlayer runs, because that method reads binding to attach
        // the texture view.
        this.binding = binding
        setContentView(binding.root)
    }

    private var isPlayerStarted = false
    private var playCount = 0

    private fun preparePlayer() {
        val player = SimpleExoPlayer.Builder(this)
            .build().apply {
                videoScalingMode = C.VIDEO_SCALING_MODE_SCALE_TO_FIT
            }
        binding.let { binding ->
            // attach video texture view
            val surface = binding.playerSurface
            player.setVideoTextureView(surface)

            // hook video size change
            player.addVideoListener(object : VideoListener {
                override fun onVideoSizeChanged(
                    width: Int,
                    height: Int,
                    unappliedRotationDegrees: Int,
                    pixelWidthHeightRatio: Float,
                ) {
                    // Runs on every reported size change, so the transform and the click bounds
                    // always match the current video dimensions.
                    centerFitVideo(surface, width, height)
                }

                override fun onRenderedFirstFrame() {
                }

                override fun onSurfaceSizeChanged(width: Int, height: Int) {
                }
            })

            // report playback state events
            player.addListener(object : Player.EventListener {
                override fun onPlaybackStateChanged(state: Int) {
                    // READY and BUFFERING are reported every time the player enters them. ENDED is
                    // counted, but only the first completion is reported.
                    when (state) {
                        Player.STATE_READY -> {
                            statService?.event(
                                "thing_wvnvohMkuNKbxg57kLUhw3bga3y0rLuR",
                                mapOf("pid" to pid)
                            )
                        }
                        Player.STATE_BUFFERING -> statService?.event(
                            "thing_e2oTwXos5hQxNsPVBE4rXAVP0GyXO4tc",
                            mapOf("pid" to pid)
                        )
                        Player.STATE_ENDED -> {
                            playCount++
                            if (playCount == 1) {
                                statService?.event(
                                    "thing_yawtdCgVHdl0Oq3sbptgUO1uPatMBBji",
                                    mapOf("pid" to pid)
                                )
                            }
                        }
                    }
                }
            })

        }
        this.player = player
    }

    private fun transformVideo(textureView: TextureView, matrix: Matrix) {
        // The matrix takes effect immediately. The temporary listener below waits for the next
        // rendered frame before making the view fully opaque.
        textureView.setTransform(matrix)
        // reset alpha for fade in
        val previous = textureView.surfaceTextureListener
        textureView.setSurfaceTextureListener(object : TextureView.SurfaceTextureListener {
            override fun onSurfaceTextureAvailable(
                surface: SurfaceTexture,
                width: Int,
                height: Int,
            ) {
                // Each callback forwards to the listener that was installed before, so existing
                // surface handling keeps working while the wrapper is attached.
                previous?.onSurfaceTextureAvailable(surface, width, height)
            }

            override fun onSurfaceTextureSizeChanged(
                surface: SurfaceTexture,
                width: Int,
                height: Int,
            ) {
                previous?.onSurfaceTextureSizeChanged(surface, width, height)
            }

            // Defers to the earlier listener; without one, returning true lets the TextureView
            // release the SurfaceTexture itself.
            override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean =
                previous?.onSurfaceTextureDestroyed(surface) ?: true

            override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
                textureView.alpha = 1f
                // Restores the earlier listener after the first frame update, so the alpha change
                // happens once per transform. If transforms nest before a frame arrives, each
                // update unwinds one wrapper.
                textureView.setSurfaceTextureListener(previous)
                previous?.onSurfaceTextureUpdated(surface)
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without a URL the views and player are never created. player stays null, so the later
        // player?. calls do nothing.
        if (videoUrl.isEmpty()) {
            finish()
            return
        }
        // initViews must come first, because preparePlayer depends on binding.
        initViews()
        preparePlayer()
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the decoder and surface resources. Clearing the field makes later lifecycle
        // calls no-ops.
        player?.release()
        player = null
    }

    override fun onPause() {
        super.onPause()
        player?.playWhenReady = false
    }

    override fun onResume() {
        super.onResume()
        // A null player yields null here, which is not equal to false, so nothing happens.
        if (player?.isPlaying == false) {
            player?.playWhenReady = true
        }
    }

    override fun onStart() {
        super.onStart()
        player?.let {
            // The media item is set and prepared only on the first start. Later starts, for
            // example after the app returns from the background, just resume playback.
            if (!isPlayerStarted) {
                val mediaItem = MediaItem.fromUri(Uri.parse(videoUrl))
                it.setMediaItem(mediaItem)
                it.prepare()
                isPlayerStarted = true
            }
            it.playWhenReady = true
        }
    }

    private fun onCloseClick(view: View) {
        finish()
    }

    private fun onVideoTouch(view: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            lastMotionDown[0] = event.x
            lastMotionDown[1] = event.y
        }
        // pass
        return false
    }


    private fun onVideoClick(view: View) {
        if (videoClickUrl.isNotEmpty()) {
            // Uses the point of the last ACTION_DOWN, so taps on the letterbox bars outside the
            // fitted video do nothing.
            if (videoTransformedBounds.contains(lastMotionDown[0], lastMotionDown[1])) {
                statService?.event(
                    "thing_fE8la4v8ea8oVI1AivTGVI4fjoGL865K",
                    mapOf("pid" to pid, "position" to "0")
                )
                if (isWeb) {
                    Navigator.navigateToWeb(this, videoClickUrl)
                } else {
                    Navigator.navigateToMiniApp(this, videoClickUrl)
                }
                // The guide closes after navigating, so returning from the target screen does not
                // show the video again.
                finish()
            }
        }
    }

    /**
     * Hides which generated layout binding is in use. The rest of the activity reads the four
     * views the same way in both modes.
     */
    interface UiBinding {
        val root: View
        val playerSurface: TextureView
        val close: View
        val guideContainer: View

        companion object {
            fun create(inflater: LayoutInflater, fullScreen: Boolean): UiBinding {
                return if (fullScreen) {
                    FullScreenBinding(ActivityPanelVideoGuideFullscreenBinding.inflate(inflater))
                } else {
                    NormalBinding(ActivityPanelVideoGuideBinding.inflate(inflater))
                }
            }
        }

        /**
         * Wraps the binding for the normal layout and forwards each property to the view of the
         * same name.
         */
        class NormalBinding(private val binding: ActivityPanelVideoGuideBinding) :
            UiBinding {
            override val root: FrameLayout
                get() = binding.root

            override val playerSurface: TextureView
                get() = binding.playerSurface

            override val close: ImageView
                get() = binding.close

            override val guideContainer: ConstraintLayout
                get() = binding.guideContainer

        }

        /**
         * Same as NormalBinding, but for the full-screen layout's binding.
         */
        class FullScreenBinding(
            private val binding: ActivityPanelVideoGuideFullscreenBinding
        ) : UiBinding {
            override val root: FrameLayout
                get() = binding.root

            override val playerSurface: TextureView
                get() = binding.playerSurface

            override val close: ImageView
                get() = binding.close

            override val guideContainer: ConstraintLayout
                get() = binding.guideContainer

        }
    }
}
