/*
 * Shows a list of string options and returns the user's choice when back is pressed. The caller
 * must pass "dataList" and may pass "currentPosition" and "isSelected", which default to -1. On
 * back, the result holds the adapter's current selection and currentPosition echoed back
 * unchanged.
 */
package com.calverex.smart.timer.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.timer.ui.R
import com.calverex.smart.timer.ui.adapter.ChooseOptionAdapter
import com.calverex.stencil.base.activity.BaseActivity

class OptionChooseActivity : BaseActivity() {
    private var dataList: ArrayList<String> = ArrayList()
    private lateinit var adapter: ChooseOptionAdapter
    private var currentPosition = -1
    private var selectedPosition = -1
    private var mTitleColor = 0
    public override fun getPageName(): String {
        return "OptionChooseActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.panel_activity_option_choose)
        initToolbar()
        // initData must run before initView, because the adapter is built from dataList and
        // selectedPosition.
        initData()
        initView()
    }

    private fun initData() {
        // If the intent has no "dataList" extra, the !! throws and the screen fails to open.
        dataList = intent.getStringArrayListExtra("dataList")!!
        currentPosition = intent.getIntExtra("currentPosition", -1)
        selectedPosition = intent.getIntExtra("isSelected", -1)
    }

    private fun initView() {
        setDisplayHomeAsUpEnabled()
        if (mTitleColor != 0) {
            mToolBar.setBackgroundColor(mTitleColor)
        }
        val rvOption = findViewById<RecyclerView>(R.id.rv_option)
        rvOption.layoutManager = LinearLayoutManager(this)
        adapter = ChooseOptionAdapter(dataList, selectedPosition)
        rvOption.adapter = adapter
    }

    override fun onBackPressed() {
        // This reads the adapter's live choice; the field only holds the initial selection that
        // came from the intent.
        val selectedPosition = adapter.selectedPosition
        val intent = Intent()
        intent.putExtra("selectedPosition", selectedPosition)
        intent.putExtra("currentPosition", currentPosition)
        // RESULT_OK is returned even when the selection did not change.
        setResult(Activity.RESULT_OK, intent)
        finish()
    }
}
