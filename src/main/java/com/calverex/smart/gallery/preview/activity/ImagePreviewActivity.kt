/*
 * Shows a full-screen, swipeable preview of a list of PhotoInfo passed in the launching intent,
 * along with display options such as indicator style, drag-to-close, zoom limit and action
 * buttons. onCreate must run in order: the layout and views come first, then initView builds the
 * adapter and page listener, then initFuncView binds the three action slots, and initData last
 * reads the extras and fills those views. The page listener keeps mCurrentSelectItem up to date,
 * and the action buttons and permission callback use it to pick the current PhotoInfo. Tapping an
 * image toggles the toolbar, action bar and status bar together, and an optional DragCloseHelper
 * takes touches first so a drag can close the screen.
 */
package com.calverex.smart.gallery.preview.activity

import android.content.pm.PackageManager
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.calverex.smart.gallery.preview.PreviewAction
import com.calverex.smart.gallery.preview.R
import com.calverex.smart.gallery.preview.adapter.ImagePreviewAdapter
import com.calverex.smart.gallery.preview.contract.ImagePreviewContract
import com.calverex.smart.gallery.preview.presenter.ImagePreviewPresenter
import com.calverex.smart.gallery.preview.tool.util.DragCloseHelper
import com.calverex.smart.gallery.preview.viewpager.PreviewViewPager
import com.calverex.smart.gallery.preview.widget.bar.FuncItemView
import com.calverex.smart.gallery.preview.widget.indicatorView.ThingCirclePageIndicator
import com.calverex.smart.gallerypick.bean.PhotoInfo
import com.calverex.stencil.base.activity.BaseActivity

class ImagePreviewActivity : BaseActivity(), ImagePreviewContract.View, ImagePreviewAdapter.OnGalleryViewClickListener {
    private var mUriString: String? = null
    private var mType: String? = null
    private var viewPager: PreviewViewPager? = null
    private var mPhotoInfos: ArrayList<PhotoInfo>? = null
    private var viewPagerAdapter: ImagePreviewAdapter? = null
    private var mIndicator: ThingCirclePageIndicator? = null
    /**
     * Starts at -1 and is only valid once initData syncs it or a page is selected; the action
     * clicks and the permission callback use it as an index into the adapter's data.
     */
    private var mCurrentSelectItem = -1

    private var mDragCloseHelper: DragCloseHelper? = null
    private var mImmersionBar: ImmersionBar? = null
    private var isDisplayIndicator = false
    private var isDisplayTitle = false
    private var isDragClose = false
    private var isContainActionItem = false
    private var maxZoomScale = 3.0f
    private var pageSpacing = 30
    private var flContainer: FrameLayout? = null
    private var rlPhotoContainer: RelativeLayout? = null
    private var toolbarContainer: FrameLayout? = null

    private var funcContainer: LinearLayout? = null
    private var funcView1: FuncItemView? = null
    private var funcView2: FuncItemView? = null
    private var funcView3: FuncItemView? = null

    private var isApplyPermission = true
    private var useTextIndicator = false
    private var tvPageIndicator: TextView? = null

    /**
     * Built on first use; onDestroy always touches it, so it exists by teardown even if no action
     * ran.
     */
    private val imagePreviewPresenter: ImagePreviewPresenter by lazy {
        ImagePreviewPresenter(this)
    }


    /**
     * initView and initFuncView must run before initData, because initData writes the page margin,
     * indicator visibility and action-slot visibility into the views they look up.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_phote_preview)
        setFullScreen()
        settingToolbar()
        initView()
        initFuncView()
        initData()
    }

    /**
     * Left empty; the status bar colour is set through ImmersionBar in setFullScreen instead.
     */
    override fun initSystemBarColor() {

    }

    /**
     * toolbar默认展示，单击隐藏/展示toolbar
     */
    override fun onGalleryViewClick() {
        toggleFloatView()
    }

