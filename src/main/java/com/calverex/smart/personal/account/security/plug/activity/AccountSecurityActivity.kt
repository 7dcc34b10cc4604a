/*
 * Builds the account security screen as a list driven by a JSON configuration. onCreate sets the
 * layout and toolbar, then initView finds the RecyclerView and turns off its change animations.
 * After that, initData loads the configuration, plus optional replacement cells and shows from a
 * registered service, into an ArcherContainer attached to that RecyclerView. Activity results,
 * permission results and instance state saving and restoring are passed on to that container, and
 * the safe calls skip them while it is still null.
 */
package com.calverex.smart.personal.account.security.plug.activity

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.calverex.smart.api.MicroContext
import com.calverex.smart.archer.api.loader.ArcherConfigJsonLoader
import com.calverex.smart.personal.account.security.plug.api.IPlugPersonalAccountSecurityCellConfigService
import com.calverex.smart.personal.account.security.plug.util.getLoginColor
import com.calverex.smart.personal.account.security.plug.util.isDarkColor
import com.calverex.smart.personal.archer.ArcherContainer
import com.calverex.smart.personal.setting.plug.R
import com.calverex.smart.utils.CommonUtil
import com.calverex.stencil.base.activity.BaseActivity

class AccountSecurityActivity : BaseActivity() {

    private lateinit var recyclerView: RecyclerView

    private var archerListManager: ArcherContainer? = null

    private fun initData() {
        // The service may be absent, and then the default file and empty cell and show lists are
        // used.
        val service = MicroContext.findServiceByInterface<IPlugPersonalAccountSecurityCellConfigService>(
            IPlugPersonalAccountSecurityCellConfigService::class.java.name
        )

        // 优先使用服务替换的配置文件，否则使用默认配置
        val data = service?.run {
            // If the service exists but replaceConfigFile returns null, the let gives null, run
            // gives null, and the elvis falls through to the default config file.
            replaceConfigFile()?.let {
                ArcherConfigJsonLoader(it).readJsonConfig()
            }
        } ?: ArcherConfigJsonLoader("personal_account_security_config_list.json", "").readJsonConfig()

        val cells = service?.replaceCells() ?: listOf()
        val shows = service?.replaceShows() ?: listOf()

        archerListManager = ArcherContainer(this, this, data, cells, shows)
        archerListManager?.attachToRecyclerView(recyclerView)
    }

    private fun initView() {
        recyclerView = findViewById(R.id.recycler_view)

        val animator = recyclerView.itemAnimator

        // 让Item始终刷新，而非只是动画
        (animator as? SimpleItemAnimator)?.run {
            supportsChangeAnimations = false
            changeDuration = 0
        }
    }

    override fun getPageName(): String {
        return TAG
    }

    override fun initToolbar() {
        super.initToolbar()
        setDisplayHomeAsUpEnabled()
        setTitle(R.string.account_security)
        hideTitleBarLine()
        toolBar.setBackgroundColor(resources.getColor(com.calverex.smart.theme.R.color.thing_theme_color_b1))
    }

    override fun initSystemBarColor() {
        // The fourth argument is the inverse of isDarkColor, so it is true for a light login color
        // and false for a dark one.
        CommonUtil.initSystemBarColor(
            this,
            getLoginColor(this),
            true,
            !isDarkColor(this)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.personal_account_security_activity)
        initToolbar()
        initView()

        // This must come after initView, because initData reads the lateinit recyclerView and
        // would throw if it were not yet assigned.
        initData()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The container gets the result after the base class, and only once initData has built it.
        archerListManager?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The container writes into the same bundle after super has stored the activity's own
        // state.
        archerListManager?.onSaveInstanceState(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        archerListManager?.onRestoreInstanceState(savedInstanceState)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        archerListManager?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    companion object {
        const val TAG = "AccountActivity"
    }
}
