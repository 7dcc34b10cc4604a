/*
 * Shows a tip screen in the Wi-Fi input flow whose exits all end the flow through
 * ActivatorInputWifiManager: a system back press and quitOnCancel pass CANCEL, and quitOnSkip
 * passes SKIP. onCreateView inflates the binding, gives both buttons a
 * WifiListFailureTipClickListener with indexes 0 and 1, then registers the back handler. The
 * companion's static methods forward to the private quit methods for callers holding the fragment.
 */
package com.calverex.smart.activator.input.wifi.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.activityViewModels
import com.calverex.smart.activator.input.wifi.ActivatorInputWifiManager
import com.calverex.smart.activator.input.wifi.databinding.FragmentPlugplayBleActivatorTipBinding as FragmentPlugplayWifilistFailureTipBinding
import com.calverex.smart.activator.input.wifi.inter.InputWifiClickTypeEnum
import com.calverex.smart.activator.input.wifi.viewmodel.InputWifiHomeViewModel
import com.calverex.stencil.base.fragment.BaseFragment

class WifiListFailureTipFragment: BaseFragment() {

    private val activityViewModel: InputWifiHomeViewModel by activityViewModels()

    /**
     * The binding type is an import alias for FragmentPlugplayBleActivatorTipBinding, so this
     * screen inflates that same layout and uses its iMvback and btnDoneNext views.
     */
    lateinit var binding: FragmentPlugplayWifilistFailureTipBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentPlugplayWifilistFailureTipBinding.inflate(inflater,container,false)
        initView()
        initBackPressed()
        return binding.root
    }

    override fun getPageName(): String {
        // This is a fixed literal, unlike the Bluetooth tip screen, which builds its page name
        // from Class.toString.
        return "WifiListFailureTipFragment"
    }

    private fun initBackPressed(){
        // Unlike the Bluetooth tip screen, a system back press here leaves the whole flow with
        // CANCEL instead of navigating up.
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                quitOnCancel()
            }
        }
        // Binding the callback to viewLifecycleOwner removes it together with this fragment's
        // view.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, callback)
    }
    private fun initView(){
        binding.iMvback.setOnClickListener(WifiListFailureTipClickListener(this, 0))
        binding.btnDoneNext.setOnClickListener(WifiListFailureTipClickListener(this, 1))
    }
    private fun quitOnCancel() {
        ActivatorInputWifiManager.quit(this.requireActivity(),InputWifiClickTypeEnum.CANCEL)
    }
    private fun quitOnSkip() {
        ActivatorInputWifiManager.quit(this.requireActivity(),InputWifiClickTypeEnum.SKIP)
    }
    companion object {
        @JvmStatic
        fun onBackClick(fragment: WifiListFailureTipFragment, view : View){
            // The static back entry quits with CANCEL, the same result as a system back press.
            fragment.quitOnCancel()
        }
        @JvmStatic
        fun onSkipClick(fragment: WifiListFailureTipFragment, view: View){
            fragment.quitOnSkip()
        }
    }
}
