/*
 * Shows the timer's repeat-day options and returns the chosen value to the caller as an activity
 * result. The caller's value arrives under EXTRA_ITEM_VALUE and seeds TimerOptionViewModel, which
 * also handles row clicks. Every change to the view model's mOption is pushed into the adapter to
 * redraw the rows. Back always finishes with RESULT_OK and the current option under the same key.
 */
package com.calverex.smart.timer.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.timer.ui.R
import com.calverex.smart.timer.ui.adapter.TimerDayOptionListAdapter
import com.calverex.smart.timer.ui.viewmodel.TimerOptionViewModel
import com.calverex.stencil.base.activity.BaseActivity

class TimerOptionActivity : BaseActivity() {

    companion object {
        const val EXTRA_MODE = "mode"

        // 回传选择的具体值
        const val EXTRA_ITEM_VALUE = "extra_choose_day_mode"
    }

    private val mViewModel: TimerOptionViewModel by viewModels()

    private var mode: String? = null

    private var mItemOption: String? = null

    private var mAdapter: TimerDayOptionListAdapter? = null

    private var mTitleColor: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.timer_activity_option)
        hideTitleBarLine()
        initToolbar()
        // initExtra must run before initTitle, which reads mTitleColor, and initRV before
        // initViewModel, so the observer finds the adapter already built.
        initExtra()
        initTitle()
        initMenu()
        initRV()
        initViewModel()
    }

    private fun initExtra() {
        mode = intent.getStringExtra(EXTRA_MODE)
        mItemOption = intent.getStringExtra(EXTRA_ITEM_VALUE)
        mTitleColor = intent.getIntExtra("extra_title_background_color", 0)
    }

    private fun initTitle() {
        setTitle(com.calverex.smart.base.R.string.repeat)
        if (mTitleColor != 0) {
            mToolBar.setBackgroundColor(mTitleColor)
        }
    }

    private fun initMenu() {
        val onClickListener: View.OnClickListener = View.OnClickListener { onBackPressed() }
        setDisplayHomeAsUpEnabled(onClickListener)
    }

    private fun initRV() {
        mAdapter = TimerDayOptionListAdapter(
            this, R.layout.panel_list_choose_clock_day, mViewModel.listData
        )
        mAdapter?.setMOnItemClickListener(mViewModel)
        val rvRepeat: RecyclerView = findViewById(R.id.rv_choose_clock_day)
        rvRepeat.adapter = mAdapter
    }

    private fun initViewModel() {
        mViewModel.mOption.observe(this) { option ->
            mAdapter?.setMOption(option)
            // The new option can change how every row is drawn, so all rows are rebound rather
            // than one.
            mAdapter?.notifyDataSetChanged()
        }
        // 由调用者传入
        mItemOption?.let {
            // When the caller passed no value, initData is skipped and the view model keeps its
            // own starting option.
            mViewModel.initData(it)
        }
    }

    private fun goBack() {
        val backIntent = Intent()
        backIntent.putExtra(EXTRA_ITEM_VALUE, mViewModel.mOption.value)
        setResult(Activity.RESULT_OK, backIntent)
        finish()
    }

    override fun getPageName(): String {
        return ""
    }

    override fun onBackPressed() {
        goBack()
    }
}
