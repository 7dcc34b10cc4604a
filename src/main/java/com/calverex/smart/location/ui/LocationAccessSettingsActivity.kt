/*
 * Shows a screen where the user picks one location access mode for a device from a single-choice
 * list. On each resume it reads the device id from the intent, records the starting mode once, and
 * asks LocationAccessPresenter to refresh. The presenter then calls updateView with menu beans,
 * which become CheckBoxTextBeans marked against the presenter's selected mode. Picking a different
 * row stores the choice in preferences and refreshes the list again. On back press the activity
 * reports RESULT_OK when the mode differs from the starting one, and RESULT_CANCELED otherwise.
 */
package com.calverex.smart.location.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.android.base.utils.PreferencesUtil
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.location.plug.CheckBoxTextBean
import com.calverex.smart.location.plug.CheckBoxTextUIDelegate
import com.calverex.smart.location.plug.OnCheckBoxChangedListener
import com.calverex.smart.location.presenter.LocationAccessPresenter
import com.calverex.smart.uispec.list.bean.IUIItemBean
import com.calverex.smart.uispec.list.delegate.BaseUIDelegate
import com.calverex.smart.uispec.list.manager.RecyclerViewManager
import com.calverex.stencil.base.activity.BaseActivity
import com.calverex.stencil.bean.MenuBean

class LocationAccessSettingsActivity : BaseActivity(), ILocationAccessView {
    internal var mPresenter: LocationAccessPresenter? = null
    private var mRecyclerView: RecyclerView? = null
    private var mRecyclerViewManager: RecyclerViewManager? = null

    internal val TAG = "LocationAccessSettingsActivity"
    private val mMenuBeans = mutableListOf<MenuBean>()
    private val mDataList = mutableListOf<IUIItemBean>()
    /**
     * initDelegate replaces this initial list before RecyclerViewManager receives it.
     */
    private var mDelegateList: MutableList<BaseUIDelegate<*, *>>? =
        ArrayList<BaseUIDelegate<*, *>>()
    /**
     * Set from the intent extra in initData, so it stays empty until the first onResume.
     */
    internal var mDevId: String? = ""
    /**
     * Mode read on the first resume. Back press compares against it to report whether the setting changed.
     */
    private var mInitialSelectMode = 0
    /**
     * Guards mInitialSelectMode so that later resumes do not overwrite the baseline.
     */
    private var mInitialModeRead = false

