/*
 * Shows a list of nearby hotspots and ends the input flow through ActivatorInputWifiManager.quit
 * depending on what the user does. The list starts from the activity-scoped view model's wifiList.
 * Tapping an entry tries to connect to that SSID and reports CONFIRM on success or shows a toast
 * on failure, while the cancel entry reports CANCEL. The adapter's refresh callback rescans and
 * keeps only results that pass getApPrefixMatchList. If nothing passes or the scan fails, it
 * reports CANCEL. Each async step shows the full-page loader first, and each of its callbacks
 * hides it again.
 */
package com.calverex.smart.activator.input.wifi.fragment

import android.annotation.SuppressLint
import android.net.Network
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.calverex.smart.activator.core.kit.utils.logd
import com.calverex.smart.activator.core.kit.utils.loge
import com.calverex.smart.activator.core.kit.utils.logi
import com.calverex.smart.activator.input.wifi.ActivatorInputWifiManager
import com.calverex.smart.activator.input.wifi.R
import com.calverex.smart.activator.input.wifi.adapter.ApHotSpotListAdapter
import com.calverex.smart.activator.input.wifi.databinding.FragmentWifiFreqTypeListBinding
import com.calverex.smart.activator.input.wifi.inter.InputWifiClickTypeEnum
import com.calverex.smart.activator.input.wifi.viewmodel.InputWifiHomeViewModel
import com.calverex.smart.activator.ui.kit.utils.getApPrefixMatchList
import com.calverex.smart.android.common.connecthelper.WifiConnectHelper
import com.calverex.smart.android.common.scanhelper.WifiScanHelper
import com.calverex.smart.android.common.scanhelper.bean.WifiScanBean
import com.calverex.smart.android.common.utils.callback.INetWorkCallback
import com.calverex.smart.sdk.api.IThingDataCallback
import com.calverex.smart.uispecs.component.ProgressUtils
import com.calverex.smart.uispecs.component.toast.ThingToast

class ApHotSpotListFragment : Fragment() {
    /**
     * Set in onCreateView, so views may only be touched from onViewCreated on, or an
     * UninitializedPropertyAccessException is thrown.
     */
    private lateinit var binding: FragmentWifiFreqTypeListBinding
    /**
     * Scoped to the host activity, so wifiList is the same instance that earlier screens in this
     * activity filled in.
     */
    private val activityViewModel: InputWifiHomeViewModel by activityViewModels()
    /**
     * Created in initRecyclerView. refreshWifiList can only be reached through this adapter's
     * callback, so it is always set by then.
     */
    private lateinit var mAdapter: ApHotSpotListAdapter

    private fun initRecyclerView() {
        val mLayoutManager = LinearLayoutManager(context)
        mLayoutManager.orientation = LinearLayoutManager.VERTICAL
        // The first lambda handles an item tap and the second is the refresh request, which the
        // adapter triggers itself.
        mAdapter = ApHotSpotListAdapter(requireContext(), { itemBean ->
            // type 3 is the cancel item
            if (itemBean.type == 3) {
                ActivatorInputWifiManager.quit(requireActivity(), InputWifiClickTypeEnum.CANCEL)
            } else {
                ProgressUtils.showLoadingViewFullPage(context)
                val wifiScanBean = itemBean.scanBean
                // The connection result arrives later through the callback, and the loader stays
                // up until one of its two methods runs.
                WifiConnectHelper.getInstance().startConnectWifi(
                    requireContext(), wifiScanBean?.ssid, "",
                    object : INetWorkCallback {
                        override fun onAvailable(network: Network?) {
                            logi("startConnectWifi --- onAvailable")
                            ProgressUtils.hideLoadingViewFullPage()
                            // The callback can fire after the fragment has been detached, and
                            // requireActivity would then throw IllegalStateException. So it
                            // returns early, after the loader has already been hidden.
                            if (activity == null) {
                                loge("onAvailable activity is NUll !!")
                                return
                            }
                            ActivatorInputWifiManager.quit(
                                requireActivity(),
                                InputWifiClickTypeEnum.CONFIRM
                            )
                        }

                        override fun onUnavailable() {
                            ProgressUtils.hideLoadingViewFullPage()
                            loge("startConnectWifi --- onUnavailable")
                            ThingToast.show(
                                context,
                                getString(R.string.config_connect_fail_title)
                            )
                        }
                    })
            }
        }, { refreshWifiList() })

        binding.recyclerview.layoutManager = mLayoutManager
        binding.recyclerview.adapter = mAdapter
        // The first display uses the list already held in the view model, without a new scan.
        mAdapter.setDataList(activityViewModel.wifiList)
    }

