/*
 * Shows a list of Wi-Fi networks or hotspots that the user picks from while setting up a device,
 * and sizes the list so it fits the screen. The activity-scoped view model decides which presenter
 * supplies the data, titles and button visibility. Presenter results come back through the success
 * and error callbacks, which resize the list and hand the items to the adapter. The view must
 * exist before the presenter is created, and the presenter before the adapter and the first
 * refresh. Button clicks are routed to the companion's static handlers, which receive this
 * fragment.
 */
package com.calverex.smart.activator.input.wifi.fragment

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.LinearLayout
import androidx.activity.OnBackPressedCallback
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.activator.core.kit.constant.ConfigModeEnum
import com.calverex.smart.activator.core.kit.utils.loge
import com.calverex.smart.activator.core.kit.utils.logi
import com.calverex.smart.activator.core.kit.utils.logw
import com.calverex.smart.activator.input.wifi.ActivatorInputWifiManager
import com.calverex.smart.activator.input.wifi.R
import com.calverex.smart.activator.input.wifi.adapter.WifiFreqListAdapter
import com.calverex.smart.activator.input.wifi.databinding.FragmentWifiFreqTypeListBinding
import com.calverex.smart.activator.input.wifi.inter.InputWifiClickTypeEnum
import com.calverex.smart.activator.input.wifi.presenter.AbsWifiListDataOperator
import com.calverex.smart.activator.input.wifi.presenter.ApHotSpotListPresenter
import com.calverex.smart.activator.input.wifi.presenter.FailureDeviceWIfiListPresenter
import com.calverex.smart.activator.input.wifi.presenter.MatterWifiListPresenter
import com.calverex.smart.activator.input.wifi.presenter.PreWifiListPresenter
import com.calverex.smart.activator.input.wifi.presenter.WifiFreqTypePresenter
import com.calverex.smart.activator.input.wifi.viewmodel.InputWifiHomeViewModel
import com.calverex.smart.activator.ui.kit.analysis.ThingActivatorEventPointsUploadKit
import com.calverex.smart.activator.ui.kit.extension.navigateAction
import com.calverex.smart.activator.ui.kit.utils.getScreenHeight
import com.calverex.smart.base.utils.ThingBarUtils

class WifiItemListFragment : Fragment() {

    /**
     * Inflated in onCreateView; reading it before then throws because it is lateinit.
     */
    private lateinit var binding: FragmentWifiFreqTypeListBinding

    /**
     * Scoped to the host activity, so it carries the setup state (pause, Matter, config mode) that
     * other screens in the flow have already set.
     */
    private val activityViewModel by activityViewModels<InputWifiHomeViewModel>()

    private lateinit var mAdapter: WifiFreqListAdapter

    /**
     * Assigned once in initPresenter; its concrete type controls the titles, visible buttons, data
     * source and what item clicks do.
     */
    private lateinit var mPresenter: AbsWifiListDataOperator

    /**
     * Holds the last posted refresh so onDestroyView can cancel it if the view goes away before it
     * runs.
     */
    private var pendingRefresh: Runnable? = null

    /**
     * Runs after the presenter finishes a scan. The title is replaced only when the presenter
     * gives a non-empty finish title, so a null or empty one keeps the current text. Sizing the
     * list also passes the items to the adapter.
     */
    private val successCallback: (datas: List<AbsWifiListDataOperator.WifiListItemBean>?) -> Unit =
        {
            val freqInfo = mPresenter.refreshFinishTitleName()
            if (!freqInfo.isNullOrEmpty()){
                binding.tvTitle.text = mPresenter.refreshFinishTitleName()
            }
            calculateRecyclerViewHeight(it)
        }

    private val errorCallback: (errorCode: String?, errorMsg: String?) -> Unit =
        errorCallback@{ errorCode, errorMsg ->
            loge("startScanWithType onError ,errorCode = $errorCode, errorMsg:$errorMsg")
            // The scan can end after the fragment is detached; getString and the binding would not
            // be usable then.
            if (!isAdded) return@errorCallback
            binding.tvTitle.text = getString(R.string.activator_wifi_not_available_please_change)
            // Clears any earlier results so stale networks are not shown beside the error title.
            mAdapter.setDataList(emptyList())
        }

    @SuppressLint("RestrictedApi")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Placeholder title; initView overwrites it straight away with the presenter's title.
        binding.tvTitle.text = getString(R.string.thing_detect_network_status)

        binding.leftActionIcon.setOnClickListener(WifiItemListClickListener(this, 0))
        binding.rightActionIcon.setOnClickListener(WifiItemListClickListener(this, 1))

        // Must run before initView, which reads mPresenter for every title and visibility choice.
        initPresenter()

        initView()

        initListener()

