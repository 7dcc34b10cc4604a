/*
 * Shows guide images in a horizontally paged ViewPager2 whose pages wrap around, with one tab
 * indicator per real image, and closes itself when the image list is empty. The intent built by
 * createIntent supplies the images and picks between two layouts, and UiBinding hides that choice
 * from the rest of the code. InfiniteScrollAdapter pads the list at both ends and snaps the pager
 * back from the padding copies once a scroll settles. Auto-scroll is a Handler message loop that
 * runs only while it is enabled, the activity is started, no drag is in progress and there is more
 * than one image. Tapping the drawn image area of a page opens its link and finishes the activity.
 */
package com.calverex.smart.panel.common.guide

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.RectF
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.MainThread
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.calverex.smart.panel.common.stat.statService
import com.calverex.smart.panel.commons.R
import com.calverex.smart.panel.commons.databinding.ActivityPanelImageGuideBinding
import com.calverex.smart.panel.commons.databinding.ActivityPanelImageGuideFullscreenBinding
import com.calverex.smart.panel.commons.databinding.ItemGuideImageBinding

class PanelImageGuideActivity : BaseGuideActivity() {

    companion object {
        private const val AUTO_SCROLL_DELAY = 2000L
        private const val MSG_SCROLL = 1

        private const val EXTRA_IMAGE = "i"
        private const val EXTRA_FULLSCREEN = "f"

        /**
         * The list is copied into an ArrayList because putParcelableArrayListExtra accepts only
         * that type.
         */
        fun createIntent(
            context: Context,
            pid: String,
            list: List<PanelGuideImage>,
            isFullScreen: Boolean
        ) = Intent(context, PanelImageGuideActivity::class.java).apply {
            putExtra("pid", pid)
            putExtra(EXTRA_FULLSCREEN, isFullScreen)
            putParcelableArrayListExtra(EXTRA_IMAGE, ArrayList(list))
        }
    }

    /**
     * Both layouts expose the same five views through this interface, so initViews and the pager
     * code work unchanged with either one.
     */
    interface UiBinding {
        class FullScreenBinding(private val binding: ActivityPanelImageGuideFullscreenBinding) :
            UiBinding {
            override val root: FrameLayout
                get() = binding.root
            override val close: ImageView
                get() = binding.close
            override val guideContainer: ConstraintLayout
                get() = binding.guideContainer
            override val pager: ViewPager2
                get() = binding.pager
            override val tabs: TabLayout
                get() = binding.tabs
        }

        class NormalBinding(private val binding: ActivityPanelImageGuideBinding) : UiBinding {
            override val root: FrameLayout
                get() = binding.root
            override val close: ImageView
                get() = binding.close
            override val guideContainer: ConstraintLayout
                get() = binding.guideContainer
            override val pager: ViewPager2
                get() = binding.pager
            override val tabs: TabLayout
                get() = binding.tabs
        }

        val root: View
        val close: View
        val guideContainer: View
        val pager: ViewPager2
        val tabs: TabLayout

        companion object {
            fun create(layoutInflater: LayoutInflater, isFullScreen: Boolean): UiBinding {
                return if (isFullScreen)
                    FullScreenBinding(ActivityPanelImageGuideFullscreenBinding.inflate(layoutInflater))
                else
                    NormalBinding(ActivityPanelImageGuideBinding.inflate(layoutInflater))
            }
        }
    }

    /**
     * A missing extra gives an empty list, and onCreate treats that as a reason to finish at once.
     */
    private val images: List<PanelGuideImage> by lazy {
        intent.getParcelableArrayListExtra(EXTRA_IMAGE) ?: emptyList()
    }

    private val fullScreen: Boolean by lazy {
        intent.getBooleanExtra(EXTRA_FULLSCREEN, false)
    }

    private lateinit var binding: UiBinding

    /**
     * Each MSG_SCROLL advances one page and queues the next message while scrolling is still true.
     * Returning true marks the message as handled.
     */
    private val mainHandler: Handler by lazy {
        Handler(Looper.getMainLooper()) { message ->
            if (message.what == MSG_SCROLL) {
                scrollNext()

                if (scrolling) scheduleNextScroll()
            }
            true
        }
    }

    /**
     * autoScrollEnabled, isStarted and isTouchDown are inputs to mayUpdateAutoScrollState, while
     * scrolling records whether the message loop is currently running.
     */
    private var autoScrollEnabled = false
    private var scrolling = false
    private var isTouchDown = false