    override fun getPageName(): String {
        return TAG
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.thing_activity_location_access_settings)
        initToolbar()
        hideTitleBarLine()
        initPresenter()
        initTitle()
        // initView creates mRecyclerViewManager, which updateDataNotify asserts non-null when the
        // first data arrives after onResume.
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter?.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        initData()
    }

    override fun onBackPressed() {
        val newMode = mPresenter?.getSelectedMode(mDevId)
        // A null mode counts as changed. Example: baseline 0 and current 1 gives RESULT_OK with
        // the action intent, while baseline 0 and current 0 gives RESULT_CANCELED.
        if (newMode == null || mInitialSelectMode != newMode) {
            setResult(Activity.RESULT_OK, Intent("LOCATION_ACCESS_SETTINGS_CHANGED"))
        } else {
            setResult(Activity.RESULT_CANCELED)
        }
        super.onBackPressed()
    }

    override fun updateView(list: ArrayList<MenuBean>?) {
        covertMenuBeans(list)
    }

    private fun covertMenuBeans(menuBeans: ArrayList<MenuBean>?) {
        // Both lists are cleared before the empty check, so null or empty input leaves them empty.
        mMenuBeans.clear()
        mDataList.clear()

        if (menuBeans == null || menuBeans.isEmpty()) {
            return
        }
        mMenuBeans.addAll(menuBeans)

        for (menuBean in menuBeans) {
            // Menu beans without a tag produce no row, although they stay in mMenuBeans.
            if (menuBean?.tag.isNullOrEmpty()) {
                continue
            }
            menuBean?.let {
                val itemBean = CheckBoxTextBean()
                itemBean.text = it.title
                itemBean.mode = it.switchMode
                // The selected mode is read again for each bean. A row is selected when its
                // switchMode equals that mode; for example, with mode 1 the rows with switchMode 1
                // are checked. For any mode other than 0 or 1, isSelect keeps the bean's default.
                val mode = mPresenter!!.getSelectedMode(mDevId)
                when (mode) {
                   0 -> {
                        itemBean.isSelect = it.switchMode == 0
                    }
                   1 -> {
                        itemBean.isSelect = it.switchMode == 1
                    }
                }
                mDataList.add(itemBean)
            }
        }

        // updateDataNotify runs only when at least one row was built.
        if (mDataList.size > 0) {
            updateDataNotify(mDataList)
        }
    }

    private fun generateDelegate(): List<BaseUIDelegate<*, *>?>? {

        initDelegate()
        return mDelegateList
    }

    /**
     * Runs from onResume, so the device id is re-read whenever the page returns. The baseline
     * mode is read only once.
     */
    private fun initData() {
        // A missing extra falls back to a fixed id, so mDevId is not null after this line.
        mDevId = intent.getStringExtra("dev_id") ?: "HLM-TEST-DEVID-1234567890"
        if (!mInitialModeRead) {
            // Without a presenter, the baseline defaults to 0.
            mInitialSelectMode = mPresenter?.getSelectedMode(mDevId) ?: 0
            mInitialModeRead = true
        }
        mPresenter?.updateListView()
    }

    private fun initDelegate() {
        mDelegateList = mutableListOf()
        val checkBoxTextUIDelegate = CheckBoxTextUIDelegate(this)
        checkBoxTextUIDelegate.setCheckBoxChangedListener(object : OnCheckBoxChangedListener {
            override fun onSelectChanged(selectedBean: CheckBoxTextBean) {
                // The check compares against the currently stored mode, not the baseline, so
                // choosing the mode already in effect persists nothing.
                val oldMode = mPresenter!!.getSelectedMode(mDevId)
                if (oldMode != selectedBean.mode){
                    L.d(TAG, "select mode: ${selectedBean.mode}, old mode: $oldMode")
                    // persistSelection is posted through runOnUiThread; it writes the preference
                    // and then refreshes the list.
                    runOnUiThread { persistSelection(selectedBean) }
                }
            }
        })

        mDelegateList?.add(checkBoxTextUIDelegate)
    }

    private fun persistSelection(selectedBean: CheckBoxTextBean) {
        // The key joins a fixed prefix with the device id, so each device keeps its own choice.
        // Mode 1 stores "true" and any other mode stores "false".
        val key = "location-dimensionKey-" + mDevId
        if (selectedBean.mode == 1) {
            PreferencesUtil.set(key,  "true")
        } else {
            PreferencesUtil.set(key,  "false")
        }
        // The refresh rebuilds the rows through updateView as new beans, replacing the flag that
        // the click set.
        mPresenter!!.updateListView()
    }


    private fun initPresenter() {
        // Created once, and onDestroy forwards its call to this same instance.
        if (mPresenter == null) {
            mPresenter = LocationAccessPresenter(this, this)
        }
    }

    private fun initTitle() {
        setDisplayHomeAsUpEnabled()
        setTitle(getString(R.string.thing_device_detail_location_auth_manage))
    }

    private fun initView() {
        mRecyclerView = findViewById(R.id.recycler_location_access_settings)
        mRecyclerViewManager = RecyclerViewManager()
        // generateDelegate builds a fresh delegate list on each call, and this is its only caller.
        mRecyclerViewManager?.init(mRecyclerView, generateDelegate(), LinearLayoutManager(this))
    }

    private fun updateDataNotify(data: List<IUIItemBean>?) {
        // The non-null assertion relies on initView having run in onCreate before any data
        // arrives.
        mRecyclerViewManager!!.updateDataNotify(data)
    }


}