        ThingActivatorEventPointsUploadKit.getInstance().exposeWifi24GDialog()
    }

    private fun initPresenter() {
        // Checked in order: pause state wins over Matter, and Matter wins over AP mode. Only the
        // AP and default presenters receive the callbacks here; the others get them through
        // refreshWifiList.
        mPresenter = if (activityViewModel.isPauseState()) {
            FailureDeviceWIfiListPresenter(requireContext(), activityViewModel, this)
        } else if (activityViewModel.isMatter()) {
            if (activityViewModel.forceSelectWifi) {
                PreWifiListPresenter(requireContext(), activityViewModel, this)
            } else {
                MatterWifiListPresenter(requireContext(), activityViewModel, this)
            }
        } else if (activityViewModel.configModeEnum == ConfigModeEnum.AP) {
            ApHotSpotListPresenter(requireContext(), activityViewModel, this, successCallback, errorCallback)
        } else {
            WifiFreqTypePresenter(requireContext(), activityViewModel, this, successCallback, errorCallback)
        }
    }


    private fun initView() {

        binding.tvTitle.text = mPresenter.titleName()
        binding.tv24gTitle.text = mPresenter.secondTitleName()

        binding.ivRefreshWifi.visibility =
            if (mPresenter.refreshButtonVisible()) View.VISIBLE else View.GONE

        binding.tvNotFindWifi.visibility =
            if (mPresenter.notFindMyWifiVisible()) View.VISIBLE else View.GONE

        binding.rlSkipWifi.visibility =
            if (mPresenter.skipWifiInputVisible()) View.VISIBLE else View.GONE

        binding.tvChooseOtherHotspot.visibility =
            if (mPresenter.chooseOtherHotSpotVisible()) View.VISIBLE else View.GONE

        binding.llManualInput.isVisible = mPresenter.manualInputVisiable()

        binding.leftActionIcon.isVisible = mPresenter.toolBarLeftActionButtonVisible()

        // The adapter must exist before refreshData, because sizing the list ends by setting data
        // on it.
        initRecyclerView()

        refreshData()
    }

    private fun initRecyclerView() {
        // Item taps go straight to the presenter, which decides what choosing a network means for
        // its mode.
        mAdapter = WifiFreqListAdapter(requireContext()) { wifiListItemBean ->
            mPresenter.onClickWifiItem(wifiListItemBean)
        }

        binding.recyclerview.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        binding.recyclerview.adapter = mAdapter
    }

    private fun initListener() {

        binding.ivRefreshWifi.setOnClickListener(WifiItemListClickListener(this, 2))
        binding.llManualInput.setOnClickListener(WifiItemListClickListener(this, 3))
        binding.rlSkipWifi.setOnClickListener(WifiItemListClickListener(this, 4))
        binding.tvNotFindWifi.setOnClickListener(WifiItemListClickListener(this, 5))
        binding.tvChooseOtherHotspot.setOnClickListener(WifiItemListClickListener(this, 6))


        initBackPressed()
    }

    private fun initBackPressed(){
        // Tied to the view lifecycle, so the callback is removed when the view is destroyed. It is
        // enabled, so back presses go to onCloseClick instead of the default handling.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner,object :
            OnBackPressedCallback(true){
            override fun handleOnBackPressed() {
                onCloseClick()
            }

        })
    }

    @SuppressLint("RestrictedApi")
    private fun onCloseClick() {
        // With an earlier screen on the nav back stack, go back to it; if this is the first
        // screen, leave the whole input flow as a cancel.
        if(NavHostFragment.findNavController(this).previousBackStackEntry != null){
            NavHostFragment.findNavController(this).popBackStack()
        }else{
            ActivatorInputWifiManager.quit(requireActivity(), InputWifiClickTypeEnum.CANCEL)
        }
    }


    private fun refreshData() {
        // Posted so it runs after layout, when the toolbar, title and bottom views have measured
        // heights; run earlier, those heights would be zero and the list would be too tall.
        view?.post(
            Runnable {
                val initListData = mPresenter.getInitListData()
                // If the presenter has no ready list, a scan is started and the success callback
                // sizes the list later; otherwise the ready list is shown at once.
                if (initListData.isNullOrEmpty()) {
                    refreshWifiList()
                } else {
                    calculateRecyclerViewHeight(mPresenter.getInitListData())
                }
            }.also { pendingRefresh = it }
        )

    }

    /**
     * Makes the list as tall as its items but no taller than the space left on screen. Each row
     * counts as 64dp. For example, at density 3 with 5 items the rows need 960px; with screen
     * 2400, top 400, bottom 300, status bar 72+48, spacing 96 and no nav bar (90), the space left
     * is 1394, so the list is 960px. With 10 items (1920) it is capped at 1394 and scrolls.
     */
    private fun calculateRecyclerViewHeight(resultList: List<AbsWifiListDataOperator.WifiListItemBean>?) {

        if (!isAdded) {
            logw("calculateRecyclerViewHeight fragment not added return")
            return
        }

        logi("calculateRecyclerViewHeight itemCount = ${(resultList?.size)}")

        // A null list counts as zero items, giving a height of zero while the space left is not
        // negative.
        val itemCount = if(resultList == null) 0 else resultList.size

        val itemMargin = resources.getDimension(com.calverex.dimencompat.R.dimen.thing_dp_16).toInt()

        val itemSpaceMargin = resources.getDimension(com.calverex.dimencompat.R.dimen.thing_dp_32).toInt()

        val screenHeight = getScreenHeight(requireContext())

        val per = requireContext().resources.getDimension(com.calverex.dimencompat.R.dimen.thing_dp_64)

        val statusBarHeight = ThingBarUtils.getStatusBarHeight() + itemMargin

        val itemTotalHeight = (per * itemCount).toFloat()

        val topHeight = binding.flToolbar.height + binding.tvTitle.height + binding.llSecondTitle.height
        val bottomHeight = binding.llMiddle.height + binding.tvNotFindWifi.height + binding.divideView.height

        logi("screenHeight = $screenHeight,topHeight = $topHeight, bottomHeight = $bottomHeight, statusBarHeight = $statusBarHeight")

        // When the nav bar height is reported as 0, 30dp is reserved in its place.
        val residualHeight = screenHeight - topHeight - bottomHeight - statusBarHeight - itemSpaceMargin -
                (if (ThingBarUtils.getNavBarHeight() == 0) resources.getDimension(com.calverex.dimencompat.R.dimen.thing_dp_30).toInt() else ThingBarUtils.getNavBarHeight())
        logi("binding.divideView.height = ${binding.divideView.height},bili = ${binding.divideView.height / requireContext().resources.getDimension(com.calverex.dimencompat.R.dimen.thing_dp_24)}")
        logi("residualHeight = $residualHeight, itemTotalHeight = $itemTotalHeight")
        val params = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            if (residualHeight <= itemTotalHeight) residualHeight else itemTotalHeight.toInt()
        )
        // Same 32dp spacing that was subtracted from the space left, so the margin and the list
        // together fit it.
        params.bottomMargin = itemSpaceMargin
        binding.recyclerview.layoutParams = params

        mAdapter.setDataList(resultList)
    }

    internal fun refreshWifiList(){
        // Passes the fragment's callbacks on every call, so presenters built without them still
        // report results here.
        mPresenter.refreshWifiList(successCallback, errorCallback)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Screen size can change on rotation or resize, so the list height is worked out again
        // after the next layout.
        refreshData()
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Not attached to the container here; the fragment manager adds the returned root itself.
        binding =
            FragmentWifiFreqTypeListBinding.inflate(inflater, container, false)
        return binding.root
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Removes only the most recently posted refresh, so its body cannot touch the view after
        // it is destroyed.
        view?.removeCallbacks(pendingRefresh)
        // Lets the presenter stop any scan or work it started for this view.
        mPresenter.onDestory()
    }

    companion object {
        @JvmStatic
        fun onLeftActionClick(fragment: WifiItemListFragment, view: View) = fragment.onCloseClick()

        @JvmStatic
        fun onRightActionClick(fragment: WifiItemListFragment, view: View) = fragment.onCloseClick()

        @JvmStatic
        fun onRefreshWifiClick(fragment: WifiItemListFragment, view: View) = with(fragment) {
            // The analytics event is sent only for the default frequency-type presenter.
            if (mPresenter is WifiFreqTypePresenter) {
                ThingActivatorEventPointsUploadKit.getInstance().clickWifi24GDialogRefresh()
            }
            val animation = AnimationUtils.loadAnimation(context, R.anim.anim_config_wifi_progress)
            animation.interpolator = LinearInterpolator()
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                }

                // The scan starts only when the spin animation on the tapped icon finishes, so a
                // refresh comes after the animation and not with the tap.
                override fun onAnimationEnd(animation: Animation?) {
                    refreshWifiList()
                }

                override fun onAnimationRepeat(animation: Animation?) {
                }
            })
            view.startAnimation(animation)
        }

        @JvmStatic
        fun onManualInputClick(fragment: WifiItemListFragment, view: View) = with(fragment) {
            mPresenter.onClickManualInput()
        }

        @JvmStatic
        fun onBleTipClick(fragment: WifiItemListFragment, view: View) = with(fragment) {
            // Walk up the fragment hierarchy looking for a NavHostFragment, without throwing when none is found
            var current: Fragment? = this
            // Stays null if no NavHostFragment is found, and the navigation below is then skipped.
            var controller: NavController? = null
            while (current != null) {
                if (current is NavHostFragment) {
                    controller = current.navController
                    break
                }
                // Also checks the parent manager's primary navigation fragment, since the host may
                // be a sibling and not an ancestor.
                val primary = current.parentFragmentManager.primaryNavigationFragment
                if (primary is NavHostFragment) {
                    controller = primary.navController
                    break
                }
                current = current.parentFragment
            }
            controller?.navigateAction(R.id.action_ble_activator_tip)
        }

        @JvmStatic
        fun onNotFindWifiClick(fragment: WifiItemListFragment, view: View) = with(fragment) {
            // Leaves the flow with NOT_FIND_WIFI so the caller can tell this from a cancel.
            ActivatorInputWifiManager.quit(requireActivity(), InputWifiClickTypeEnum.NOT_FIND_WIFI)
        }

        @JvmStatic
        fun onChooseOtherHotspotClick(fragment: WifiItemListFragment, view: View) = with(fragment) {
            // The presenter decides what choosing another hotspot does.
            mPresenter.onClickChooseOtherHotspot()
        }
    }
}
