/*
 * Shows a tip screen in the Wi-Fi input flow with two exits: navigating up the navigation stack,
 * or ending the flow through ActivatorInputWifiManager with SKIP. onCreateView inflates the
 * binding, gives both buttons a BlueActivatorTipClickListener with indexes 0 and 1, then registers
 * a system back handler. The companion's static methods let a caller holding the fragment reach
 * the private navigation and quit methods.
 */
package com.calverex.smart.activator.input.wifi.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.calverex.smart.activator.input.wifi.ActivatorInputWifiManager
import com.calverex.smart.activator.input.wifi.databinding.FragmentPlugplayBleActivatorTipBinding
import com.calverex.smart.activator.input.wifi.inter.InputWifiClickTypeEnum
import com.calverex.smart.activator.input.wifi.viewmodel.InputWifiHomeViewModel
import com.calverex.stencil.base.fragment.BaseFragment

class BlueActivatorTipFragment : BaseFragment() {

    private val activityViewModel: InputWifiHomeViewModel by activityViewModels()

    /**
     * Assigned in onCreateView before initView reads it; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding : FragmentPlugplayBleActivatorTipBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentPlugplayBleActivatorTipBinding.inflate(inflater,container,false)
        initView()
        return binding.root
    }

    override fun getPageName(): String {
        // Class.toString puts "class " before the qualified name, so this returns "class
        // com.calverex.smart.activator.input.wifi.fragment.BlueActivatorTipFragment".
        return BlueActivatorTipFragment::class.java.toString()
    }

    private fun initView(){
        binding.iMvback.setOnClickListener(BlueActivatorTipClickListener(this, 0))
        binding.btnDoneNext.setOnClickListener(BlueActivatorTipClickListener(this, 1))
        initBackPressed()
    }

    private fun initBackPressed(){
        // The callback is enabled from the start, so system back presses run navigateBack instead
        // of the activity's default back handling.
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                navigateBack()
            }
        }
        // Registering against viewLifecycleOwner removes the callback when this fragment's view is
        // destroyed, so a recreated view does not leave an extra callback behind.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, callback)
    }

    companion object {
        @JvmStatic
        fun onBackClick(fragment: BlueActivatorTipFragment, view : View){
           fragment.navigateBack()
        }

        @JvmStatic
        fun onSkipClick(fragment: BlueActivatorTipFragment, view: View){
            fragment.quitOnSkip()
        }
    }

    private fun navigateBack(){
        findNavController().navigateUp()
    }

    private fun quitOnSkip(){
        ActivatorInputWifiManager.quit(this.requireActivity(),InputWifiClickTypeEnum.SKIP)
    }
}