    private fun initData() {
        mUriString = intent.getStringExtra(MESSAGE_MEDIA_URL)
        mType = intent.getStringExtra(MESSAGE_MEDIA_TYPE)
        mPhotoInfos = intent.getParcelableArrayListExtra(IMAGE_CONTENT_KEY)
        isDisplayIndicator = intent.getBooleanExtra(IMAGE_SHOW_INDICATOR, false)
        isDisplayTitle = intent.getBooleanExtra(IMAGE_DISPLAY_TITLE, false)
        isDragClose = intent.getBooleanExtra(IMAGE_DRAG_CLOSE_KEY, false)
        pageSpacing = intent.getIntExtra(IMAGE_PAGE_SPACE, 30)
        // The margin is applied to the pager at once; 30 is used only when the caller passed no
        // spacing.
        viewPager?.pageMargin = pageSpacing
        // initView already read this same extra and built the adapter with it.
        maxZoomScale = intent.getFloatExtra(IMAGE_ZOOM_SCALE, 3.0f)
        isContainActionItem = intent.getBooleanExtra(IMAGE_CONTAIN_ACTION_ITEM, false)
        isApplyPermission = intent.getBooleanExtra(IS_APPLY_PERMISSION, true)
        useTextIndicator = intent.getBooleanExtra(USE_TEXT_INDICATOR, false)


        val position = intent.getIntExtra(IMAGE_POSITION_KEY, 0)
        // A missing or empty photo list closes the screen and returns before anything is bound;
        // for example, a null extra finishes at once.
        mPhotoInfos?.takeIf { it.isNotEmpty() } ?: let {
            finish()
            return
        }
        // This runs only for a non-empty list, so drag-close and action items are set up only when
        // there is something to show.
        initFuncData()

        // initView normally created the adapter already, so this branch builds one only when it is
        // still null.
        if (viewPagerAdapter == null) {
            viewPagerAdapter = ImagePreviewAdapter(this, arrayListOf(), maxZoomScale)
            viewPagerAdapter!!.setGalleryViewClickListener(this)
        }
        viewPagerAdapter?.setData(mPhotoInfos!!)

        // The indicator is chosen here: if it is not requested or there is one photo, both are
        // hidden; in text mode the counter is shown; otherwise the dots are shown. For example, 5
        // photos in text mode first read "1/5".
        if (isDisplayIndicator) {
            if (mPhotoInfos!!.size == 1) {
                mIndicator?.visibility = View.GONE
                tvPageIndicator?.visibility = View.GONE
            } else {
                if (useTextIndicator) {
                    mIndicator?.visibility = View.GONE
                    tvPageIndicator?.visibility = View.VISIBLE
                    // The pager is normally still on its first page here, because the requested
                    // position is applied below.
                    updatePageIndicator(viewPager?.currentItem ?: 0)
                } else {
                    mIndicator?.visibility = View.VISIBLE
                    tvPageIndicator?.visibility = View.GONE
                }
            }
        } else {
            mIndicator?.visibility = View.GONE
            tvPageIndicator?.visibility = View.GONE
        }

        // Reattaching the adapter makes the pager take up the list just set; a position outside 0
        // to size-1 is ignored, so 7 with 5 photos stays on the current page.
        viewPager?.adapter = viewPagerAdapter
        if (position in 0..<mPhotoInfos!!.size) {
            viewPager?.currentItem = position
        }
        // 初始页不会回调onPageSelected，这里同步当前选中页
        mCurrentSelectItem = viewPager?.currentItem ?: 0

        // Tells the pager that the adapter's list changed, so its pages are rebuilt from the new
        // data.
        viewPagerAdapter?.notifyDataSetChanged()
    }

    /**
     * 初始化功能条目，这里可以根据配置动态展示
     */
    private fun initFuncData() {
        // Without this flag mDragCloseHelper stays null, and dispatchTouchEvent passes every touch
        // straight through.
        if (isDragClose) {
            setDragClose()
        }
        displayActionItem()
    }

