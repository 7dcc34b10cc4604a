package com.calverex.smart.activator.ui.kit.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import com.calverex.smart.activator.ui.kit.R
import com.calverex.smart.activator.ui.kit.bean.DeviceGatewayBean
import com.calverex.smart.common.ktx.dp

/**
 * A bottom sheet listing the home's gateways for new sub-devices to join: an online gateway is
 * chosen by a tap (an offline one shows as such and takes none); Skip goes on without a gateway,
 * offered only when not every device needs one (onlyZigbeeSub false); Cancel gives up.
 */
class BottomChooseGatewayDialog(
    context: Context,
    private val list: List<DeviceGatewayBean>,
    private val onlyZigbeeSub: Boolean,
) : Dialog(context) {

    interface GatewayChooseListener {
        fun onGatewayChoose(deviceId: String, deviceName: String)

        fun onSkip()

        fun onCancel()
    }

    var gatewayChooseListener: GatewayChooseListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = LayoutInflater.from(context).inflate(R.layout.activator_dialog_bottom_choose_gateway, null)
        setContentView(view)
        setCanceledOnTouchOutside(false)
        window?.apply {
            setGravity(Gravity.BOTTOM)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        val rows = view.findViewById<LinearLayout>(R.id.ll_gateway_list)
        for (gateway in list) {
            rows.addView(TextView(context).apply {
                minHeight = 48.dp()
                gravity = Gravity.CENTER_VERTICAL
                text = if (gateway.isOnline) gateway.devName
                else context.getString(R.string.thing_activator_gateway_offline, gateway.devName)
                isEnabled = gateway.isOnline
                setOnClickListener { gatewayChooseListener?.onGatewayChoose(gateway.devId, gateway.devName) }
            })
        }
        view.findViewById<TextView>(R.id.tv_skip).apply {
            isVisible = !onlyZigbeeSub
            setOnClickListener {
                dismiss()
                gatewayChooseListener?.onSkip()
            }
        }
        view.findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dismiss()
            gatewayChooseListener?.onCancel()
        }
    }
}
