/*
 * Shows the personal-data screen as a RecyclerView of configurable cells. onCreate first loads the
 * layout and the toolbar, then turns off change animations, then builds an ArcherContainer. The
 * container is built from a JSON cell config and from cell and visibility replacement lists, all
 * taken from an optional service, with a bundled default config. After setup, the activity
 * forwards activity results, permission results and instance-state save and restore to that
 * container, so cells can react to them.
 */
package com.calverex.smart.personal.account.info.plug.activity

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.calverex.smart.api.MicroContext
import com.calverex.smart.archer.api.loader.ArcherConfigJsonLoader
import com.calverex.smart.personal.account.info.plug.api.IPlugPersonalAccountInfoCellConfigService
import com.calverex.smart.personal.account.security.plug.util.getLoginColor
import com.calverex.smart.personal.account.security.plug.util.isDarkColor
import com.calverex.smart.personal.archer.ArcherContainer
import com.calverex.smart.personal.setting.plug.R
import com.calverex.smart.utils.CommonUtil
import com.calverex.stencil.base.activity.BaseActivity

class PersonalInfoActivity : BaseActivity() {

    companion object {
        const val TAG = "PersonalInfoActivity"
    }

    /**
     * Assigned only in initData, so it stays null until onCreate has run; every forwarding call
     * uses ?. and does nothing before then.
     */
    private var archerListManager: ArcherContainer? = null

    /**
     * Set in initView, and initData reads it when attaching, so initView must run first.
     */
    private lateinit var recyclerView: RecyclerView

    override fun getPageName(): String {
        return TAG
    }

    override fun initSystemBarColor() {
        // The bar takes the login colour, and the last flag is the inverse of isDarkColor, so it
        // is true only for light colours.
        CommonUtil.initSystemBarColor(this, getLoginColor(this), true, !isDarkColor(this))
    }

    override fun initToolbar() {
        super.initToolbar()
        setDisplayHomeAsUpEnabled()
        setTitle(R.string.thing_personal_data)
        hideTitleBarLine()
        toolBar.setBackgroundColor(resources.getColor(com.calverex.smart.theme.R.color.thing_theme_color_b1))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        archerListManager?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.personal_info_activity)
        // Order matters: the layout must exist before findViewById in initView, and recyclerView
        // must be set before initData attaches the container to it.
        initToolbar()
        initView()
        initData()
    }

    private fun initView() {
        recyclerView = findViewById(R.id.recycler_view)
        val itemAnimator = recyclerView.itemAnimator
        // The animator may be null or of another type, so it is only changed when it is a
        // SimpleItemAnimator.
        if (itemAnimator is SimpleItemAnimator) {
            // Cells rebind through updateCell after edits, and this stops the change cross-fade on
            // each rebind.
            itemAnimator.supportsChangeAnimations = false
            itemAnimator.changeDuration = 0
        }
    }

    private fun initData() {
        // When no implementation is registered, this is null: the bundled config is used and both
        // replacement lists are empty.
        val personalAccountInfoCellConfigService = MicroContext.findServiceByInterface<IPlugPersonalAccountInfoCellConfigService>(
            IPlugPersonalAccountInfoCellConfigService::class.java.name)
        // A replacement config file from the service wins; otherwise fall back to the bundled list
        val archerConfigGroupData =
            personalAccountInfoCellConfigService?.replaceConfigFile()?.let {
                // A null from the service, or a null from this loader, falls through to the
                // bundled file below.
                ArcherConfigJsonLoader(it).readJsonConfig()
            }
                ?: ArcherConfigJsonLoader("personal_account_info_config_list.json", "").readJsonConfig()
        val replaceCells = personalAccountInfoCellConfigService?.replaceCells() ?: emptyList()
        val replaceShows = personalAccountInfoCellConfigService?.replaceShows() ?: emptyList()
        archerListManager = ArcherContainer(this, this, archerConfigGroupData, replaceCells, replaceShows)
        // Attaching hands the RecyclerView to the container, which from then on fills the list.
        archerListManager?.attachToRecyclerView(recyclerView)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarded after super so cells that asked for a permission get the grant results.
        archerListManager?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // This runs after onCreate, so the container already exists when restore is forwarded.
        archerListManager?.onRestoreInstanceState(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        archerListManager?.onSaveInstanceState(outState)
    }
}
