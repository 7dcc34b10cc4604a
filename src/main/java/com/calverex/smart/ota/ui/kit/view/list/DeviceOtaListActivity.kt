/*
 * Shows the devices that have a firmware upgrade and lets the user upgrade one device, a chosen
 * set, or every listed device. DevsListUpgradePresenter loads the data and calls back through the
 * IDevListView overrides. sortAndDisplay groups the beans into gateway headers and device rows,
 * then passes them to DevUpgradeListAdapter. Selection mode swaps the bottom buttons and toolbar,
 * and restoreView switches back. A StateFragment, looked up by tag in onCreate, holds
 * isShowBottomDialog so that the batch check run from onStart fires only once. That is why
 * restoreData must run before the first onStart.
 */
package com.calverex.smart.ota.ui.kit.view.list

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.PersistableBundle
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.drawable.builder.DrawableBuilder
import com.calverex.smart.ota.ui.kit.R
import com.calverex.smart.ota.ui.kit.bean.BatchOtaListUIBean
import com.calverex.smart.ota.ui.kit.bean.DevOtaStatusUIBean
import com.calverex.smart.ota.ui.kit.bean.DevUIItem
import com.calverex.smart.ota.ui.kit.bean.GwNameUIBean
import com.calverex.smart.ota.ui.kit.bean.UpgradeDevUIBean
import com.calverex.smart.ota.ui.kit.contract.UpgradeDevListContract
import com.calverex.smart.ota.ui.kit.presenter.DevsListUpgradePresenter
import com.calverex.smart.ota.ui.kit.util.OtaDataWrapper
import com.calverex.smart.ota.ui.kit.util.OtaDialogUtils
import com.calverex.smart.ota.ui.kit.util.StatUtil
import com.calverex.smart.ota.ui.kit.view.OTADialog
import com.calverex.smart.ota.ui.kit.view.StateFragment
import com.calverex.smart.ota.ui.kit.view.StickyItemDecoration
import com.calverex.smart.ota.ui.kit.widget.CustomLinearLayoutManager
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener
import com.calverex.smart.uispecs.component.toast.ThingToast
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils
import com.calverex.stencil.base.activity.BaseActivity
import com.calverex.stencil.utils.ActivityUtils
import com.calverex.stencil.utils.Api35E2EUtil
import java.util.Objects

class DeviceOtaListActivity : BaseActivity(), UpgradeDevListContract.IDevListView {

    /**
     * Built on first use in initView. Its row callback goes to dealUpgradeOperation, which checks
     * canUpgrade before it involves the presenter.
     */
    private val mUpgradeListAdapter by lazy {
        DevUpgradeListAdapter { item ->
            kotlin.run {
                dealUpgradeOperation(item)
            }
        }
    }

    /**
     * Built on first access, which happens in initData during onCreate. requireNonNull throws if
     * the launching intent has no "relationId" extra, so every launch must supply it.
     */
    private val mPresenter: DevsListUpgradePresenter by lazy {
        DevsListUpgradePresenter(
            this,
            Objects.requireNonNull<String?>(intent.getStringExtra("relationId")),
            this
        )
    }