    /***
     * 根据配置展示动作条目
     */
    private fun displayActionItem() {
        // Up to three entries of PreviewAction.instance.actionItems fill funcView1 to funcView3 in
        // list order. With 2 items, slots 1 and 2 are shown and slot 3 keeps its layout
        // visibility; extra items are ignored. Each shown item needs a non-null actionResId
        // because of the !! unwrap. Titles appear only when isDisplayTitle is set.
        if (isContainActionItem) {
            if (PreviewAction.instance.actionItems != null && PreviewAction.instance.actionItems!!.size > 0) {
                val itemSize = PreviewAction.instance.actionItems!!.size;

                // minOf caps the loop at the three slots, so i is only ever 0, 1 or 2.
                for (i in 0 until minOf(itemSize, 3)) {
                    when (i) {
                        0 -> {
                            funcView1?.visibility = View.VISIBLE
                            funcView1?.setIconImageResource(PreviewAction.instance.actionItems!![0].actionResId!!)
                            if (isDisplayTitle) {
                                funcView1?.titleView?.visibility = View.VISIBLE
                                funcView1?.setTitle(PreviewAction.instance.actionItems!![0].actionTitle)
                            } else {
                                funcView1?.titleView?.visibility = View.GONE
                            }
                        }

                        1 -> {
                            funcView2?.visibility = View.VISIBLE
                            funcView2?.setIconImageResource(PreviewAction.instance.actionItems!![1].actionResId!!)
                            if (isDisplayTitle) {
                                funcView2?.titleView?.visibility = View.VISIBLE
                                funcView2?.setTitle(PreviewAction.instance.actionItems!![1].actionTitle)
                            } else {
                                funcView2?.titleView?.visibility = View.GONE
                            }
                        }

                        2 -> {
                            funcView3?.visibility = View.VISIBLE
                            funcView3?.setIconImageResource(PreviewAction.instance.actionItems!![2].actionResId!!)
                            if (isDisplayTitle) {
                                funcView3?.titleView?.visibility = View.VISIBLE
                                funcView3?.setTitle(PreviewAction.instance.actionItems!![2].actionTitle)
                            } else {
                                funcView3?.titleView?.visibility = View.GONE
                            }
                        }

                        else -> {
                            funcView1?.visibility = View.GONE
                            funcView2?.visibility = View.GONE
                            funcView3?.visibility = View.GONE
                        }
                    }
                }

            } else {
                // If the action list is empty or null, all three slots are hidden.
                funcView1?.visibility = View.GONE
                funcView2?.visibility = View.GONE
                funcView3?.visibility = View.GONE
            }
        } else {
            funcView1?.visibility = View.GONE
            funcView2?.visibility = View.GONE
            funcView3?.visibility = View.GONE
        }

    }

