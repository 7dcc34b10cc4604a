/*
 * Runs a screen where the user toggles which weekdays a timer repeats on, then hands the chosen
 * days back to the caller. The caller passes a seven-character '0'/'1' string under
 * "device_timer_loop", and the ViewModel holds it in mOption. The ViewModel also receives row
 * clicks, so each tap rewrites that string, and an observer here redraws the list. Leaving the
 * screen by back or by the toolbar's up arrow returns the current string as an OK result. In
 * onCreate, initRV runs before initViewModel, so onOptionChanged finds the adapter already built.
 */
package com.calverex.smart.device.restart

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.device.restart.adapter.TimerDayOptionListAdapter
import com.calverex.smart.device.restart.viewmodel.TimerOptionViewModel
import com.calverex.stencil.base.activity.BaseActivity

class TimerOptionActivity : BaseActivity() {

    private val mViewModel: TimerOptionViewModel by viewModels()

    private var mItemOption: String? = null
    private var mAdapter: TimerDayOptionListAdapter? = null

    override fun getPageName(): String {
        return "TimerRemarkActivity"
    }

    private fun goBack() {
        // 返回所选的重复选项
        val data = Intent()
        data.putExtra(
            "device_timer_loop",
            mViewModel.mOption.value
        )
        setResult(Activity.RESULT_OK, data)
        finish()
    }

    // ----------------------- Init ----------------------- //
    private fun initExtra() {
        // A missing extra becomes "0000000", with no day selected, so mItemOption is never null
        // after this.
        mItemOption = intent.getStringExtra("device_timer_loop") ?: "0000000"
    }

    private fun initTitle() {
        setTitle(com.calverex.smart.base.R.string.repeat)
    }

    private fun initMenu() {
        // The up arrow goes through onBackPressed, so both ways out go through goBack and return a
        // result.
        setDisplayHomeAsUpEnabled(View.OnClickListener { onBackPressed() })
    }

    override fun onBackPressed() {
        goBack()
    }

    private fun initRV() {
        mAdapter = TimerDayOptionListAdapter(
            this,
            R.layout.panel_list_choose_clock_day,
            mViewModel.getListData()
        )

        // Row clicks go straight to the ViewModel, which flips that day's character in mOption.
        mAdapter?.mOnItemClickListener = mViewModel

        val rv = findViewById<RecyclerView>(R.id.rv_choose_clock_day)
        rv.adapter = mAdapter
    }

    private fun initViewModel() {
        mViewModel.mOption.observe(this) { onOptionChanged(it) }
        mItemOption?.let { mViewModel.initData(it) }
    }

    private fun onOptionChanged(option: String) {
        // Every row reads its own character from the same string, so the whole list is rebound
        // whenever it changes.
        mAdapter?.mOption = option
        mAdapter?.notifyDataSetChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_timer_remark)
        // 去除toolbar底部分割线
        hideTitleBarLine()
        initToolbar()
        initExtra()
        initTitle()
        initMenu()
        initRV()
        initViewModel()
    }
}
