/*
 * Shows the timer list of a device or group and lets the user add, edit, toggle and delete timers.
 * onCreate reads the launch extras, builds a TimerViewModel with a use case over a repository
 * chosen by task name, registers observers on its LiveData, attaches an empty adapter and then
 * asks the view model to fetch. Adding or editing opens the "addAlarm" route with request code 2
 * or 1, and a RESULT_OK for either code triggers a fresh fetch. Switch and delete results come
 * back as group ids, which the observers match against the adapter's current items.
 */
package com.calverex.smart.timer.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.calverex.smart.android.device.bean.AlarmTimerBean
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.base.utils.ThingTimeUtils
import com.calverex.smart.network.error.api.NetworkErrorHandler
import com.calverex.smart.timer.sdk.data.ThingTimerService
import com.calverex.smart.timer.sdk.repository.api.ITimerRepository
import com.calverex.smart.timer.ui.R
import com.calverex.smart.timer.ui.adapter.TimerListAdapter
import com.calverex.smart.timer.ui.repository.DpTimerRepository
import com.calverex.smart.timer.ui.repository.TimerRepository
import com.calverex.smart.timer.ui.view.BleReconnectDialog
import com.calverex.smart.timer.ui.viewmodel.TimerViewModel
import com.calverex.smart.timer.usecase.api.ITimerUseCase
import com.calverex.smart.timer.usecase.impl.TimerUseCaseManager
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils
import com.calverex.smart.utils.DialogUtil
import com.calverex.smart.widget.loading.ThingLoadingToastController
import com.calverex.smart.widget.loading.api.IThingLoadingToastController
import com.calverex.stencil.base.activity.BaseActivity
import com.calverex.stencil.bean.AlarmDpBean

open class TimerActivity : BaseActivity(), View.OnClickListener {

    /**
     * 数据源
     */
    @JvmField
    protected var mTimerListAdapter: TimerListAdapter? = null

    @JvmField
    protected var mAlarmDpBeanList: List<AlarmDpBean>? = null

    @JvmField
    protected var mBleReconnectDialog: BleReconnectDialog? = null

    @JvmField
    protected var mViewModel: TimerViewModel? = null

    /**
     * 网关身份ID
     */
    @JvmField
    protected var mGwId: String = ""

    /**
     * 设备身份ID
     */
    @JvmField
    protected var mDevId: String = ""

    @JvmField
    protected var mGroupId: Long = 0

    private var mLoadingDialog: IThingLoadingToastController? = null

    @JvmField
    protected var mTaskName: String? = null

    @JvmField
    protected var mTitleColor: Int = 0

    override fun getPageName(): String {
        return "TimerActivity"
    }

    /**
     * Uses mTaskName and mDevId, so it must run after initExtraData. initExtraData turns a missing
     * task name into "", which selects TimerRepository; any non-empty name selects
     * DpTimerRepository for that task and device.
     */
    open fun getRepository(): ITimerRepository<AlarmTimerBean> {
        val timerService = ThingTimerService()
        return timerService.let { service ->
            if (mTaskName.isNullOrEmpty()) {
                TimerRepository(service, null)
            } else {
                DpTimerRepository(service, mTaskName, mDevId)
            }
        }
    }

    /**
     * Each call builds a new repository. It passes mViewModel, which createViewModel assigns
     * before it evaluates this call.
     */
    open fun createUseCase(): ITimerUseCase {
        return TimerUseCaseManager.getNewTimerUseCase(getRepository(), mViewModel)
    }

    /**
     * The repeat mode defaults to 0 when the extra is absent. initData is called every time this
     * method runs, even if the provider returns an existing view model.
     */
    open fun createViewModel() {
        mViewModel = ViewModelProvider(this).get(TimerViewModel::class.java)
        mViewModel?.initData(
            mDevId,
            mGwId,
            intent.getIntExtra(EXTRA_REPEAT_MODE, 0),
            mTaskName,
            mAlarmDpBeanList,
            createUseCase()
        )
    }

