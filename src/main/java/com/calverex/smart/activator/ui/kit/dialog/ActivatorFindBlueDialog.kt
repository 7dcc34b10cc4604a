/*
 * A bottom dialog shows Bluetooth devices found during a scan as a horizontal list and lets the
 * user connect to them together. The Builder inflates the layout, stores the views into the
 * dialog's fields, applies the bottom window styling, attaches the adapter, seeds an optional
 * first device and only then wires the connect button. addDeviceBean appends a device, resubmits
 * the list and rewrites the title with the new count. The connect button hands the dialog and the
 * accumulated list to the listener.
 */
package com.calverex.smart.activator.ui.kit.dialog

import android.app.Activity
import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean
import com.calverex.smart.activator.ui.kit.R
import com.calverex.smart.activator.ui.kit.adapter.ActivatorFindBlueAdapter
import com.calverex.smart.activator.ui.kit.utils.getString
import com.calverex.smart.widget.common.button.ThingCommonButton
import java.util.Objects

class ActivatorFindBlueDialog(context: Activity) : BaseBottomDialog(context) {

    /**
     * The same list object goes to submitList and to the connect listener, so both see devices
     * appended later.
     */
    private var list: MutableList<ThingActivatorScanDeviceBean> = mutableListOf()
    private var tvTitle: TextView? = null
    private var rvList: RecyclerView? = null
    private var viewEnd: View? = null
    private var btnGetConnected: ThingCommonButton? = null
    private var adapter: ActivatorFindBlueAdapter? = null

    /**
     * No duplicate check is made; if this is called before createDialog has assigned the views,
     * the list still grows but the safe calls skip every UI update.
     */
    fun addDeviceBean(deviceBean: ThingActivatorScanDeviceBean) {
        list.add(deviceBean)
        // When the third device arrives, the end view is hidden, and later calls never show it
        // again.
        if (list.size >= 3) {
            viewEnd?.visibility = View.GONE
        }
        adapter?.submitList(list)
        adapter?.notifyDataSetChanged()
        tvTitle?.text =String.format( getString(R.string.thing_activator_alert_found_device_title), list.size)
    }

    /**
     * The click reads list when it happens, so devices added after wiring are included; a null
     * listener leaves a click that does nothing.
     */
    fun setGetConnectClickListener(dialog: Dialog, l: GetConnectClickListener?) {
        btnGetConnected?.setOnClickListener {
            l?.onGetConnect(dialog,list)
        }
    }

    interface GetConnectClickListener {
        fun onGetConnect(dialog: Dialog, list: MutableList<ThingActivatorScanDeviceBean>)
    }



    class Builder(val context: Activity) {
        private var switchClickListener: GetConnectClickListener? = null
        private var deviceBean: ThingActivatorScanDeviceBean? = null

        fun setGetConnectClickListener(l: GetConnectClickListener?) = apply {
            switchClickListener = l
        }

        fun setDeviceBean(deviceBean: ThingActivatorScanDeviceBean) = apply {
            this.deviceBean = deviceBean
        }

        /**
         * Views must be assigned before addDeviceBean and setGetConnectClickListener run, because
         * both reach the views through nullable fields.
         */
        fun createDialog(): ActivatorFindBlueDialog {
            val dialogView =
                LayoutInflater.from(context).inflate(R.layout.activator_dialog_find_blue, null, false)
            val dialog = ActivatorFindBlueDialog(context)
            dialog.setContentView(dialogView)
            dialog.tvTitle = dialogView.findViewById(R.id.tv_title)
            dialog.rvList = dialogView.findViewById(R.id.rv_blue_list)
            dialog.viewEnd = dialogView.findViewById(R.id.view_end)

            dialog.btnGetConnected = dialogView.findViewById(R.id.btn_get_connect)

            // This lookup goes through the dialog, so it works only after setContentView above.
            val rootView = dialog.findViewById<ConstraintLayout>(R.id.cl_root)
            val cancelView = dialogView.findViewById<ImageView>(R.id.img_close)
            cancelView.setOnClickListener {
                dialog.dismiss()
            }

            dialog.setWindowParams(rootView, dialog.window)

            // requireNonNull throws at once if the dialog context is null.
            dialog.adapter = ActivatorFindBlueAdapter(Objects.requireNonNull(dialog.context));
            dialog.rvList?.layoutManager = LinearLayoutManager(dialog.context, LinearLayoutManager.HORIZONTAL, false)
            dialog.rvList?.adapter = dialog.adapter
            deviceBean?.let {
                dialog.addDeviceBean(it)
            }

            dialog.setGetConnectClickListener(dialog, switchClickListener)

            return dialog
        }
    }

}
