/*
 * Builds a settings page from a JSON asset that lists its cells. onCreate loads the asset, hands
 * it to an ArcherContainer and attaches that container to the page's RecyclerView. Activity
 * results, permission results and saved state are then forwarded to the container after the base
 * class handles them. Subclasses change only the asset and title.
 */
package com.calverex.smart.personal.setting.plug.activity

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.archer.api.loader.ArcherConfigJsonLoader
import com.calverex.smart.personal.archer.ArcherContainer
import com.calverex.smart.personal.setting.plug.R
import com.calverex.stencil.base.activity.BaseActivity

/**
 * The settings page (routes "setting" and "thing_user_setting"): its rows are the cells that the
 * asset [configFile] names, drawn by ArcherContainer, which gets the page's results and state too.
 */
open class SettingActivity : BaseActivity() {

    /**
     * Subclasses such as DiyHomeModeActivity override this to reuse the page with another asset.
     */
    protected open val configFile = "personal_setting_config_list.json"

    /**
     * This is read in initToolbar, not in the constructor, so a subclass override is already set
     * by then.
     */
    protected open val titleRes = R.string.personal_setting_title

    /**
     * This is null until onCreate, which is why every forward uses a safe call.
     */
    private var archerListManager: ArcherContainer? = null

    /**
     * The runtime class name is used, so a subclass reports its own name, such as
     * "MoreFeaturesActivity".
     */
    override fun getPageName(): String = javaClass.simpleName

    override fun initToolbar() {
        super.initToolbar()
        setDisplayHomeAsUpEnabled()
        setTitle(titleRes)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.personal_setting_activity)
        // The layout must be set before the toolbar is set up and before the RecyclerView is
        // looked up.
        initToolbar()
        val recyclerView: RecyclerView = findViewById(R.id.recycler_view)
        // The asset is read again each time onCreate runs.
        archerListManager = ArcherContainer(this, this, ArcherConfigJsonLoader(configFile, "").readJsonConfig())
        archerListManager?.attachToRecyclerView(recyclerView)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The base class handles the result first, then the container gets it.
        archerListManager?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        archerListManager?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The container's state is saved into the same bundle, after the base class's state.
        archerListManager?.onSaveInstanceState(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        archerListManager?.onRestoreInstanceState(savedInstanceState)
    }
}