    private var isStarted = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Returning before initViews leaves binding unset, so no later code may read it unless the
        // image count check has passed first.
        if (images.isEmpty()) {
            finish()
            return
        }

        initViews()
        // The activity opens with auto-scroll off, and it stays off until
        // setAutoScrollEnabled(true) is called.
        setAutoScrollEnabled(false)
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }

    override fun onStart() {
        super.onStart()
        // Setting isStarted here and clearing it in onStop runs auto-scroll only between these two
        // callbacks.
        isStarted = true
        mayUpdateAutoScrollState()
    }

    override fun onStop() {
        super.onStop()
        isStarted = false
        mayUpdateAutoScrollState()
    }

    inner class InfiniteScrollAdapter constructor(imageList: List<PanelGuideImage>) :
        RecyclerView.Adapter<ImageHolder>() {

        // Pad with the last image in front and the first image at the end so paging can wrap around.
        val internalImageList = if (imageList.size > 1)
            /**
             * With images [A, B, C] the internal list becomes [C, A, B, C, A], so a swipe past
             * either end lands on a copy of the image at the other end. A single image is not
             * padded.
             */
            imageList.toMutableList().apply {
                add(0, imageList.last())
                add(imageList.first())
            }
        else imageList

        override fun getItemCount() = internalImageList.size

        override fun onBindViewHolder(holder: ImageHolder, position: Int) {
            holder.bind(position, internalImageList[position])
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageHolder {
            val binding = ItemGuideImageBinding.inflate(layoutInflater, parent, false)
            return ImageHolder(binding)
        }

        /**
         * With one image the tabs are hidden, no wrap callback is registered, and the pager stays
         * at position 0.
         */
        fun prepare(pager: ViewPager2, tabs: TabLayout) {
            tabs.isVisible = images.size > 1

            if (images.size > 1) {
                prepareInfiniteScroll(pager)

                TabLayoutMediator(tabs, pager) { tab, position ->
                    onConfigureTab(tab, position)
                }.attach()

                // Position 1 is the first real image, because position 0 holds the padding copy of
                // the last image.
                pager.setCurrentItem(1)
            }
        }

        fun prepareInfiniteScroll(viewPager: ViewPager2) {
            viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageScrollStateChanged(state: Int) {
                    if (state == ViewPager2.SCROLL_STATE_IDLE) {
                        val lastIndex = internalImageList.size - 1
                        val currentPosition = viewPager.currentItem

                        // In the five-item example lastIndex is 4. Settling on 4 (the copy of A)
                        // jumps without animation to 1, and settling on 0 (the copy of C) jumps to
                        // 3.
                        if (currentPosition == lastIndex)
                            viewPager.setCurrentItem(1, false)
                        else if (currentPosition == 0)
                            viewPager.setCurrentItem(lastIndex - 1, false)
                    }
                }
            })
        }

        private fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
            // The mediator makes one tab per adapter item, padding copies included. Hiding the
            // first and last tabs leaves one indicator per real image.
            val shouldShow = position != 0 && position != internalImageList.size - 1
            tab.view.isVisible = shouldShow
        }
    }

    inner class ImageHolder(private val binding: ItemGuideImageBinding) :
        RecyclerView.ViewHolder(binding.root) {

        private val tmpRect = RectF()

        /**
         * The touch listener writes the last ACTION_DOWN point here and the click listener reads
         * it. onImageTouch returns false, so the touch still reaches the normal click handling.
         */
        private var lastMotionDown = floatArrayOf(Float.MIN_VALUE, Float.MIN_VALUE)

        @SuppressLint("ClickableViewAccessibility")
        fun bind(position: Int, image: PanelGuideImage) {
            val imageView = binding.guideImage
            Glide.with(this@PanelImageGuideActivity)
                .load(image.imageUrl).into(imageView)

            imageView.setOnClickListener {
                if (isClickOnImage(imageView, lastMotionDown)) {
                    // When h5Url is blank, clickUrl is opened as a mini app. Otherwise h5Url is
                    // opened as a web page. If the chosen link is null, nothing is logged, nothing
                    // opens and the activity stays open.
                    val useMiniApp = image.h5Url.isNullOrBlank()
                    val link = if (!useMiniApp) image.h5Url else image.clickUrl
                    if (link != null) {
                        // The reported position is the adapter position, which counts the padding
                        // items. In the padded case the first real image therefore reports 1.
                        statService?.event(
                            "thing_fE8la4v8ea8oVI1AivTGVI4fjoGL865K",
                            mapOf("pid" to pid, "position" to position.toString())
                        )
                        if (useMiniApp) Navigator.navigateToMiniApp(this@PanelImageGuideActivity, link)
                        else Navigator.navigateToWeb(this@PanelImageGuideActivity, link)

                        this@PanelImageGuideActivity.finish()
                    }
                }
            }

            imageView.setOnTouchListener { _, event -> onImageTouch(event) }
        }

        private fun onImageTouch(event: MotionEvent): Boolean {
            if (event.action == MotionEvent.ACTION_DOWN) {
                lastMotionDown[0] = event.x
                lastMotionDown[1] = event.y
            }
            return false
        }

        private fun isClickOnImage(imageView: ImageView, clickPosition: FloatArray): Boolean {
            // The drawable bounds are mapped through the image matrix, and the down point must fall
            // inside the result. Otherwise the click is ignored.
            val drawable = imageView.drawable ?: return false
            tmpRect.set(0f, 0f, drawable.intrinsicWidth.toFloat(), drawable.intrinsicHeight.toFloat())
            imageView.imageMatrix.mapRect(tmpRect)
            // imageMatrix maps into the content area, which begins after the padding. The offset
            // moves the rectangle into view coordinates, the same frame as MotionEvent x and y.
            tmpRect.offset(imageView.paddingLeft.toFloat(), imageView.paddingTop.toFloat())
            return tmpRect.contains(clickPosition[0], clickPosition[1])
        }
    }

    private fun onCloseClicked(view: View) {
        finish()
    }

    private fun initViews() {
        binding = UiBinding.create(layoutInflater, fullScreen)

        binding.close.setOnClickListener(::onCloseClicked)

        // Resize the guide container to the calculated panel size, if any.
        calculatePanelWidth()?.let {
            // The computed pair is read as width at index 0 and height at index 1. The params are
            // assigned back so the view requests a new layout.
            binding.guideContainer.layoutParams.also { layoutParams ->
                layoutParams.width = it[0]
                layoutParams.height = it[1]
                binding.guideContainer.layoutParams = layoutParams
            }
        }

        val pager = binding.pager
        pager.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        val adapter = InfiniteScrollAdapter(images)
        pager.adapter = adapter
        adapter.prepare(binding.pager, binding.tabs)

        // This callback is separate from the wrap callback. DRAGGING pauses auto-scroll and IDLE
        // resumes it. SETTLING is ignored, so isTouchDown stays true until the page comes to rest.
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                when (state) {
                    ViewPager2.SCROLL_STATE_IDLE -> {
                        isTouchDown = false
                        mayUpdateAutoScrollState()
                    }
                    ViewPager2.SCROLL_STATE_DRAGGING -> {
                        isTouchDown = true
                        mayUpdateAutoScrollState()
                    }
                }
            }
        })

        setContentView(binding.root)
    }

    fun setAutoScrollEnabled(enabled: Boolean) {
        // Calling with the current value does nothing, so repeated calls cannot restart the delay.
        if (autoScrollEnabled != enabled) {
            autoScrollEnabled = enabled
            mayUpdateAutoScrollState()
        }
    }

    private fun mayUpdateAutoScrollState() {
        // Work is done only on a change of state. The loop starts only if it is not already
        // running, and stopping clears every pending message so no scroll fires afterwards.
        if (autoScrollEnabled && isStarted && !isTouchDown && images.size > 1) {
            if (!scrolling) {
                scrolling = true
                scheduleNextScroll()
            }
        } else {
            if (scrolling) {
                scrolling = false
                mainHandler.removeCallbacksAndMessages(null)
            }
        }
    }

    private fun scheduleNextScroll() {
        // Clearing the queue first means at most one scroll message is ever pending.
        mainHandler.removeCallbacksAndMessages(null)
        if (scrolling) mainHandler.sendEmptyMessageDelayed(MSG_SCROLL, AUTO_SCROLL_DELAY)
    }

    @MainThread
    private fun scrollNext() {
        binding.pager.run {
            val adapter = adapter ?: return

            val position = currentItem
            val itemCount = adapter.itemCount
            if (itemCount > 1) {
                // In the five-item example, position 3 advances to 4, and the wrap callback then
                // snaps it to 1 once idle. The modulo sends the pager to 0 only when it is already
                // on the last index.
                setCurrentItem((position + 1) % itemCount, true)
            }
        }
    }
}