    /**
     * The adapter starts with an empty list; initData supplies the photos later.
     */
    private fun initView() {
        rlPhotoContainer = findViewById(R.id.rl_photo_container)
        flContainer = findViewById(R.id.vp_container)
        viewPager = findViewById(R.id.vp_preview)
        // This container comes from the base layout, and toggleFloatView uses its visibility as
        // the shown or hidden state.
        toolbarContainer = findViewById(com.calverex.smart.base.R.id.main_content)
        mIndicator = findViewById(R.id.indicator)
        tvPageIndicator = findViewById(R.id.tv_page_indicator)

        maxZoomScale = intent.getFloatExtra(IMAGE_ZOOM_SCALE, 3.0f)
        viewPagerAdapter = ImagePreviewAdapter(this, arrayListOf(), maxZoomScale)

        // onPageSelected is the single place where user swipes update mCurrentSelectItem and the
        // text counter.
        viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageSelected(position: Int) {
                mCurrentSelectItem = position
                updatePageIndicator(position)
            }
        })

        viewPagerAdapter?.setGalleryViewClickListener(this)
        viewPager?.adapter = viewPagerAdapter
        mIndicator?.setViewPager(viewPager)
    }

    private fun initFuncView() {
        funcContainer = findViewById(R.id.ll_func_container)
        funcView1 = findViewById(R.id.fv_content_1)
        funcView2 = findViewById(R.id.fv_content_2)
        funcView3 = findViewById(R.id.fv_content_3)

        // Each slot passes its fixed index 0, 1 or 2 to PreviewAction, matching the order of
        // actionItems shown in displayActionItem.
        funcView1?.setOnClickListener { onFuncView1Click(it) }
        funcView2?.setOnClickListener { onFuncView2Click(it) }
        funcView3?.setOnClickListener { onFuncView3Click(it) }
    }

    /**
     * 设置状态栏颜色
     */
    private fun setFullScreen() {
        // The instance is kept so showStatusBar and hideStatusBar can reconfigure the same bar
        // later.
        mImmersionBar = ImmersionBar.with(this)
        mImmersionBar?.apply {
            statusBarColor(com.calverex.smart.base.R.color.black)
            init()
        }
    }

    /**
     * 配置Toolbar
     */
    private fun settingToolbar() {
        // The back icon is set both through setDisplayHomeAsUpEnabled and directly on mToolBar,
        // and main_content is painted black to match the preview.
        initToolbar()
        setDisplayHomeAsUpEnabled(R.drawable.icon_preview_back, null)
        mToolBar?.setNavigationIcon(R.drawable.icon_preview_back)
        val tp = findViewById<View>(com.calverex.smart.base.R.id.main_content)
        tp?.setBackgroundResource(com.calverex.smart.base.R.color.black)
        hideTitleBarLine()
    }

    /**
     * The drag helper sees every touch first; when it consumes one, the pager and its image views
     * never receive it.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (mDragCloseHelper != null && mDragCloseHelper!!.handleEvent(ev)) {
            return true
        }
        return super.dispatchTouchEvent(ev)
    }

    private fun setDragClose() {
        // In shared-element mode, onDragClose below closes the screen through onBackPressed only
        // when the helper reports true.
        mDragCloseHelper = DragCloseHelper(this)
        mDragCloseHelper!!.setShareElementMode(true)

        //设置最小拖拽透明比例，越小，最终view缩小的越小
        mDragCloseHelper!!.setMinScale(0.2f)
        //设置关闭的拖拽距离
        mDragCloseHelper!!.setMaxExitY(200)

        // 需要拖拽的view
        mDragCloseHelper!!.setDragCloseViews(rlPhotoContainer, flContainer)

        // The action bar is hidden for the length of a drag and shown again on cancel; intercept
        // returning false never blocks a drag.
        mDragCloseHelper!!.setDragCloseListener(object : DragCloseHelper.OnDragCloseListener {
            override fun onDragStart() {
                // hide func container
                funcContainer?.let {
                    it.visibility = View.GONE
                }

            }

            override fun intercept(): Boolean {
                return false
            }

            override fun onDragging(percent: Float) {
            }

            override fun onDragClose(isSharedElements: Boolean) {
                if (isSharedElements) {
                    //do finish
                    onBackPressed()
                }
            }

            override fun onDragCancel() {
                // show func container
                funcContainer?.let {
                    it.visibility = View.VISIBLE
                }
            }
        })
    }

    /**
     * 显示隐藏附带toolbar
     */
    private fun toggleFloatView() {
        // If the toolbar is visible, the toolbar, action bar and status bar are all hidden;
        // otherwise they are all shown, with the status bar restored first.
        if (toolbarContainer?.visibility == View.VISIBLE) {
            toolbarContainer?.visibility = View.GONE
            funcContainer?.visibility = View.GONE
            hideStatusBar()
        } else {
            showStatusBar()
            funcContainer?.visibility = View.VISIBLE
            toolbarContainer?.visibility = View.VISIBLE
        }
    }

    //显示状态栏
    private fun showStatusBar() {
        mImmersionBar?.let {
            // init() applies the changed bar setting; hideBar alone only records it.
            it.hideBar(BarHide.FLAG_SHOW_BAR)
            it.init()
        }
    }

    //隐藏状态栏
    private fun hideStatusBar() {
        mImmersionBar?.let {
            it.hideBar(BarHide.FLAG_HIDE_BAR)
            it.init()
        }
    }

    override fun getPageName(): String {
        return TAG
    }

    /**
     * Only request code 1 is handled. Each granted entry starts a download of the current photo's
     * originalUrl. When mCurrentSelectItem is outside the list (for example -1), the first photo
     * is used. A null originalUrl skips the download.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 1) {
            for (i in permissions.indices) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    val adapter = viewPagerAdapter
                    if (adapter?.data != null) {
                        if (mCurrentSelectItem in 0..<adapter.data.size) {
                            adapter.data[mCurrentSelectItem].originalUrl?.apply {
                                imagePreviewPresenter.downloadPicture(this)
                            }
                        } else {
                            adapter.data[0].originalUrl?.apply {
                                imagePreviewPresenter.downloadPicture(this)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The presenter is released before the base class tears the activity down.
     */
    override fun onDestroy() {
        imagePreviewPresenter.onDestroy()
        super.onDestroy()
    }


    /**
     * These are the intent extra keys that initData reads; callers launching this screen must use
     * the same strings.
     */
    companion object {
        const val IMAGE_CONFIGURATION_KEY = "configuration"
        const val IMAGE_POSITION_KEY = "position"
        const val IMAGE_CONTENT_KEY = "picture_content"
        const val IMAGE_DRAG_CLOSE_KEY = "isDragClose"
        const val IMAGE_SHOW_INDICATOR = "isShowIndicator"
        const val IMAGE_DISPLAY_TITLE = "isDisplayTitle"
        const val IMAGE_PAGE_SPACE = "pageSpace"
        const val IMAGE_ZOOM_SCALE = "maxZoomScale"
        const val IMAGE_CONTAIN_ACTION_ITEM = "isContainAction"
        const val MESSAGE_MEDIA_URL = "media_url"
        const val MESSAGE_MEDIA_TYPE = "media_type"
        private const val TAG = "ImagePreviewActivity"
        const val IS_APPLY_PERMISSION = "isApplyPermission"
        const val USE_TEXT_INDICATOR = "useTextIndicator"

    }

    /**
     * 显示页码指示器
     */
    private fun updatePageIndicator(position: Int) {
        // The counter updates only in text mode and only while the counter is visible; for
        // example, position 2 of 5 photos shows "3/5", and a null list gives "n/0".
        if (useTextIndicator && tvPageIndicator?.visibility == View.VISIBLE) {
            tvPageIndicator?.text = "${position + 1}/${mPhotoInfos?.size ?: 0}"
        }
    }

    /**
     * checkSelfPermission is called only when isApplyPermission is true; whatever it returns, slot
     * index 2 is passed with the current page and its PhotoInfo, so mCurrentSelectItem must be a
     * valid index.
     */
    private fun onFuncView3Click(v: View) {
        if (isApplyPermission && imagePreviewPresenter.checkSelfPermission(this)) {
            PreviewAction.instance.invokeItemClick(this, 2, mCurrentSelectItem, viewPagerAdapter!!.data[mCurrentSelectItem])
            return
        }
        PreviewAction.instance.invokeItemClick(this, 2, mCurrentSelectItem, viewPagerAdapter!!.data[mCurrentSelectItem])
    }

    /**
     * Same flow as the third slot, passing index 1.
     */
    private fun onFuncView2Click(v: View) {
        if (isApplyPermission && imagePreviewPresenter.checkSelfPermission(this)) {
            PreviewAction.instance.invokeItemClick(this, 1, mCurrentSelectItem, viewPagerAdapter!!.data[mCurrentSelectItem])
            return
        }
        PreviewAction.instance.invokeItemClick(this, 1, mCurrentSelectItem, viewPagerAdapter!!.data[mCurrentSelectItem])
    }

    /**
     * Same flow as the third slot, passing index 0.
     */
    private fun onFuncView1Click(v: View) {
        if (isApplyPermission && imagePreviewPresenter.checkSelfPermission(this)) {
            PreviewAction.instance.invokeItemClick(this, 0, mCurrentSelectItem, viewPagerAdapter!!.data[mCurrentSelectItem])
            return
        }
        PreviewAction.instance.invokeItemClick(this, 0, mCurrentSelectItem, viewPagerAdapter!!.data[mCurrentSelectItem])
    }

}
