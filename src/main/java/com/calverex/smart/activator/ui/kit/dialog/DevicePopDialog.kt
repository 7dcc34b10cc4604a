/*
 * Shows devices from a caller-supplied adapter in a horizontal list inside a bottom dialog. The
 * connect button takes a snapshot of the adapter's dataList. It passes that snapshot to
 * onGoConnect if one was given; otherwise it routes to the search result page. The dialog
 * dismisses after either path. The title count changes only when updateItems is called, so callers
 * call it after changing the adapter's data.
 */
package com.calverex.smart.activator.ui.kit.dialog

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean
import com.calverex.smart.activator.ui.kit.R
import com.calverex.smart.activator.ui.kit.adapter.DiscoverDeviceAdapter
import com.calverex.smart.activator.ui.kit.utils.getString
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.widget.common.button.ThingCommonButton
import java.io.Serializable

class DevicePopDialog(
    private val host: Activity,
    val adapter: DiscoverDeviceAdapter,
    private val onGoConnect: ((List<ThingActivatorScanDeviceBean>) -> Unit)? = null
) : BaseBottomDialog(host) {


    private var tvTitle: TextView
    private var ivClose: ImageView
    private var goConnect: ThingCommonButton

    init {
        val ctx = host
        val view = LayoutInflater.from(ctx).inflate(R.layout.activator_dialog_find_blue, null, false)
        setContentView(view)

        val root = view.findViewById<ConstraintLayout>(R.id.cl_root)
        tvTitle = view.findViewById(R.id.tv_title)
        ivClose = view.findViewById(R.id.img_close)
        goConnect = view.findViewById(R.id.btn_get_connect)

        // Window sizing is handed to the base dialog, using the root layout.
        setWindowParams(root, window)

        val rv = view.findViewById<RecyclerView>(R.id.rv_blue_list)
        rv.layoutManager = LinearLayoutManager(ctx, RecyclerView.HORIZONTAL, false)
        rv.adapter = adapter

        ivClose.setOnClickListener { dismiss() }

        goConnect.setOnClickListener {
            // toList copies the data into a new list, so later changes to the adapter do not alter
            // what gets passed on.
            val list = adapter.dataList.toList()
            (onGoConnect ?: ::defaultGoConnect)(list)
            dismiss()
        }
    }

    /**
     * This is the fallback when no onGoConnect was supplied. It puts the device snapshot and a
     * flag in a bundle and routes to "activator-search-result" from the host activity.
     */
    private fun defaultGoConnect(list: List<ThingActivatorScanDeviceBean>) {
        val bundle = Bundle().apply {
            putSerializable("scan_device_list", list as Serializable)
            putBoolean("is_open_result_page_search_ble", true)
        }
        UrlRouter.execute(
            UrlRouter.makeBuilder(host, "activator-search-result", bundle)
        )
    }

    fun updateItems() {
        // The adapter's current item count fills the format placeholder, so with 3 devices the
        // title shows 3.
        tvTitle.text = String.format(getString(R.string.thing_activator_dialog_add_dev), adapter.itemCount)
    }
}
