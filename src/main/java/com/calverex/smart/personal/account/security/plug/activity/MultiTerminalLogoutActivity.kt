/*
 * Lists the account's logged-in terminals and lets the user log them out. On create it sets up the
 * toolbar and builds the list with an adapter bound to a shared view model. A main-thread
 * coroutine then refreshes the logout verify token through the presenter if the cached expiry has
 * passed, fetches the terminal list, and hands the list, logout code and expiry to the adapter.
 * The adapter's callback closes the page, and onDestroy cancels the load and releases the
 * presenter.
 */
package com.calverex.smart.personal.account.security.plug.activity

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.calverex.smart.android.user.bean.UserLoginMultiterminalBean
import com.calverex.smart.personal.account.security.plug.MultiTerminalLogoutContract
import com.calverex.smart.personal.account.security.plug.adapter.MultiTerminalLogoutAdapter
import com.calverex.smart.personal.account.security.plug.presenter.MultiTerminalLogoutPresenter
import com.calverex.smart.personal.account.security.plug.util.getLoginColor
import com.calverex.smart.personal.account.security.plug.util.isDarkColor
import com.calverex.smart.personal.account.security.plug.util.isExpired
import com.calverex.smart.personal.account.security.plug.viewmodel.MultiTerminalLoginViewModel
import com.calverex.smart.personal.account.security.plug.viewmodel.SharedViewModelStore
import com.calverex.smart.personal.setting.plug.R
import com.calverex.smart.utils.CommonUtil
import com.calverex.stencil.base.activity.BaseActivity
import com.calverex.stencil.utils.PadUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MultiTerminalLogoutActivity : BaseActivity() {

    /**
     * Starts as an empty list, but is replaced by whatever the presenter returns, which may be
     * null.
     */
    private var deviceList: List<UserLoginMultiterminalBean>? = ArrayList()
    var mPresenter: MultiTerminalLogoutContract.IPresenter? = null
    private var mAdapter: MultiTerminalLogoutAdapter? = null
    private lateinit var recyclerView: RecyclerView
    private var loadScope: CoroutineScope? = null

    /**
     * 使用by lazy关键字委托
     */
    private val viewModel: MultiTerminalLoginViewModel by lazy {
        ViewModelProvider(SharedViewModelStore).get(MultiTerminalLoginViewModel::class.java)
    }

    companion object {
        const val TAG = "MultiTerminalLogoutActivity"
    }


    private fun initData() {
        mPresenter = MultiTerminalLogoutPresenter(this)
    }


    private fun initView() {
        recyclerView = findViewById(R.id.recycler_view)
        recyclerView.layoutManager =
            LinearLayoutManager(this)
        (recyclerView.itemAnimator as? SimpleItemAnimator)?.let {
            it.supportsChangeAnimations = false
            it.changeDuration = 0
        }
        mAdapter = MultiTerminalLogoutAdapter(
            this,
            viewModel
        ) { finish() }
        recyclerView.adapter = mAdapter

        val mainScope = CoroutineScope(Dispatchers.Main)
        loadScope = mainScope
        // Dispatchers.Main posts this block instead of running it inline, so it starts after
        // onCreate has returned. By then initData has set mPresenter, even though initView runs
        // first.
        mainScope.launch {
            try {
                // The token and its expiry are cached in MultiTerminalDataManager, so a page
                // reopened before expiry reuses them without a request.
                if (isExpired(com.calverex.smart.personal.account.security.plug.manager.MultiTerminalDataManager.expireTime)) {
                    val getLogoutVerifyTokenResult = withContext(Dispatchers.IO) {
                        mPresenter?.getLogoutDeviceVerifyToken()
                    }
                    // A null result stores 0 and the empty-string fallback.
                    com.calverex.smart.personal.account.security.plug.manager.MultiTerminalDataManager.expireTime =
                        getLogoutVerifyTokenResult?.expireTime ?: 0
                    com.calverex.smart.personal.account.security.plug.manager.MultiTerminalDataManager.loginOutCode =
                        getLogoutVerifyTokenResult?.loginOutCode ?: ""
                }

                val multiTerminalBean = withContext(Dispatchers.IO) {
                    mPresenter?.getUserLoginMultiTerminal()
                }
                // Any exception in either request skips straight to the catch, leaving the adapter
                // with its previous data.
                deviceList = multiTerminalBean?.terminalLoginList

                mAdapter?.notifyData(
                    deviceList,
                    com.calverex.smart.personal.account.security.plug.manager.MultiTerminalDataManager.loginOutCode,
                    com.calverex.smart.personal.account.security.plug.manager.MultiTerminalDataManager.expireTime
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // This looks up the same recycler view again. On tablets its width is set to a fixed
        // dimension instead of the layout's value.
        findViewById<View>(R.id.recycler_view)?.let {
            if (PadUtil.isPad()) {
                it.layoutParams.width =
                    it.resources.getDimensionPixelOffset(com.calverex.smart.base.R.dimen.thing_mg_360)
            }
        }
    }

    override fun getPageName(): String {
        return "MultiTerminalLogoutActivity"
    }


    override fun initSystemBarColor() {
        CommonUtil.initSystemBarColor(this, getLoginColor(this), true, !isDarkColor(this))
    }

    override fun initToolbar() {
        super.initToolbar()
        setDisplayHomeAsUpEnabled()
        setTitle(R.string.user_login_management_logout)
        hideTitleBarLine()
        toolBar.setBackgroundColor(resources.getColor(com.calverex.smart.theme.R.color.thing_theme_color_b1))

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.personal_account_multi_terminal_logout_activity)
        initToolbar()
        initView()
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops a pending load from updating the adapter after the page is destroyed.
        loadScope?.cancel()
        if (mPresenter != null) {
            mPresenter?.onDestroy()
        }
    }
}
