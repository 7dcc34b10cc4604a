/*
 * Bottom-sheet dialog that shows the devices in a batch upgrade and forwards button taps to
 * optional callbacks. The caller constructs it, then calls initData. initData fills the shared
 * device count and id list, labels the upgrade-all button, installs a fresh list adapter and
 * schedules the height pass. That pass measures every adapter row off-screen, sets the list to the
 * summed height, and then caps the whole content at 80% of the screen height. The click listeners
 * read count and devIdList when tapped, so they reflect the most recent initData call.
 */
package com.calverex.smart.ota.ui.kit.view

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.view.WindowManager

import androidx.annotation.StyleRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.calverex.smart.ota.ui.kit.R
import com.calverex.smart.ota.ui.kit.bean.BatchOtaListUIBean

/**
 * A null callback makes its button do nothing when tapped. When isFromDetail is true, the
 * upgrade-only-one button is hidden.
 */
class OTADialog @JvmOverloads constructor(context: Context, @StyleRes themeResId: Int = R.style.BottomSheetDialog, val allUpgradeClick: Function2<Int, List<String>, Unit>? = null, val onlyUpgradeOneClick: Function0<Unit>? = null, val closeClick: Function0<Unit>? = null, val isFromDetail: Boolean = false) : Dialog(context, themeResId) {
    /**
     * Holds the total number of device names from the last initData call, and is passed to
     * allUpgradeClick.
     */
    var count = 0
    private var mBottomOnlyOtaOneButton: Button? = null
    private var mBottomOtaAllButton: Button? = null
    private var mCloseButton: ImageView? = null
    private var recyclerView: RecyclerView? = null
    lateinit var view: View
    /**
     * The dialog keeps this list instance and passes it to allUpgradeClick, so a reference held by
     * the callback changes when initData refills it.
     */
    private val devIdList: MutableList<String> = ArrayList()

    init {
        // The cast throws a ClassCastException when the dialog is built with a Context that is not
        // an Activity.
        setOwnerActivity(context as Activity)
        init()
    }

    private fun init() {
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        // Bottom gravity anchors the sheet to the screen bottom.
        setShowGravity(Gravity.BOTTOM)
        this.view = LayoutInflater.from(context).inflate(R.layout.ota_batch_bottom_sheet_layout, null)
        // This goes through the overridden setContentView, which also sets the window to full
        // width and wrap-content height.
        setContentView(this.view)
        initView()
    }

    private fun initView() {
        this.mBottomOtaAllButton = this.view.findViewById(R.id.sigle_dev_all_ota)
        this.mBottomOnlyOtaOneButton = this.view.findViewById(R.id.only_ota_one)
        this.mCloseButton = this.view.findViewById(R.id.bt_close)
        this.recyclerView = this.view.findViewById(R.id.batch_ota_dev_list)
        this.recyclerView?.setLayoutManager(LinearLayoutManager(this.context))
        if (this.isFromDetail) {
            this.mBottomOnlyOtaOneButton?.setVisibility(View.GONE)
        } else {
            this.mBottomOnlyOtaOneButton?.setVisibility(View.VISIBLE)
        }
        this.mBottomOtaAllButton?.setOnClickListener {
            allUpgradeClick?.invoke(count, devIdList)
        }
        this.mBottomOnlyOtaOneButton?.setOnClickListener {
            onlyUpgradeOneClick?.invoke()
        }
        this.mCloseButton?.setOnClickListener {
            closeClick?.invoke()
        }
    }

    /**
     * The work is posted so that it runs after layout, once the list has a real width. Rows are
     * created from the adapter directly, separately from the holders the list itself uses.
     */
    private fun measureAndSetRecyclerViewHeight() {
        val recyclerView = this.recyclerView
        recyclerView?.post {
            // Measure every item so the list height matches its full content
            val list = this.recyclerView ?: return@post
            @Suppress("UNCHECKED_CAST")
            val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>? ?: return@post
            val widthSpec = View.MeasureSpec.makeMeasureSpec(this.recyclerView!!.width, View.MeasureSpec.EXACTLY)
            // An UNSPECIFIED height lets each row report its natural height at the list's exact
            // width.
            val heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            var totalHeight = 0
            for (position in 0 until adapter.itemCount) {
                val holder = adapter.createViewHolder(this.recyclerView!!, adapter.getItemViewType(position))
                adapter.onBindViewHolder(holder, position)
                holder.itemView.measure(widthSpec, heightSpec)
                totalHeight += holder.itemView.measuredHeight
            }
            val layoutParams = this.recyclerView?.layoutParams
            // For example, a 120 px header plus two 200 px rooms sets the list height to 520 px.
            layoutParams?.height = totalHeight
            this.recyclerView?.layoutParams = layoutParams
            limitDialogHeight()
        }
    }

    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        setAttributes()
    }

    override fun setContentView(view: View) {
        super.setContentView(view)
        setAttributes()
    }

    private fun setAttributes() {
        // Before the dialog has a window there is nothing to size, so the method returns.
        val window = window ?: return
        var layoutParams = window.attributes
        if (layoutParams == null) {
            layoutParams = WindowManager.LayoutParams()
        }
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        getWindow()!!.setAttributes(layoutParams)
    }

    fun limitDialogHeight() {
        // On a screen 2400 px tall, the cap is 1920 px.
        val maxHeight = (context.resources.displayMetrics.heightPixels * 0.8).toInt()
        this.view.post {
            // Let the content wrap first, then cap it at the maximum height
            val params = view.layoutParams as FrameLayout.LayoutParams
            params.height = FrameLayout.LayoutParams.WRAP_CONTENT
            view.layoutParams = params
            // The height read here comes from the previous layout pass, because changing the
            // params only requests a new layout.
            if (view.height > maxHeight) {
                params.height = maxHeight
                view.layoutParams = params
            }
        }
    }

    /**
     * Totals are reset first, so calling this again replaces the previous data instead of adding
     * to it.
     */
    fun initData(dataList: List<BatchOtaListUIBean>) {
        this.count = 0
        this.devIdList.clear()
        for (bean in dataList) {
            this.count += bean.devNameList.size
            this.devIdList.addAll(bean.devIdList)
        }
        // With 5 devices, the label becomes the upgrade-all text followed by "(5)".
        this.mBottomOtaAllButton?.text = context.getString(R.string.ota_batch_upgrade_alert_all_update) + "(" + this.count + ")"
        this.recyclerView?.adapter = BatchOtaInfoListAdapter(dataList)
        measureAndSetRecyclerViewHeight()
    }

    /**
     * Only the gravity field of the current window attributes is changed. The window is then given
     * back those same attributes so the change takes effect.
     */
    fun setShowGravity(gravity: Int) {
        val window = getWindow()!!
        val wl = window.attributes
        wl.gravity = gravity
        getWindow()!!.setAttributes(wl)
    }
}