    /**
     * Assigned only in showBatchOtaBottomDialog. Because it is lateinit, hideBatchOtaBottomDialog
     * and the dialog callbacks must not run before the first show.
     */
    private lateinit var bottomSheetDialog: OTADialog
    private lateinit var mRecyclerView: RecyclerView
    private var mVEmpty: View? = null
    /**
     * Gives every row, gateway headers included, a bottom gap equal to the theme's thing_mg_16
     * dimension. The value is read again on each layout pass.
     */
    private val mSpaceItemDecoration  = object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            outRect.bottom = ThingTheme.getDimen(
                this@DeviceOtaListActivity,
                com.calverex.smart.base.R.dimen.thing_mg_16
            ).toInt()
        }
    }
    private var mBottomButtonView: LinearLayout? = null
    private var mBottomButtonSelect: Button? = null
    private var mPartOtaButton: Button? = null
    private var mAllOtaButton: Button? = null

    private var mRlPendingTip: RelativeLayout? = null
    private var mToolBarPart: RelativeLayout? = null
    private var mSelectAllButton: ImageView? = null
    private var mCancelButton: TextView? = null
    /**
     * Toggled by the select-all button and passed to the adapter's setSelectAll. restoreView
     * resets it to false.
     */
    private var isSelectAll = false
    /**
     * Null means it has not yet been read from the StateFragment or the saved state.
     * showDevBatchOtaInfo treats null as false.
     */
    private var isShowBottomDialog: Boolean? = null
    /**
     * Read from the isShowBatchOta extra on each onStart. It is handed to the next OTADialog and
     * then cleared, so only the first dialog built after that start receives true.
     */
    private var showBatchOtaBottomDialog = false
    /**
     * Mirrors the isShowBatchOta extra and is handed to the presenter on back press, so it can
     * choose how to leave.
     */
    private var isFromDetail = false
    private lateinit var mRootContainer: LinearLayout
    private var mStatusViewStub: ViewStub? = null  // supposed to contain empty view
    private var mFailureView: View? = null  // supposed to contain retry loading button

    private lateinit var stateFragment: StateFragment

    /**
     * True between onResume and onPause. remindShowLatestVersion uses it to decide whether a
     * dialog can be shown.
     */
    private var mIsForeground: Boolean = false

    /**
     * Returns false. When edge-to-edge is forced, adapterAndroid15 sets the top and bottom
     * paddings from the window insets instead.
     */
    override fun isSystemBarsPadding(): Boolean {
        return false
    }

    override fun hasFailureView(): Boolean {
        // The failure view counts as shown only while it is attached to a parent. After
        // removeFailureView detaches it, showFailureView can add it again.
        return mFailureView?.parent != null
    }

    private fun adapterAndroid15() {
        // Does nothing unless edge-to-edge is forced for this application. The listener returns
        // CONSUMED, so the insets are not passed on to child views.
        if (!Api35E2EUtil.forceEdge2Edge(application)) return

        // bottom inset goes to the list container, top inset to the main content
        ViewCompat.setOnApplyWindowInsetsListener(mRootContainer) { view, compat ->
            val insets = compat?.getInsets(519)
            // Only the bottom padding changes; the other three keep their current values. A null
            // insets object gives 0.
            view?.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, insets?.bottom ?: 0)
            val mainContent = findViewById<ViewGroup?>(com.calverex.smart.base.R.id.main_content)
            mainContent?.setPadding(
                mainContent.paddingLeft,
                insets?.top ?: 0,
                mainContent.paddingRight,
                mainContent.paddingBottom
            )
            WindowInsetsCompat.CONSUMED
        }
    }

    override fun getPageName(): String {
        return "DeviceOtaListActivity"
    }

    override fun onDestroy() {
        // The presenter is torn down before the base activity's own destruction runs.
        mPresenter.destroy()
        super.onDestroy()
    }


    override fun onPause() {
        mIsForeground = false
        super.onPause()
    }

    override fun onResume() {
        mIsForeground = true
        super.onResume()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        L.i(TAG, "onConfigurationChanged")
        super.onConfigurationChanged(newConfig)
    }


    override fun onBackPressed() {
        // super is not called, so back does not finish the activity directly. Finishing is left to
        // the presenter, which can call exitPage.
        mPresenter.handleBackPressed(isFromDetail)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The presenter receives every result after the base class has handled it.
        mPresenter.handleActivityResult(requestCode, resultCode, data)
    }

    private fun restoreData() {
        // Reuses the fragment registered under "state_fragment" if the fragment manager still
        // holds one. Otherwise it creates one and adds it under that tag. commit is asynchronous,
        // so the state is read directly from the instance rather than through the fragment
        // manager.
        stateFragment = (supportFragmentManager.findFragmentByTag("state_fragment") as? StateFragment)
            ?: StateFragment.newInstance(false)
                .also {
                    val transaction = supportFragmentManager.beginTransaction()
                    transaction.add(it, "state_fragment")
                    transaction.commit()
                }
        isShowBottomDialog = (stateFragment as StateFragment).state
    }

    // Leaves selection mode and restores the default list and buttons
    private fun restoreView() {
        // Leaving selection mode clears the selection flags through setSelectAll(false) and turns
        // off setOptional. The list returned with the cleared flags is then redisplayed.
        isSelectAll = false
        with(mUpgradeListAdapter) {
            val setSelectAllList = setSelectAll(false)
            setOptional(false)
            L.i(TAG, "restoreView newList:$setSelectAllList")
            displayAllDevList(setSelectAllList)
        }
        mBottomButtonView?.visibility = View.VISIBLE
        mBottomButtonSelect?.visibility = View.GONE
        mToolBarPart?.visibility = View.GONE
        showToolBarView()
    }

    /**
     * Uses the cached failure view or inflates a new one. It is centred below a thing_mg_60 top
     * margin, and the list and bottom buttons are hidden while it shows.
     */
    override fun showFailureView() {
        if (hasFailureView()) {
            L.w(TAG, "already has a failure view shown.")
            return
        }

        val failureView =
            mFailureView ?: loadFailureView()

        if (failureView == null || mRootContainer.indexOfChild(failureView) != -1) {
            L.w(TAG, "load retry view failed")
        }

        val layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            topMargin =
                resources.getDimensionPixelSize(com.calverex.smart.base.R.dimen.thing_mg_60)
            gravity = Gravity.CENTER
        }
        failureView?.apply {
            setLayoutParams(layoutParams)
        }

        mRootContainer.addView(failureView)
        // Cached so that removeFailureView and later calls work on the same view instance.
        mFailureView = failureView
        mRecyclerView.visibility = View.GONE
        mBottomButtonView?.visibility = View.GONE
    }

    override fun removeFailureView() {
        val failureView = mFailureView

        // Only the list is made visible again here. The bottom buttons come back when
        // displayDeviceList next runs.
        if (failureView == null || mRootContainer.indexOfChild(failureView) == -1
        ) {
            L.w(TAG, "Failure view is null or never shown.")
        } else { // Otherwise, we have a failure view need to be removed.
            mRootContainer.removeView(failureView)
            mRecyclerView.visibility = View.VISIBLE
        }
    }

    private fun loadFailureView(): View {
        // Inflated without a parent so showFailureView can attach it itself. The retry button gets
        // a rounded rectangle background with a 1-pixel stroke.
        if (mFailureView != null) return mFailureView!!

        val prototype = View.inflate(this, R.layout.ota_include_retry_layout, null)
        val retryButton = prototype.findViewById<TextView>(R.id.ota_btn_reload)
        retryButton.background = DrawableBuilder()
            .shape(GradientDrawable.RECTANGLE)
            .cornerRadius(
                retryButton.getResources()
                    .getDimensionPixelSize(com.calverex.smart.theme.R.dimen.thing_theme_dimen_c1_1)
            )
            .strokeColor(ThingTheme.getColor(this, com.calverex.smart.theme.R.color.thing_theme_color_b1_n7))
            .strokeWidth(1)
            .build()
        retryButton.setOnClickListener {
            // Retry repeats the full list request. The presenter then decides which view callback
            // follows.
            mPresenter.getUpgradeDevList()
        }

        return prototype
    }

    override fun showEmptyView() {
        // The list and bottom buttons are hidden only if the stub inflates successfully.
        if (loadEmptyView() != null) {
            mRecyclerView.visibility = View.GONE
            mBottomButtonView?.visibility = View.GONE
        } else {
            L.w(TAG, "load view stub empty view failed")
        }
    }

    private fun loadEmptyView(): View? {
        val stub = mStatusViewStub
        return if (stub == null) {
            null
        } else try {
            // A ViewStub inflates only once because it removes itself from its parent. A second
            // call throws, the exception is caught below, and null is returned.
            stub.inflate()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    private fun initView() {
        setDisplayHomeAsUpEnabled()
        setTitle(R.string.thing_device_upgrade_title)
        mRecyclerView = findViewById(R.id.ota_device_list)
        mRootContainer = findViewById(R.id.ota_device_list_container)
        mStatusViewStub = findViewById(R.id.ota_view_stub)
        mRlPendingTip = findViewById(R.id.rl_pending_tip)
        mVEmpty = findViewById(com.calverex.smart.uispecs.R.id.v_empty)
        mBottomButtonView = findViewById(R.id.bottom_button)
        mBottomButtonSelect = findViewById(R.id.select_ota)
        mPartOtaButton = findViewById(R.id.part_ota)
        mAllOtaButton = findViewById(R.id.all_ota)
        mToolBarPart = findViewById(R.id.action_toolbar_layout)
        mSelectAllButton = findViewById(R.id.bt_all_select)
        mCancelButton = findViewById(R.id.bt_cancel)

        // Selection mode starts with a "(0)" label and a non-clickable button. The adapter's count
        // callback updates both as rows are picked.
        mBottomButtonSelect?.setText(getString(R.string.ota_select_upgrade) + "(0)")
        mBottomButtonSelect?.setClickable(false)
        mBottomButtonView?.visibility = View.GONE

        mRecyclerView.let {
            it.addItemDecoration(mSpaceItemDecoration)
            it.addItemDecoration(StickyItemDecoration())
            val layoutManager = CustomLinearLayoutManager(this)
            it.layoutManager = layoutManager
            it.adapter = mUpgradeListAdapter
            mUpgradeListAdapter.setOnItemClick {
                mPresenter.handleDevItemClick(it)
            }
            mUpgradeListAdapter.setSelectClick { count ->
                kotlin.run {
                    mBottomButtonSelect?.setText(getString(R.string.ota_select_upgrade) + "(" + count + ")")
                    // With zero rows selected, the button takes the unclickable background and
                    // stops accepting clicks. Any other count enables it again.
                    if (count == 0) {
                        mBottomButtonSelect?.setBackground(getDrawable(R.drawable.ota_batch_unclick_btn_background))
                        mBottomButtonSelect?.setClickable(false)
                    } else {
                        mBottomButtonSelect?.setBackground(getDrawable(R.drawable.ota_batch_btn_background))
                        mBottomButtonSelect?.setClickable(true)
                    }
                }
            }

        }
        mPartOtaButton?.setOnClickListener {
            showPartSelectOtaView()
        }
        mAllOtaButton?.setOnClickListener {
            // Upgrade-all asks the presenter for the count of upgradable devices. At zero it only
            // shows a toast. Otherwise it opens the confirmation with a null id list instead of a
            // list of ids.
            val upgradeDevListSize = mPresenter.getUpgradeDevListSize()
            if (upgradeDevListSize == 0) {
                ThingToast.show(this, getString(R.string.ota_batch_upgrade_no_device_to_upgrade))
                return@setOnClickListener
            } else {
                showBatchOtaConfirmDialog(upgradeDevListSize, null)
            }
        }

        mBottomButtonSelect?.setOnClickListener {
            // Clicks are ignored while nothing is selected, so the confirmation never opens with a
            // count of 0.
            if (mUpgradeListAdapter.selectCount != 0) {
                val selectedItems = mUpgradeListAdapter.getSelectedItems()
                L.i(TAG, "devIdList:" + selectedItems)
                showBatchOtaConfirmDialog(selectedItems.size, selectedItems)
            }
        }

        mSelectAllButton?.setOnClickListener {
            isSelectAll = !isSelectAll
            // The adapter returns the list with the new flags, and that list is redisplayed in
            // full.
            val setSelectAllList = mUpgradeListAdapter.setSelectAll(isSelectAll)
            displayAllDevList(setSelectAllList)
        }
        mCancelButton?.setOnClickListener {
            restoreView()
        }
    }

    private fun showPartSelectOtaView() {
        with(mUpgradeListAdapter) {
            setOptional(true)
            // notifyDataSetChanged rebinds rows that are already on screen, so they show their
            // selection controls at once.
            notifyDataSetChanged()
        }
        mBottomButtonView?.apply {
            visibility = View.GONE
        }
        mBottomButtonSelect?.apply {
            visibility = View.VISIBLE
        }
        hideToolBarView()
        mToolBarPart?.apply {
            visibility = View.VISIBLE
        }
    }

    private fun initData() {
        mPresenter.getUpgradeDevList()
    }

    private fun showPendingTip(updateList: List<UpgradeDevUIBean>) {
        // The pending tip and the v_empty view are always shown or hidden together. Either is
        // visible only if at least one bean is pending according to OtaDataWrapper.
        val hasPending = OtaDataWrapper.run { updateList.hasPending() }
        if (hasPending) {
            mRlPendingTip?.visibility = View.VISIBLE
            mVEmpty?.visibility = View.VISIBLE
        } else {
            mRlPendingTip?.visibility = View.GONE
            mVEmpty?.visibility = View.GONE
        }
    }

    override fun displayDevList(list: List<UpgradeDevUIBean>) {
        sortAndDisplay(list)
    }

    @SuppressLint("StringFormatMatches")
    override fun showDisableBatchOtaTip(devName: String, count: Int) {
        // The device name and count fill the unsupported-batch message, which is shown in a tip
        // dialog with a single acknowledge button.
        val message =
            getString(R.string.ota_batch_upgrade_alert_unsupport_content, devName, count)
        val confirm = getString(R.string.ota_I_know)
        OtaDialogUtils.showTipDialog(this, message, confirm)
    }

    override fun showBatchOtaConfirmDialog(count: Int, devIdList: List<String>?) {
        // The count fills both placeholders of the content string. Both listener methods return
        // true.
        FamilyDialogUtils.showConfirmAndCancelDialog(
            this,
            getString(R.string.ota_batch_upgrade_alert_title),
            getString(R.string.ota_batch_upgrade_alert_content, count, count),
            getString(R.string.ota_batch_upgrade_alert_confirm),
            getString(com.calverex.smart.base.R.string.cancel),
            true,
            object : BooleanConfirmAndCancelListener {
                override fun onCancel(view: Any?) = true

                override fun onConfirm(view: Any?): Boolean {
                    // Selection mode is left before the upgrade starts. devIdList is passed on as
                    // a mutable copy, or as null for upgrade-all.
                    restoreView()
                    mPresenter.batchUpgrade(devIdList?.toMutableList())
                    return true
                }
            }
        )
    }

    override fun showBatchOtaBottomDialog(dataList: List<BatchOtaListUIBean>) {
        // A new dialog is built on each call and replaces the previous reference. Its first
        // callback opens the confirmation for the chosen devices, the second dismisses the dialog
        // and starts upgrading the current device, and the third only dismisses.
        bottomSheetDialog = OTADialog(
            this,
            R.style.BottomSheetDialog,
            { selectCounts: Int, devIdList: List<String> ->
                showBatchOtaConfirmDialog(
                    selectCounts,
                    devIdList
                )
            },
            {
                bottomSheetDialog.dismiss()
                mPresenter.startUpgradeCurrent()
            },
            { bottomSheetDialog.dismiss() },
            showBatchOtaBottomDialog,
        )
        if (showBatchOtaBottomDialog) {
            showBatchOtaBottomDialog = false
        }
        bottomSheetDialog.initData(dataList)
        bottomSheetDialog.window?.setWindowAnimations(R.style.BottomSheetDialog)
        bottomSheetDialog.show()
    }

    override fun hideBatchOtaBottomDialog() {
        bottomSheetDialog.dismiss()
    }

    override fun reloadDevList(status: DevOtaStatusUIBean, updateList: List<UpgradeDevUIBean>) {
        L.i(TAG, "reloadDevList, devId: ${status.devId}" +
                ", otaStatus: ${status.status}, type: ${status.firmwareType}")
        showPendingTip(updateList)
        sortAndDisplay(updateList)
    }

    override fun exitPage() {
        finishActivity()
    }

    override fun remindShowLatestVersion(statusBean: DevOtaStatusUIBean) {
        // In the background no dialog can be shown, so the presenter is notified at once. In the
        // foreground, notification waits until the user confirms the dialog.
        if (!mIsForeground) {
            mPresenter.handleLatestVersionDev(statusBean)
        } else {
            OtaDialogUtils.showTipDialog(
                this,
                getString(R.string.thing_device_upgrade_list_already_latest),
                getString(com.calverex.smart.base.R.string.thing_confirm)
            ) {
                mPresenter.handleLatestVersionDev(statusBean)
            }
        }
    }

    //排序+显示
    private fun sortAndDisplay(upgradeDevUIBeanList: List<UpgradeDevUIBean>) {
        // mutableMapOf keeps insertion order, so groups appear in the order their gateway first
        // occurs. Example: A(no gateway), B(G1, cannot upgrade), C(G1, can upgrade), D(G2) becomes
        // A, header G1, C, B, header G2, D. A gateway whose name is literally "empty" lands in the
        // ungrouped bucket.
        val groupedData = mutableMapOf<String, MutableList<UpgradeDevUIBean>>()
        //按网关名称分类，网关名称为空的放"empty"下面
        upgradeDevUIBeanList.forEach { bean ->
             val gwName = bean.gwName ?: "empty"
            groupedData.getOrPut(gwName) { mutableListOf() }.add(bean)
        }
        //有网关的分组内排序
        groupedData.forEach { (gwName, deviceList) ->
            if(gwName != "empty" && deviceList.size > 1){
                // The key !canUpgrade sorts false before true, which puts upgradable devices
                // first. sortBy is stable, so devices that share a key keep their input order.
                deviceList.sortBy { !it.canUpgrade }
            }
        }
        //列表数据集合
        val list: MutableList<DevUIItem> = ArrayList()
        //先把空列表数据放进去
        groupedData["empty"]?.apply {
            forEach {
                list.add(DevUIItem.UpgradeDevItem(it))
            }
        }
        //再把有网关的设备放入集合
        groupedData.forEach { (gwName, items) ->
            if(!gwName.equals("empty")){
                list.add(DevUIItem.GwNameItem(GwNameUIBean(gwName)))
                items.forEach {
                    list.add(DevUIItem.UpgradeDevItem(it))
                }
            }
        }

        //显示列表
        displayDeviceList(list)
    }

    private fun displayDeviceList(list: List<DevUIItem>) {
        // Device beans are taken from the mixed list, without headers, for the pending check and
        // the adapter's device list.
        val updateList = filterUpgradeDevItems(list)
        showPendingTip(updateList)
        // The view changes run on the main thread, immediately if the caller is already on it.
        // Making the list and bottom buttons visible here reverses the failure and empty states.
        runOnUiThread {
            mRecyclerView.visibility = View.VISIBLE
            mBottomButtonView?.visibility = View.VISIBLE
            mUpgradeListAdapter.setAllDevList(updateList)
            mUpgradeListAdapter.setAllDevDisplayUIList(list)
            mUpgradeListAdapter.submitList(list)
        }
    }

    override fun displayAllDevList(list: List<DevUIItem>) {
        // Unlike displayDeviceList, this leaves the visibility of the list and buttons untouched.
        val updateList = filterUpgradeDevItems(list)
        showPendingTip(updateList)
        runOnUiThread {
            mUpgradeListAdapter.setAllDevList(updateList)
            mUpgradeListAdapter.setAllDevDisplayUIList(list)
            mUpgradeListAdapter.submitList(list) {
                Log.d("DevUpgradeListAdapter", "List submitted with size: " + list.size)
            }
            // The full refresh rebinds rows whose items compare equal in the diff but whose
            // selection or optional flags changed.
            mUpgradeListAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Drops the gateway header items, keeps device order, and returns a new mutable list of the
     * underlying beans.
     */
    fun filterUpgradeDevItems(items: List<DevUIItem>): MutableList<UpgradeDevUIBean> {
        val list = items
            .filterIsInstance<DevUIItem.UpgradeDevItem>()

        val upgradeDevList = list.mapTo(mutableListOf()) { item -> item.data }
        return upgradeDevList
    }

    private fun showDevBatchOtaInfo() {
        // Runs on every onStart. The StateFragment flag makes the batch check for devId fire only
        // once. For example, on the first start the extra is true and the flag is false, so the
        // check runs and the flag becomes true. A later onStart then skips it.
        showBatchOtaBottomDialog =
            intent.getBooleanExtra("isShowBatchOta", false)
        isFromDetail = showBatchOtaBottomDialog
        L.i(TAG, "initView isShowBottomDialog:" + isShowBottomDialog)
        if (isShowBottomDialog == null) {
            isShowBottomDialog = false
        }
        if (showBatchOtaBottomDialog && !isShowBottomDialog!!) {
            val devId = intent.getStringExtra("devId")
            devId?.let {
                mPresenter.batchOtaDevCheck(it)
            }
            isShowBottomDialog = true
            (stateFragment as StateFragment).state = isShowBottomDialog
            L.i(TAG, "after show isShowBottomDialog:" + isShowBottomDialog)
        }
    }

    override fun onStart() {
        // Called before super.onStart, after onCreate has already set stateFragment through
        // restoreData.
        showDevBatchOtaInfo()
        super.onStart()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The order matters. restoreData precedes initView, and initView assigns mRootContainer,
        // which adapterAndroid15 needs. The list is requested last, after the adapter and
        // listeners are in place.
        setContentView(R.layout.ota_activity_device_ota_list)
        initToolbar()
        keepScreenON()
        hideTitleBarLine()
        restoreData()
        initView()
        adapterAndroid15()
        initData()
        L.i(TAG, "onCreate StateFragment")
    }


    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        L.i(TAG, "onSaveInstanceState")
        // The flag is written only when it is not null.
        isShowBottomDialog?.let {
            outState.putBoolean(IS_SHOW_BOTTOM_DIALOG, it)
            L.i(TAG, "onSaveInstanceState isShowBottomDialog：$isShowBottomDialog")
        }
        super.onSaveInstanceState(outState, outPersistentState)
    }

    override fun onRestoreInstanceState(
        savedInstanceState: Bundle?,
        persistentState: PersistableBundle?,
    ) {
        super.onRestoreInstanceState(savedInstanceState, persistentState)
        L.i(TAG, "onRestoreInstanceState")
        if (savedInstanceState != null) {
            // getBoolean returns false when the key is missing.
            isShowBottomDialog = savedInstanceState.getBoolean(IS_SHOW_BOTTOM_DIALOG)
            L.i(TAG, "onRestoreInstanceState isShowBottomDialog：$isShowBottomDialog")
        }
    }

    private fun dealUpgradeOperation(upgradedDeviceBean: UpgradeDevUIBean) {
        // A device that cannot upgrade only shows its warningRemind text, and nothing when that
        // text is empty. The presenter is not called.
        if (upgradedDeviceBean.canUpgrade.not()) { // device can not upgrade now
            if (!TextUtils.isEmpty(upgradedDeviceBean.warningRemind)) {
                ThingToast.show(this, upgradedDeviceBean.warningRemind)
            }
            return
        }
        mPresenter.batchOtaDevCheck(upgradedDeviceBean.devId)
    }

    private fun keepScreenON() {
        // Keeps the screen on while the toolbar title view is visible. Nothing happens if the
        // toolbar or its title is absent.
        mToolBar?.findViewById<TextView?>(R.id.toolbar_title)?.keepScreenOn = true
    }

    companion object {
        const val TAG: String = "firmware_${"ota_DeviceOtaListActivity"}"
        const val IS_SHOW_BOTTOM_DIALOG: String = "IS_SHOW_BOTTOM_DIALOG"

        @JvmStatic
        fun gotoDeviceUpgradeListActivity(context: Context, bundle: Bundle?) {
            StatUtil.setStatEvent("thing_3it8wx7ufta65sqghi6mvp5epae59mvv", null)
            val intent = Intent(context, DeviceOtaListActivity::class.java)
            if (bundle != null) {
                intent.putExtras(bundle)
            }
            if (context is Activity) {
                ActivityUtils.startActivity(context, intent, 0, false)
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            }
        }
    }
}
