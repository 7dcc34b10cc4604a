/*
 * Collects a Wi-Fi name and password that the user types by hand and passes them to
 * ActivatorInputWifiManager.quit. onCreateView inflates the binding, and onViewCreated then wires
 * the skip, back and confirm controls. Title texts and skip visibility come from flags on the
 * ViewModel shared with the activity. The companion functions take the fragment as receiver, so
 * they can use its private binding and closeKeyboard, and they must only run after onViewCreated.
 */
package com.calverex.smart.activator.input.wifi.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.Navigation
import androidx.navigation.fragment.findNavController
import com.calverex.smart.activator.input.wifi.ActivatorInputWifiManager
import com.calverex.smart.activator.input.wifi.R
import com.calverex.smart.activator.input.wifi.databinding.FragmentWifiManualInputBinding
import com.calverex.smart.activator.input.wifi.inter.InputWifiClickTypeEnum
import com.calverex.smart.activator.input.wifi.viewmodel.InputWifiHomeViewModel
import com.calverex.smart.activator.ui.kit.analysis.ThingActivatorEventPointsUploadKit
import com.calverex.smart.location.utils.PermissionUtil
import com.calverex.smart.sdk.ThingSdk
import com.calverex.smart.uispecs.component.toast.ThingToast

class WifiManualInputFragment : Fragment() {


    /**
     * Assigned only in onCreateView, so any access before the view exists throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentWifiManualInputBinding

    /**
     * Scoped to the host activity, so isPlugPlay and isMatter reflect state set outside this
     * fragment.
     */
    private val activityViewModel: InputWifiHomeViewModel by activityViewModels()
    /**
     * 关闭键盘事件
     */
    private fun closeKeyboard() {
        // Precondition: the fragment must be attached, because a null activity makes this non-null
        // cast throw.
        val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Uses the decor view's token, so the keyboard is hidden whichever input field currently
        // has focus.
        imm.hideSoftInputFromWindow(activity?.window?.decorView?.windowToken, 0)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View?  {
        binding = FragmentWifiManualInputBinding.inflate(inflater, container, false)
        return binding.root
    }

    @SuppressLint("RestrictedApi")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.leftActionIcon.setOnClickListener(WifiManualInputClickListener(this, 1))

        //仅即插即用时显示此按钮
        binding.tvSkip.visibility = if(activityViewModel.isPlugPlay())  View.VISIBLE else View.GONE
        binding.tvSkip.setOnClickListener { Navigation.findNavController(binding.tvSkip).navigate(R.id.action_ble_activator_tip, null) }
        if(activityViewModel.isMatter()){
            binding.tvTitle.text = getString(R.string.thing_activator_input_wifi_title_des)
            binding.tvCotent.text = getString(R.string.ty_activator_input_wifi_title)
        }
        binding.chooseAndInputWifiView.hideWifiChange(View.INVISIBLE)
        // Confirm starts disabled and the listener below enables it only while the SSID is
        // non-empty; the password is never checked.
        binding.tvConfirm.isEnabled = false
        binding.chooseAndInputWifiView.setOnSsidChangeListener {
            binding.tvConfirm.isEnabled =
                !TextUtils.isEmpty(binding.chooseAndInputWifiView.ssid)
        }
        binding.tvConfirm.setOnClickListener(WifiManualInputClickListener(this, 0))

    }


    companion object {
        @JvmStatic
        fun onBackClick(fragment: WifiManualInputFragment, view: View) = with(fragment) {
            //返回节点不为空，否则为其他页面跳转过来的，直接关闭页面
            if(findNavController().previousBackStackEntry != null){
                // Returns to the previous destination of this navigation graph without finishing
                // the activity.
                findNavController().popBackStack()
            }
            else{
                requireActivity().finish()
                // Reports CANCEL with the activity just finished, so no SSID or password is passed
                // on.
                ActivatorInputWifiManager.quit(requireActivity(), InputWifiClickTypeEnum.CANCEL)
            }
        }

        @JvmStatic
        fun onConfirmClick(fragment: WifiManualInputFragment, view: View) = with(fragment) {
            closeKeyboard()
            val ssid = binding.chooseAndInputWifiView.ssid
            val pwd = binding.chooseAndInputWifiView.password
            // Re-checks the SSID even though the button is gated, and shows a toast instead of
            // proceeding when it is empty.
            if (ssid.isNotEmpty()) {

                ThingActivatorEventPointsUploadKit.getInstance().clickManualInput()
                ThingActivatorEventPointsUploadKit.getInstance().clickWifiNextStep(
                    PermissionUtil.checkOneLocationPermission(context), false, 0, "manual");

                // Hands over the typed SSID and password unchanged; an empty password is allowed.
                ActivatorInputWifiManager.quit(requireActivity(), ssid, pwd)
            } else {
                ThingToast.show(ThingSdk.getApplication(), this.getString(R.string.wifi_ssid_empty))
            }
        }
    }
}
