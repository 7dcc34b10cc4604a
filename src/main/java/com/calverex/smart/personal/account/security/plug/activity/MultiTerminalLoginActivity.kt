/*
 * Lists the devices on which the account is logged in. The ViewModel comes from
 * SharedViewModelStore, not from this activity, so its data can outlive the screen. onCreate
 * builds the list and its adapter, subscribes to userLoginData, and only then asks the ViewModel
 * to load. Each value the LiveData emits has its terminalLoginList handed to the adapter. The
 * adapter has to exist before observing starts, or updates go to a null mAdapter and are lost.
 */
package com.calverex.smart.personal.account.security.plug.activity

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.calverex.smart.android.user.bean.UserLoginMultiterminalVO
import com.calverex.smart.personal.account.security.plug.adapter.MultiTerminalAdapter
import com.calverex.smart.personal.account.security.plug.util.getLoginColor
import com.calverex.smart.personal.account.security.plug.util.isDarkColor
import com.calverex.smart.personal.account.security.plug.viewmodel.MultiTerminalLoginViewModel
import com.calverex.smart.personal.account.security.plug.viewmodel.SharedViewModelStore
import com.calverex.smart.personal.setting.plug.R
import com.calverex.smart.utils.CommonUtil
import com.calverex.stencil.base.activity.BaseActivity
import com.calverex.stencil.utils.PadUtil

class MultiTerminalLoginActivity : BaseActivity() {

    private lateinit var recyclerView: RecyclerView

    private var mAdapter: MultiTerminalAdapter? = null

    private val viewModel: MultiTerminalLoginViewModel by lazy {
        // The store owner is SharedViewModelStore, so other screens using that owner get this same
        // instance, and its lifetime is set by that store rather than by this activity.
        ViewModelProvider(SharedViewModelStore).get(MultiTerminalLoginViewModel::class.java)
    }

    private fun initView() {
        recyclerView = findViewById(R.id.recycler_view)

        val layoutManager = LinearLayoutManager(this)
        recyclerView.layoutManager = layoutManager

        val animator: RecyclerView.ItemAnimator? = recyclerView.itemAnimator
        // 让Item始终刷新，而非只是动画
        (animator as? SimpleItemAnimator)?.run {
            supportsChangeAnimations = false
            changeDuration = 0
        }

        mAdapter = MultiTerminalAdapter(this)
        recyclerView.adapter = mAdapter

        // used for pad
        val layoutScreen: View? = findViewById(R.id.layout_screen_area)
        // This does nothing when the view is absent from the layout, and on non-pad devices the
        // layout width is left as it is.
        layoutScreen?.let {
            if (PadUtil.isPad()) {
                it.layoutParams.width = it.resources.getDimensionPixelOffset(com.calverex.smart.base.R.dimen.thing_mg_360)
            }
        }
    }


    private fun observeViewModel() {
        // Tied to this activity's lifecycle, updates arrive only while it is started, and a value
        // already held is delivered on start.
        viewModel.userLoginData.observe(this) { onUserLoginDataChanged(it) }
    }

    private fun onUserLoginDataChanged(data: UserLoginMultiterminalVO?) {
        // Null data or a null list is passed to the adapter as null.
        mAdapter?.notifyData(data?.terminalLoginList)
    }

    override fun getPageName(): String {
        return TAG
    }

    override fun initToolbar() {
        super.initToolbar()
        setDisplayHomeAsUpEnabled()
        setTitle(R.string.user_login_management_title)
        hideTitleBarLine()
        toolBar.setBackgroundColor(resources.getColor(com.calverex.smart.theme.R.color.thing_theme_color_b1))
    }

    override fun initSystemBarColor() {
        CommonUtil.initSystemBarColor(
            this,
            getLoginColor(this),
            true,
            !isDarkColor(this)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.personal_account_multi_terminal_activity)
        initToolbar()
        initView()
        observeViewModel()

        // Loading is triggered after observing starts, so the result reaches the adapter through
        // the LiveData.
        viewModel.loadUserLoginData()
    }

    companion object {

        const val TAG = "MultiTerminalLoginActivity"

    }

}
