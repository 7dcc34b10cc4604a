/*
 * Shows a video in a 4:3 box built from an inflated layout holding a VideoView and a loading
 * spinner, with looping and volume flags read from XML attributes. setSource passes the URL to
 * VideoDownLoadManager, and its callback hands a path or URI to the VideoView on the UI thread. An
 * optional SeekBar attached through setUpSeekbar gets the playback position pushed into it every
 * 100 ms once play() first runs, unless a finger is on the bar. pause() saves the position so the
 * prepared listener can seek back to it, and onDestroy() releases the manager and stops the
 * scheduler.
 */
package com.calverex.smart.activator.ui.kit.viewutil

import android.annotation.SuppressLint
import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.SurfaceHolder
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.SeekBar
import com.calverex.smart.activator.ui.kit.R
import com.calverex.smart.activator.ui.kit.utils.VideoDownLoadManager
import com.calverex.smart.activator.ui.kit.utils.runOnUiThread
import com.calverex.smart.api.logger.LogUtil
import java.util.UUID
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

class VideoPlayView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), GifOrVideoPlayView.PlayableView {

    var mSeekBar: SeekBar? = null
    lateinit var videoView: VideoView
    private lateinit var progressBar: ProgressBar
    private var mIsInit = false
    /**
     * Single-thread scheduler used only for the seek bar sync task, shut down in onDestroy.
     */
    private val mExecutor = Executors.newScheduledThreadPool(1)
    /**
     * -1 means no saved position; otherwise the millisecond position stored by pause().
     */
    private var mStopTime = -1
    private var mVideoManager: VideoDownLoadManager = VideoDownLoadManager(getContext())
    /**
     * Set by the seek bar touch listener and read by the sync task, so periodic updates don't pull
     * the thumb away during a drag.
     */
    var mIsUserTouch = false

    init {
        View.inflate(context, R.layout.activator_video_play_view, this)
        // Defaults, muted and looping, stay in effect when the context is null or the attributes
        // are absent.
        var needVolumn = false
        var isLooping = true
        context?.let {
            val typeArray = it.obtainStyledAttributes(attrs, R.styleable.VideoPlayView)
            typeArray?.let {
                isLooping = typeArray.getBoolean(R.styleable.VideoPlayView_isLooping, true)
                needVolumn = typeArray.getBoolean(R.styleable.VideoPlayView_needVolumn, false)
                typeArray.recycle()
            }
        }

        videoView = findViewById(R.id.videoView)
        progressBar = findViewById(R.id.pb)

        videoView.setOnPreparedListener {
            it.isLooping = isLooping
            // The max is the duration in milliseconds, so progress values and seekTo positions
            // share the same units.
            mSeekBar?.max = videoView.duration

            // Restores the paused position, for example a pause at 12000 ms resumes from 12000 ms
            // after re-preparing.
            if (mStopTime != -1) {
                videoView.seekTo(mStopTime)
                mSeekBar?.progress = mStopTime
            }
            if (!needVolumn) {
                it.setVolume(0f, 0f)
            }
            // Hides the spinner once the player is ready; surfaceDestroyed shows it again until
            // the next prepare.
            progressBar.visibility = View.GONE
        }
        videoView.holder.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceCreated(holder: SurfaceHolder) {
            }

            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
            }

            override fun surfaceDestroyed(holder: SurfaceHolder) {
                progressBar.visibility = View.VISIBLE
            }
        })
    }

    fun isPlaying(): Boolean = videoView.isPlaying
    override fun onDestroy() {
        LogUtil.d("VideoDownLoadManager.TAG", "onDestroy  " + mVideoManager)
        mVideoManager.onDestroy()
        mExecutor.shutdown()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        // Height is forced to three quarters of the width whatever the parent's height spec, e.g.
        // width 800 gives height 600.
        val height = width * 3 / 4
        val newHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
        super.onMeasure(widthMeasureSpec, newHeight)
        // Overrides whatever size super.onMeasure computed so the 4:3 box is kept.
        setMeasuredDimension(width, height)

    }

    override fun pause() {
        videoView.pause()
        mStopTime = videoView.currentPosition
    }

    override fun play() {
        // The sync task is scheduled at most once. mIsInit is set even without a seek bar, so
        // setUpSeekbar must come before the first play() for syncing to start.
        if (!mIsInit) {
            mSeekBar?.let {
                // Periodically sync the seek bar with the playback position unless the user is dragging it
                mExecutor.scheduleAtFixedRate(
                    {
                        runOnUiThread {
                            if (!mIsUserTouch) {
                                mSeekBar?.progress = videoView.currentPosition
                            }
                        }
                    },
                    0,
                    100,
                    TimeUnit.MILLISECONDS
                )
            }
            mIsInit = true
        }
        videoView.start()

    }

    override fun resume() {
        videoView.resume()
    }

    override fun setLocalSource(url: String) {

    }

    fun setOnCompletionListener(block: MediaPlayer.() -> Unit) {
        videoView.setOnCompletionListener { it.block() }
    }

    override fun setSource(url: String) {
        // Each call registers the URL under a fresh random key before requesting the download.
        mVideoManager.addParams(UUID.randomUUID().toString(), url)
        mVideoManager.downloadVideo { path, isUri ->
            runOnUiThread {
                // A URI source starts playing at once, while a local path only loads and waits for
                // play().
                if (isUri) {
                    videoView.setVideoURI(Uri.parse(path))
                    videoView.start()
                } else {
                    videoView.setVideoPath(path)

                }
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    fun setUpSeekbar(seekBar: SeekBar) {
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Only user drags seek, so the sync task's own progress writes don't trigger
                // seeks.
                if (fromUser) {
                    videoView.seekTo(progress)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }
        })
        this.mSeekBar = seekBar
        seekBar.setOnTouchListener { view, motionEvent ->
            if (motionEvent.action == MotionEvent.ACTION_DOWN) {
                mIsUserTouch = true
            } else if (motionEvent.action == MotionEvent.ACTION_UP || motionEvent.action == MotionEvent.ACTION_CANCEL) {
                mIsUserTouch = false
            }
            // Returning false leaves the SeekBar to handle the touch itself.
            false

        }
    }

}