    /**
     * The list starts with whatever is passed here, which is an empty list from onCreate; later
     * data arrives through the listData observer.
     */
    private fun initAdapter(timerList: List<AlarmTimerBean>) {
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.rv_lv_clock_time).layoutManager = linearLayoutManager
        val is12Hour = ThingTimeUtils.isTimeMode12Hour()
        val enableFilter = intent.getBooleanExtra("enableFilter", false)
        mTimerListAdapter = TimerListAdapter(
            this,
            R.layout.panel_list_device_detail_time,
            timerList,
            is12Hour,
            enableFilter
        ).apply {
            setDpBean(mAlarmDpBeanList)
            setDevId(mDevId)
            setGroupId(mGroupId)
            setOnModifyTimerListener(mViewModel)
            // The bounds check drops clicks whose position is outside the current data. A valid
            // click opens the editor for that bean (request code 1).
            setOnItemClickListener { _, position ->
                val itemList = data
                if (position >= 0 && itemList != null && itemList.size > position) {
                    startSettingTimer(itemList[position] as AlarmTimerBean?)
                }
            }
            // A long press opens a delete confirmation for that row, but only when the position is
            // in range.
            setOnItemLongClickListener { _, position ->
                val itemList = data
                if (position != -1 && itemList != null && itemList.size > position) {
                    showDeleteConfirmDialog(position)
                }
            }
        }
        findViewById<RecyclerView>(R.id.rv_lv_clock_time).adapter = mTimerListAdapter
    }

    /**
     * A notice with only a cancel button, shown when the timer limit is reached.
     */
    private fun showAlarmOutLimitDialog() {
        DialogUtil.customDialog(
            this,
            null,
            getString(com.calverex.smart.base.R.string.timer_add_out_limited),
            getString(com.calverex.smart.base.R.string.cancel_tip),
            null, null
        ) { _, _ ->
            // 点击按钮无需额外处理
        }.show()
    }

    /**
     * The item is read from the adapter at the moment confirm is pressed. The row is removed only
     * when the view model reports the deletion through its deleteTimer LiveData.
     */
    private fun showDeleteConfirmDialog(position: Int) {
        FamilyDialogUtils.showConfirmAndCancelDialog(
            this,
            null,
            getString(R.string.thing_time_delete_tip),
            object : FamilyDialogUtils.ConfirmAndCancelListener {
                override fun onConfirmClick() {
                    mViewModel?.deleteTimer(mTimerListAdapter!!.data[position] as AlarmTimerBean)
                }

                override fun onCancelClick() {
                }
            }
        )
    }

    /**
     * Hides the list, the tip and the add button and shows the background tips layout.
     */
    private fun showEmptyView() {
        findViewById<RelativeLayout>(R.id.rl_list_background_tips).visibility = View.VISIBLE
        findViewById<RecyclerView>(R.id.rv_lv_clock_time).visibility = View.GONE
        findViewById<TextView>(R.id.tv_timer_tip).visibility = View.GONE
        findViewById<TextView>(R.id.tv_add_clock_time).visibility = View.GONE
    }

    open fun initData() {
        mViewModel?.getInfo()
    }


    open fun initView() {
        findViewById<TextView>(R.id.tv_add_clock_time).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_empty_func).setOnClickListener(this)
        hideTitleBarLine()
        setTitle(getString(com.calverex.smart.base.R.string.timer))
        setDisplayHomeAsUpEnabled()
        if (mTitleColor != 0) mToolBar.setBackgroundColor(mTitleColor)
    }

    open fun initViewModelObserve() {
        // LiveData delivers values only once the activity is started, which is after onCreate has
        // created the adapter. An empty list shows the empty view but leaves the adapter's old
        // data in place.
        mViewModel?.listData?.observe(this) { timerList ->
            if (timerList.isNotEmpty()) {
                mTimerListAdapter?.setData(timerList)
                val itemCount = mTimerListAdapter?.itemCount
                // The adapter can still report zero items after setData, and in that case the
                // empty view is shown.
                if (itemCount == 0) {
                    showEmptyView()
                    return@observe
                }
                findViewById<RelativeLayout>(R.id.rl_list_background_tips).visibility = View.GONE
                findViewById<RecyclerView>(R.id.rv_lv_clock_time).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_timer_tip).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_add_clock_time).visibility = View.VISIBLE
                mTimerListAdapter?.notifyDataSetChanged()
            } else {
                showEmptyView()
            }
        }

        // Each true value builds and shows a new loading controller. A false value dismisses only
        // the most recent one.
        mViewModel?.showLoading?.observe(this) { show ->
            if (show) {
                mLoadingDialog = ThingLoadingToastController.newBuilder()?.apply { show(this@TimerActivity) }
            } else {
                mLoadingDialog?.dismiss()
            }
        }

        mViewModel?.showErrorTip?.observe(this) { result ->
            NetworkErrorHandler.showErrorTip(this, result.errorCode, result.error)
        }

        // Flips status on the adapter's own bean: 1 becomes 0 and any other value, such as 0 or 2,
        // becomes 1. A group id with no matching item is ignored.
        mViewModel?.updateListSwitch?.observe(this) { groupId ->
            val available = mTimerListAdapter?.data
            val timer = available?.firstOrNull {
                it.groupId == groupId
            } ?: return@observe
            if (timer.status == 1) {
                timer.status = 0
            } else {
                timer.status = 1
            }
            mTimerListAdapter?.setSwitchButtonChecked(timer)
        }

        // Removes the matching item and switches to the empty view once no items remain. Unknown
        // group ids are ignored.
        mViewModel?.deleteTimer?.observe(this) { groupId ->
            val timerList = mTimerListAdapter?.data
            val timer = timerList?.firstOrNull {
                it.groupId == groupId
            } ?: return@observe
            mTimerListAdapter?.apply {
                deleteData(timer)
                if (itemCount < 1) {
                    showEmptyView()
                }
            }
        }
    }

    open fun initViewModel() {
        createViewModel()
        initViewModelObserve()
    }

    /**
     * Reads all launch extras into fields. Absent strings become "" and an absent group id becomes
     * 0.
     */
    fun initExtraData() {
        mGwId = intent.getStringExtra(EXTRA_GWID) ?: ""
        mDevId = intent.getStringExtra(EXTRA_DEVID) ?: ""
        mGroupId = intent.getLongExtra(EXTRA_GROUP_ID, 0)
        //群组且未传递 devId 时，使用 groupId 作为 mDevId
        if (mGroupId != 0L && mDevId.isEmpty()) {
            mDevId = mGroupId.toString()
        }
        mTaskName = intent.getStringExtra(EXTRA_TASK_NAME) ?: ""
        // If parsing gives null, for example when the extra is missing, the list becomes an empty
        // list so later consumers never see null.
        mAlarmDpBeanList =
            JSON.parseArray(intent.getStringExtra(EXTRA_DP), AlarmDpBean::class.java)
        if (mAlarmDpBeanList == null) {
            mAlarmDpBeanList = arrayListOf()
        }
        mTitleColor = intent.getIntExtra(EXTRA_TITLE_BACKGROUND_COLOR, 0)
    }

    /**
     * Codes 1 and 2 are the edit and add request codes used by startSettingTimer. Only a
     * successful result reloads the list; cancelled or other requests change nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                1, 2 -> {
                    mViewModel?.getInfo()
                }

                else -> {}
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_add_clock_time -> {
                // 获取定时上限
                mTimerListAdapter?.let {
                    // A limit of 30 timers: with 29 items the editor opens, while with 30 or more
                    // the limit dialog appears. If there is no adapter, the dialog also appears.
                    if (it.data.size < 30) {
                        startSettingTimer(null)
                        return
                    }
                }
                showAlarmOutLimitDialog()
            }
            // The empty-state button opens the editor without checking the limit.
            R.id.tv_empty_func -> startSettingTimer(null)
            else -> {
            }
        }
    }

    /**
     * 设置定时器
     */
    open fun startSettingTimer(timerInfo: AlarmTimerBean?) {
        // The wrapper bean is null-safe on timerInfo, and null means a new timer. The intent
        // extras are copied after "GWTIMER", so an extra with that same key would replace it.
        // Request code 2 marks an add and 1 marks an edit, which onActivityResult relies on.
        val bundle = Bundle()
        bundle.putParcelable("GWTIMER", mViewModel?.getAlarmTimerWrapperBean(timerInfo))
        bundle.putAll(intent.extras)
        UrlRouter.execute(
            UrlRouter.makeBuilder(
                this@TimerActivity,
                "addAlarm",
                bundle,
                if (timerInfo == null) 2 else 1
            )
        )
    }

    /**
     * The order matters. Extras must be read before the view and view model use the ids. The view
     * model must exist before the adapter registers it as a listener. The fetch starts last.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.panel_activity_alarm)
        initExtraData()
        initToolbar()
        initView()
        initViewModel()
        initAdapter(arrayListOf())
        initData()
    }

    /**
     * Intent extra keys that callers use to pass the device, gateway, group, data point list, task
     * name, repeat mode and title color.
     */
    companion object {
        const val EXTRA_DEVID = "extra_devid"
        const val EXTRA_DP = "extra_dp"
        const val EXTRA_GROUP_ID = "extra_group_id"
        const val EXTRA_GWID = "extra_gwid"
        const val EXTRA_REPEAT_MODE = "extra_repeat_mode"
        const val EXTRA_TASK_NAME = "extra_task_name"
        const val EXTRA_TITLE_BACKGROUND_COLOR = "extra_title_background_color"
    }
}