    private fun refreshWifiList() {
        ProgressUtils.showLoadingViewFullPage(context)
        // A new scan replaces the adapter data only on a useful result. Any other outcome closes
        // the flow instead of showing an empty list.
        WifiScanHelper.getInstance().startScanWithType(
            requireContext(),
            5,
            true,
            object : IThingDataCallback<List<WifiScanBean>> {
                override fun onSuccess(result: List<WifiScanBean>?) {
                    logd("startScanWithType onSuccess result = $result")
                    ProgressUtils.hideLoadingViewFullPage()
                    if (activity == null) return
                    // The filtered list is worked out before the check so that all three
                    // conditions can be tested in one branch.
                    val apPrefixMatchList = getApPrefixMatchList(requireContext(), result)
                    // Example: 4 scan results with 0 prefix matches, a null result or an empty
                    // result all go to the else branch and quit with CANCEL. 4 results with 2
                    // matches show those 2 entries.
                    if (result != null && result.isNotEmpty() && apPrefixMatchList.isNotEmpty()) {
                        mAdapter.setDataList(apPrefixMatchList)
                    } else {
                        ActivatorInputWifiManager.quit(
                            requireActivity(),
                            InputWifiClickTypeEnum.CANCEL
                        )
                    }
                }

                override fun onError(errorCode: String?, errorMessage: String?) {
                    loge("startScanWithType onError ,errorCode = $errorCode, errorMsg:$errorMessage")
                    ProgressUtils.hideLoadingViewFullPage()
                    // Same detach guard as the success path, because quitting needs
                    // requireActivity.
                    if (activity == null) return
                    ActivatorInputWifiManager.quit(
                        requireActivity(),
                        InputWifiClickTypeEnum.CANCEL
                    )
                }
            })
    }

    companion object {
        /**
         * This is a static helper that takes the fragment explicitly, and the back icon listener
         * in onViewCreated calls it.
         */
        @SuppressLint("RestrictedApi")
        @JvmStatic
        fun onLeftIconClick(fragment: ApHotSpotListFragment, view: View) {
            // No previous entry means there is nothing to go back to, so the activity is closed
            // and CANCEL is reported.
            if (NavHostFragment.findNavController(fragment).previousBackStackEntry != null) {
                // A previous entry exists when this screen was reached from another destination in
                // the same graph, so up navigation returns there and the flow stays open.
                NavHostFragment.findNavController(fragment).navigateUp()
            } else {
                fragment.requireActivity().finish()
                // The activity is still returned here because finish only schedules destruction
                // and does not detach the fragment at once.
                ActivatorInputWifiManager.quit(fragment.requireActivity(), InputWifiClickTypeEnum.CANCEL)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the fragment manager adds the returned root view to the
        // container itself.
        binding = FragmentWifiFreqTypeListBinding.inflate(inflater, container, false)
        return binding.root
    }

    @SuppressLint("RestrictedApi")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val titleName = getString(R.string.choose_wifi_match_prefix_connect)
        logi("current titleName = " + titleName)
        binding.tvTitle.text = titleName
        binding.leftActionIcon.setOnClickListener { clickedView -> onLeftIconClick(
            this,
            clickedView
        ) }
        // Must run after binding is set, because it attaches the adapter to binding.recyclerview.
        initRecyclerView()
    }
}
