/*
 * Drives a Wi-Fi credential entry screen: it fills the SSID from the phone's current connection or
 * from a retry SSID held in the shared view model, pre-fills a stored password when one exists,
 * and hands SSID and password back through ActivatorInputWifiManager.quit. onViewCreated runs
 * setupToolbar, initView and initEvent in that order. initEvent starts a broadcast receiver, a
 * Wifi callback, a location-permission check and a keyboard layout listener; onDestroyView removes
 * the receiver, callback and listener again. Broadcasts, Wifi callback events, permission grants
 * and onResume all lead into setSSID, which rewrites the input view and re-evaluates the confirm
 * button through checkConfirmButton. On confirm the flow branches on the view model's devId:
 * without one it may detour to a 5 GHz notice page, an open-network warning or an empty-password
 * dialog, and with one it fetches guide info for the device's product before quitting.
 */
package com.calverex.smart.activator.input.wifi.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.provider.Settings
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowInsets
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment
import com.calverex.smart.activator.core.kit.ThingActivatorCoreKit
import com.calverex.smart.activator.core.kit.bean.ThingPidGuideInfoBean
import com.calverex.smart.activator.core.kit.utils.logd
import com.calverex.smart.activator.core.kit.utils.logi
import com.calverex.smart.activator.input.wifi.ActivatorInputWifiManager
import com.calverex.smart.activator.input.wifi.R
import com.calverex.smart.activator.input.wifi.databinding.FragmentWifiinputHomeBinding
import com.calverex.smart.activator.input.wifi.inter.InputWifiClickTypeEnum
import com.calverex.smart.activator.input.wifi.viewmodel.InputWifiHomeViewModel
import com.calverex.smart.activator.ui.kit.analysis.ThingActivatorEventPointsUploadKit
import com.calverex.smart.activator.ui.kit.dialog.WifiListPopDialog
import com.calverex.smart.activator.ui.kit.extension.navigateAction
import com.calverex.smart.activator.ui.kit.extension.res2String
import com.calverex.smart.activator.ui.kit.theme.getActivatorColor
import com.calverex.smart.activator.ui.kit.theme.isDarkActivatorColor
import com.calverex.smart.activator.ui.kit.utils.DynmicConfigManager
import com.calverex.smart.activator.ui.kit.utils.PermissionUtil
import com.calverex.smart.activator.ui.kit.utils.SDKOperateManager
import com.calverex.smart.activator.ui.kit.utils.getScreenHeight
import com.calverex.smart.activator.ui.kit.utils.getScreenWidth
import com.calverex.smart.activator.ui.kit.utils.hkLogi
import com.calverex.smart.activator.ui.kit.utils.wifiutil.NetworkUtils
import com.calverex.smart.activator.ui.kit.utils.wifiutil.Wifi
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.android.sec.storage.ThingSecurityPreferenceGlobalUtil
import com.calverex.smart.permission.ui.callback.PermissionUIListener
import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener
import com.calverex.smart.uispecs.component.toolbar.ToolbarIcon
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils
import com.calverex.smart.utils.CommonUtil
import com.calverex.smart.widget.ThingImageView
import com.calverex.smart.widget.common.dialog.ThingCommonDialog
import com.calverex.smart.widget.common.dialog.api.IThingCommonDialog
import com.calverex.smart.widget.common.toolbar.bean.ToolbarActionType
import com.calverex.smart.widget.common.toolbar.bean.ToolbarBean
import com.calverex.stencil.base.fragment.BaseFragment
import com.calverex.stencil.utils.ActivityUtils
import com.calverex.stencil.utils.BaseActivityUtils

/**
 * The view binding is created in onCreateView, so every method that touches binding must run
 * between onCreateView and the destruction of the view.
 */
class InputWifiHomeFragment : BaseFragment() {
    private lateinit var binding: FragmentWifiinputHomeBinding
    /**
     * activityViewModels shares this view model with the hosting activity, so devId,
     * retryWifiSsid, isPauseState and the style flags are set outside this fragment and only read
     * here.
     */
    private val activityViewModel : InputWifiHomeViewModel by activityViewModels()

    /**
     * Set true by onPermissionGrant and kept opposite to the tip's visibility by
     * updateNoPermissionTip; checkWifiNetworkStatus uses it to re-show or hide the permission tip,
     * and onConfirmClick reports it.
     */
    private var hasPermission = false

    /**
     * Set once the user taps change-Wi-Fi and not reset in this class; mWifiCallback needs it
     * before it clears the password error tip for a newly connected SSID.
     */
    private var isClickChangeWiFi = false

    /**
     * Set when setSSID or showWifiPopList fills a stored password; it is not reset to false here,
     * and its only reader is the analytics call in onConfirmClick.
     */
    private var isAutoFillPassword = false

    /**
     * Keeps the dialog created by showOpenWifiDialog so onWifiConnected can dismiss it once Wi-Fi
     * returns.
     */
    private var noWifiDialog : Dialog? = null

    /**
     * Cleared on each confirm click and set after any connect success or failure callback; while
     * it is false, a connect success also dismisses the no-Wi-Fi dialog.
     */
    private var mIsDispatched = false

    /**
     * Nullable so the first layout pass never equals the stored value, which forces the initial
     * visibility update; after that only real changes touch the views.
     */
    private var isKeyboardShown: Boolean? = null

    /**
     * Guards showOpenWifiDialog against stacking; cleared by either dialog button or when
     * onWifiConnected dismisses the dialog.
     */
    private var mIsDialogShowing = false

    override fun getPageName(): String {
        return "InputWifiHomeFragment"
    }

    /**
     * Called from initView only when fullScreenStyle is set; it paints the system bars and
     * container with the activator color and drops the container's top margin.
     */
    private fun adaptForFullScreenStyle() {
        CommonUtil.initSystemBarColor(requireActivity(), requireContext().getActivatorColor(), true, requireContext().isDarkActivatorColor())

        // 移除顶部间距
        binding.container.setBackgroundColor(requireContext().getActivatorColor())
        // The cast requires the container's parent to be a LinearLayout, otherwise it throws;
        // reassigning layoutParams afterwards is what makes the zero margin take effect.
        val layoutParams = binding.container.layoutParams as LinearLayout.LayoutParams
        layoutParams.topMargin = 0
        binding.container.layoutParams = layoutParams
        
        // 通过代码设置文字内容的颜色
        binding.tvWifiTitle.setTextColor(requireContext().getActivatorColor(1))
        binding.tvWifiTitleDes.setTextColor(requireContext().getActivatorColor(1))
    }

    /**
     * Empty SSID disables the button; an SSID different from the connected one enables it even
     * with an empty password; for the connected SSID the password must reach
     * Wifi.passwordMinLength characters. Example: connected to "Home", SSID "Home" typed, password
     * shorter than the minimum, so the button stays disabled.
     */
    private fun checkConfirmButton(){
        val inputWifiView = binding.chooseAndInputWifiView
        val isEnable = if(!TextUtils.equals(inputWifiView.ssid,"")){
            if(TextUtils.equals(Wifi.getCurrentSsid(), inputWifiView.ssid)){
                inputWifiView.password.length >= Wifi.passwordMinLength
            }else{
                true
            }
        }else{
            false
        }
        binding.tvConfirm.isEnabled = isEnable
    }

    /**
     * On API 31 and above both fine and coarse location must be granted for success; older
     * releases need only fine location. Exactly one of the two callbacks runs.
     */
    private fun checkLocationPermission(context: Context, success : (() -> Unit),fail:(() -> Unit)){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
            //检查 FINE 和 COARSE 是否都授权
            val permissionResultFine = PermissionUtil.checkSinglePermission(Manifest.permission.ACCESS_FINE_LOCATION,context)
            val permissionResultCoarse =  PermissionUtil.checkSinglePermission(Manifest.permission.ACCESS_COARSE_LOCATION,context)
            if(permissionResultFine && permissionResultCoarse){
                success()
            }else{
                fail()
            }
        }else{
            val permissionResultFine = PermissionUtil.checkSinglePermission(Manifest.permission.ACCESS_FINE_LOCATION,context)
            if(permissionResultFine){ //旧版系统 仅 FINE 为 true 就授权
                success()
            }else{
                fail()
            }
        }
    }

    /**
     * initEvent and onGpsStatusChanged pass the activity's class name and limit true, while the
     * permission tip click uses the defaults. When the permission is already held it calls
     * onPermissionGrant at once; otherwise it asks PermissionUtil to request it. Nothing happens
     * when the fragment has no activity.
     */
    private fun checkPermission(scene: String = "",limit : Boolean = false){
        activity?.also { activity ->
            val isFineLocationPermissionAllow = PermissionUtil.checkSinglePermission(Manifest.permission.ACCESS_FINE_LOCATION,activity)
            // Both listeners behave the same: a grant runs onPermissionGrant, and a denial shows
            // the no-permission tip only when the rationale check returns true, leaving the tip
            // unchanged otherwise.
            val finePermissionListener = object : PermissionUIListener {
                override fun onDenied(permissions: MutableList<String>?) {
                    val shouldShowRequestPermissionRationale = PermissionUtil.shouldShowLocationRequestPermissionRationale(getActivity())
                    if (shouldShowRequestPermissionRationale) {
                        // 显示没有授权位置权限的信息
                        updateNoPermissionTip(true)
                    }
                }

                override fun onGranted(permissions: MutableList<String>?, isAllGranted: Boolean) {
                    onPermissionGrant()
                }

                override fun onPermissionOriginResult(permission: Array<out String>, grantResult: IntArray) {
                }
            }
            val requestPermissionAction = PermissionRequestAction()
            val coarsePermissionListener = object : PermissionUIListener {
                override fun onDenied(permissions: MutableList<String>?) {
                    val shouldShowRequestPermissionRationale = PermissionUtil.shouldShowLocationRequestPermissionRationale(getActivity())
                    if (shouldShowRequestPermissionRationale) {
                            // 显示没有授权位置权限的信息
                        updateNoPermissionTip(true)
                    }
                }

                override fun onGranted(permissions: MutableList<String>?, isAllGranted: Boolean) {
                    onPermissionGrant()
                }

                override fun onPermissionOriginResult(permission: Array<out String>, grantResult: IntArray) {
                }
            }
            val requestCoarsePermissionAction = PermissionRequestAction()
            // From API 31 a coarse-only grant is not enough, so both permissions are checked and
            // the coarse listener is used for the request.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
                //检查 FINE 和 COARSE 是否都授权
                val isCoarseLocationPermissionAllow = PermissionUtil.checkSinglePermission(Manifest.permission.ACCESS_COARSE_LOCATION,activity)
                if(isCoarseLocationPermissionAllow && isFineLocationPermissionAllow){
                    onPermissionGrant()
                    // Returns from checkPermission itself, since also is inline and allows a
                    // non-local return.
                    return
                }else{
                    PermissionUtil.requestLocationPermission(activity, scene, limit, coarsePermissionListener, requestCoarsePermissionAction) { }
                }
            }else{
                if(isFineLocationPermissionAllow){
                    onPermissionGrant()
                    return
                }else{
                    PermissionUtil.requestLocationPermission(activity, scene, limit, finePermissionListener, requestPermissionAction) { }
                }
            }
        }
    }

    /**
     * Reached from setSSID only when no SSID could be read; when the Wi-Fi radio is off it shows
     * the open-Wi-Fi dialog and the no-Wi-Fi tip.
     */
    private fun checkWifiEnable(){
        if(!Wifi.isEnabled){
            showOpenWifiDialog()
            onNoWifiTip(true)
        }
    }

    /**
     * Runs on each connectivity broadcast; with Wi-Fi off nothing happens. It re-syncs the
     * permission tip from hasPermission and dismisses the no-Wi-Fi dialog, but leaves the SSID to
     * the Wifi callback and onResume.
     */
    private fun checkWifiNetworkStatus(){
        if(!Wifi.isEnabled){
            return
        }
        updateNoPermissionTip(!hasPermission)
        onWifiConnected()
    }

    private fun closeKeyboard(){
        // Needs an attached activity: when activity is null the cast of the null result throws
        // before the keyboard is touched.
        val imm : InputMethodManager = (activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        var windowToken : IBinder? = null
        activity?.apply {
            windowToken = (this.window?.decorView?.windowToken)
        }

        imm.hideSoftInputFromWindow(windowToken, 0)
    }

    /**
     * Continuation used by the empty-password and open-network dialogs: without a devId it quits
     * with the typed SSID and password, otherwise it goes through the product guide lookup.
     */
    private fun goNext() {
        val devId = activityViewModel.devId
        if (devId.isNullOrEmpty()) {
            //跳转至 ssid, password
            ActivatorInputWifiManager.quit(requireActivity(), binding.chooseAndInputWifiView.ssid, binding.chooseAndInputWifiView.password)
        } else {
            judgeGuideInfoByPid()
        }
    }

    //封装系统返回逻辑
    private fun initBackPressed(){
        // Bound to viewLifecycleOwner, so the dispatcher drops the callback when the view is
        // destroyed; system back always quits with CANCEL instead of popping the navigation stack.
        val onBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                ActivatorInputWifiManager.quit(requireActivity(),InputWifiClickTypeEnum.CANCEL)
            }
        }
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, onBackPressedCallback)
    }

    /**
     * initEvent runs once per created view; each registration here has a matching removal in
     * onDestroyView except the permission request.
     */
    private fun initEvent(){
        registerBroadcastReceiver()
        addWifiCallback()
        checkPermission(requireActivity()::class.simpleName!!, true)
        registerKeyboardShown()
    }

    /**
     * Returns true when the confirm button's top lies above the input view's bottom on screen.
     * Example: confirm top 900 px and input bottom 1000 px give true.
     */
    private fun isHideTitle(): Boolean {
        val confirmRect = Rect()
        binding.tvConfirm.getGlobalVisibleRect(confirmRect)
        val wifiInputRect = Rect()
        binding.chooseAndInputWifiView.getGlobalVisibleRect(wifiInputRect)
        "confirmRect=${confirmRect.top} wifiInputRect=${wifiInputRect.top}  ${wifiInputRect.bottom}".logi("TAG")
        if(confirmRect.top < wifiInputRect.bottom) {
            return true
        }
        return false
    }

    /**
     * 检测键盘是否已弹出
     */
    private fun isKeyboardShown(rootView: View): Boolean {
        val dm = rootView.resources.displayMetrics

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Android 11+ 使用 WindowInsets API
            val insets = rootView.rootWindowInsets ?: return false
            return insets.isVisible(WindowInsets.Type.ime())
        } else {
            // Android 11 以下使用原来的方法
            val rect = Rect()
            rootView.getWindowVisibleDisplayFrame(rect)
            // Below API 30 the keyboard counts as shown when it covers more than 100 dp. Example:
            // density 3.0 gives a 300 px threshold; root bottom 2400 and visible frame bottom 1500
            // differ by 900, so it is shown.
            val heightDiff = rootView.bottom - rect.bottom
            val thresholdPx = (100 * dm.density) // 100dp 转换为像素
            return heightDiff > thresholdPx
        }
    }
    /**
     * Requires a non-null devId, since the !! throws otherwise. When no device bean is found it
     * goes back through BaseActivityUtils and stops; otherwise the guide info is fetched
     * asynchronously and both outcomes quit with the typed SSID and password.
     */
    private fun judgeGuideInfoByPid() {
        val deviceBean = SDKOperateManager.getDeviceBean(activityViewModel.devId!!)
        if (deviceBean == null) {
            BaseActivityUtils.back(activity,4)
            return
        }

        val productId = deviceBean.productId
        ThingActivatorCoreKit.getCommonBizOpt().getGuideInfoByPid(productId, object : Business.ResultListener<ThingPidGuideInfoBean?> {
            override fun onFailure(bizResponse: BusinessResponse?, bizResult: ThingPidGuideInfoBean?, apiName: String?) {
                // The reply can arrive after the fragment is detached, when requireActivity and
                // the binding can no longer be used, so the result is dropped.
                if (!isAdded) return
                ActivatorInputWifiManager.quit(requireActivity(), null, binding.chooseAndInputWifiView.ssid, binding.chooseAndInputWifiView.password)
            }

            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: ThingPidGuideInfoBean?, apiName: String?) {
                if (!isAdded) return
                // Guide info is passed on only as a non-empty list; a null result or an empty list
                // leads to the same quit as a failure.
                if (bizResult != null && !bizResult.guideInfo.isNullOrEmpty() && bizResult.guideInfo.size != 0) {
                    //有配网指导信息，则带上该结果
                    ActivatorInputWifiManager.quit(requireActivity(), bizResult, binding.chooseAndInputWifiView.ssid, binding.chooseAndInputWifiView.password)
                } else {
                    //未返回结果，则只带上 ssid, password
                    ActivatorInputWifiManager.quit(requireActivity(), null, binding.chooseAndInputWifiView.ssid, binding.chooseAndInputWifiView.password)
                }
            }
        })
    }

    /**
     * Used when there is no devId. The checks run in order, so the 5 GHz page wins over the
     * others: an SSID that NetworkUtils.is5G flags, on a device without support5G and with the
     * dynamic 5 GHz switch on, goes there even with an empty password.
     */
    private fun jumpToDispatchNavigation(){
        val ssid = binding.chooseAndInputWifiView.ssid
        val password = binding.chooseAndInputWifiView.password
        if (NetworkUtils.is5G(ssid) && !activityViewModel.support5G && DynmicConfigManager.enable5GWifiBand()) {
            //跳转至 5g 提示页面
            var navHostController: NavController? = null
            var node : Fragment? = this
            while(node != null) {
                if (node is NavHostFragment) {
                    navHostController = node.navController
                    break
                } else {
                    val fragment = node.parentFragmentManager.primaryNavigationFragment
                    if (fragment is NavHostFragment) {
                        navHostController = fragment.navController
                        break
                    } else {
                        node = node.parentFragment
                    }
                }
            }
            navHostController?.apply {
                val bundle = Bundle()
                bundle.putString("ssid",ssid)
                bundle.putString("password",password)
                navigateAction(
                    R.id.action_go_wifi_freq,
                    bundle
                )
            }

        } else if (TextUtils.equals(Wifi.getCurrentSsid(), ssid) && !Wifi.needPassword()) {
            //跳转至 推荐弹窗
            showNoRecommandWifiDialog()
        } else if (TextUtils.isEmpty(password)) {
            //弹出密码为空提示
            showEmptyPwdDialog()
        } else {
            //跳转至 ssid, password
            ActivatorInputWifiManager.quit(requireActivity(), ssid, password)
        }
    }

    /**
     * The keyboard is closed first and mIsDispatched reset so a later connect success can dismiss
     * the no-Wi-Fi dialog. The click is reported at the end on every branch, before any dialog is
     * answered.
     */
    private fun onConfirmClick() {
        //移除键盘
        closeKeyboard()
        mIsDispatched = false
        val password = binding.chooseAndInputWifiView.password
        val devId = activityViewModel.devId
        if(devId.isNullOrEmpty()){
            jumpToDispatchNavigation()
        }else{
            if(TextUtils.isEmpty(password)){
                showEmptyPwdDialog()
            }else{
                judgeGuideInfoByPid()
            }
        }

        ThingActivatorEventPointsUploadKit.getInstance().clickWifiNextStep(
            hasPermission, isAutoFillPassword, 0, "dialog"
        )
    }

    /**
     * Fires on every location-provider broadcast, so while the permission is missing each change
     * can trigger a new request.
     */
    private fun onGpsStatusChanged() {
        checkPermission(requireActivity()::class.simpleName!!, true)
    }

    private fun onNoPermissionTip(isShow: Boolean){
        binding.chooseAndInputWifiView.showNoPermissionTip(isShow)
    }

    private fun onNoWifiTip(isShow: Boolean){
        binding.chooseAndInputWifiView.showNoWifiTip(isShow)
    }

    /**
     * The SSID is refreshed here because reading the current SSID on Android generally needs
     * location permission.
     */
    private fun onPermissionGrant() {
        hasPermission = true
        setSSID()
    }

    /**
     * Only a dialog that is showing is dismissed; the reference itself is kept.
     */
    private fun onWifiConnected() {
        noWifiDialog?.let {
            if(it.isShowing) {
                it.dismiss()
                mIsDialogShowing = false
            }
        }
    }

    /**
     * The request code is not read in this class; on return onResume calls setSSID, which picks up
     * any change.
     */
    private fun openLocationSettingPage() {
        val intent = Intent()
        intent.action = Settings.ACTION_LOCATION_SOURCE_SETTINGS
        ActivityUtils.startActivityForResult(requireActivity(),intent, 4097, 0,false)
    }

    /**
     * Opens this app's details page in system settings; as with location settings, the refresh on
     * return comes from onResume.
     */
    fun openAppSettingPage() {
        val intent = Intent()
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        intent.data = Uri.fromParts("package",requireContext().packageName,null)
        ActivityUtils.startActivityForResult(requireActivity(),intent, 4098, 0,false)
    }

    /**
     * The two action strings are the connectivity-change and location-providers-changed
     * broadcasts; MyReceiver dispatches on them.
     */
    private fun registerBroadcastReceiver(){
        val intentFilter = IntentFilter()
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE")
        intentFilter.addAction("android.location.PROVIDERS_CHANGED")
        context?.apply {
            this.registerReceiver(mLocationReceiver, intentFilter)
        }
    }

    /**
     * Hides both titles and the skip button while the keyboard is up and restores them when it
     * closes. Skip comes back only for isNeedSkip or isPlugPlay, otherwise as INVISIBLE so its
     * space is kept.
     */
    @SuppressLint("JavaChineseString")
    private fun registerKeyboardShown() {
        // Without an activity or content view the listener is not registered and the stored fields
        // stay null.
        val container = activity?.window?.decorView?.findViewById<View>(android.R.id.content) ?: return
        val listener = object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val currentShown = isKeyboardShown(container)
                if (isKeyboardShown == currentShown) {
                    // 状态未变化，直接返回
                    return
                }
                isKeyboardShown = currentShown

                if(currentShown){
                    //弹出状态
                    binding.tvWifiTitle.visibility = View.GONE
                    binding.tvWifiTitleDes.visibility = View.GONE
                    binding.tvSkip.visibility = View.GONE
                } else{
                    binding.tvWifiTitle.visibility = View.VISIBLE
                    binding.tvWifiTitleDes.visibility = View.VISIBLE
                    if (activityViewModel.isNeedSkip || activityViewModel.isPlugPlay) {
                        binding.tvSkip.visibility = View.VISIBLE
                    } else {
                        binding.tvSkip.visibility = View.INVISIBLE
                    }
                }
            }
        }
        // The content view belongs to the activity and outlives this fragment's view, so the
        // listener is stored for removal in onDestroyView.
        container.viewTreeObserver.addOnGlobalLayoutListener(listener)
        keyboardContainer = container
        keyboardLayoutListener = listener
    }

    private var keyboardContainer: View? = null

    private var keyboardLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    /**
     * Created once per fragment so the same instance is registered and later unregistered.
     */
    private val mLocationReceiver = MyReceiver()

    /**
     * Every callback ends in setSSID. The password error is cleared only for a non-empty SSID that
     * differs from the retry SSID after the user has tapped change-Wi-Fi. In the paused retry
     * state setSSID keeps showing the retry SSID whatever SSID arrives here.
     */
    private val mWifiCallback = object : Wifi.WifiCallback {
        override fun onWifiChanged(ssid : String) {
            "InputWifi onWifiChanged:${ssid} +  ${Wifi.getCurrentSsid()}".logd()
            if(!TextUtils.isEmpty(ssid) &&
                !TextUtils.equals(activityViewModel.retryWifiSsid, ssid) &&
                isClickChangeWiFi
            ){
                binding.chooseAndInputWifiView.hidePwdTipError()
            }
            setSSID(ssid)
        }

        // Marks the connect as dispatched so a later success does not dismiss the no-Wi-Fi dialog,
        // then re-reads the SSID from the system.
        override fun onWifiConnectFail(ssid : String) {
            "InputWifi onWifiConnectFail:${ssid}".logd()
            showWifiConnectFailDialog()
            mIsDispatched = true
            setSSID()
        }

        override fun onWifiConnectSuccess(ssid: String) {
            "InputWifi onWifiConnectSuccess:${ssid}".logd()
            // Only the first connect result after a confirm click may dismiss the no-Wi-Fi dialog.
            if (!mIsDispatched){
                onWifiConnected()
            }
            setSSID(ssid)
            mIsDispatched = true
        }
    }

    private fun addWifiCallback(){
        if (activity != null) {
            // Wifi.init runs before the callback is added; both are skipped while detached.
            Wifi.init()
            Wifi.addWifiCallback(mWifiCallback)
        }
    }

    private fun remoteWifiCallback(){
        Wifi.removeWifiCallback(mWifiCallback)
    }

    /**
     * The default argument is evaluated on every call without an argument, so
     * Wifi.forceUpdateCurrentSsid runs even when the retry branch then ignores its result. The
     * retry branch locks the retry SSID and leaves the password as it is; a non-empty SSID is
     * filled and locked with any stored password; an empty SSID reopens manual entry and checks
     * the radio.
     */
    private fun setSSID(ssid : String = Wifi.forceUpdateCurrentSsid()) {
        if (activityViewModel.isPauseState && !activityViewModel.retryWifiSsid.isNullOrEmpty()) {
            binding.chooseAndInputWifiView.ssid = activityViewModel.retryWifiSsid
            checkConfirmButton()
            onNoWifiTip(false)
            onNoPermissionTip(false)
            binding.chooseAndInputWifiView.disableInputSsid()
        } else {
            if(ssid.isNotEmpty()){
                binding.chooseAndInputWifiView.ssid = ssid
                // 自动填充已存储的密码
                var password = ThingSecurityPreferenceGlobalUtil.getString("THING_WIFI_PASSWD" + ssid)
                "InputWifi THING_WIFI_PASSWD :ssid:$ssid".logd()
                if (TextUtils.isEmpty(password)) {
                    password = ThingSecurityPreferenceGlobalUtil.getString(("THING_AUTOSCAN_WIFI_PASSWD" + ssid))
                }
                if (!password.isNullOrEmpty()) {
                    isAutoFillPassword = true
                    binding.chooseAndInputWifiView.password = password
                } else {
                    // With no stored password the field is cleared, so a password typed by hand is
                    // replaced whenever setSSID runs with a non-empty SSID, including on each
                    // onResume.
                    binding.chooseAndInputWifiView.password = ""
                }
                checkConfirmButton()
                onNoWifiTip(false)
                onNoPermissionTip(false)
                binding.chooseAndInputWifiView.disableInputSsid()
            }else{
                binding.chooseAndInputWifiView.enableInputSsid()
                checkWifiEnable()
            }
        }
    }

    /**
     * Full-screen style gets a tinted back icon on the left; otherwise a close icon with a content
     * description goes on the right. The cast requires the first left action to be a
     * ThingImageView.
     */
    private fun setupToolbar() {
        if(activityViewModel.fullScreenStyle) {
            //全屏配网设置 ToolbarIcon.BACK icon
            binding.toolbar.addLeftAction(
                ToolbarBean(
                    ToolbarActionType.Icon,
                    ToolbarIcon.BACK.resId,
                    InputWifiHomeClickListener(this, 2)
                )
            )
            (binding.toolbar.getLeftAction(0)!! as ThingImageView).also {
                val drawable = it.drawable
                it.setImageDrawable(drawable, requireContext().getActivatorColor(6))
            }
        } else {
            binding.toolbar.addRightAction(
                ToolbarBean(
                    ToolbarActionType.Icon,
                    ToolbarIcon.CLOSE.resId,
                    InputWifiHomeClickListener(this, 3)
                )
            )
            binding.toolbar.getRightAction(0)?.apply {
                contentDescription = getString(R.string.vo_close)
            }
        }
    }

    /**
     * Only a click reported as index 0 continues through goNext; any click dismisses the dialog,
     * as does a touch outside. Nothing is shown while detached.
     */
    private fun showEmptyPwdDialog() {
        activity?.also {
            ThingCommonDialog.Builder(it).apply {
                setTitle(getString(R.string.thing_add_network_nocode))
                setPositiveButton(getString(R.string.thing_add_network_nocode_goon))
                setNegativeButton(getString(R.string.cancel))
                setOnButtonClickListener(object : IThingCommonDialog.OnClickListener {
                    override fun onClick(dialog: IThingCommonDialog, index: Int) {
                        if (index == 0) {
                            goNext()
                        }
                        dialog.dismiss()
                    }
                })
                setDoubleButtonsOrientation(1)
                setDialogType(1)
                setShowCloseButton(false)
                setDismissOnTouchOutside(true)
                show()
            }
        }
    }

    /**
     * Only confirm continues through goNext; both handlers return true.
     */
    private fun showNoRecommandWifiDialog() {
        FamilyDialogUtils.showConfirmAndCancelDialog(requireActivity(), getString(R.string.open_wifi_no_password_title), getString(R.string.open_wifi_no_password_content),getString(R.string.thing_activator_still_continue),
            getString(R.string.cancel),object : BooleanConfirmAndCancelListener{
                override fun onCancel(p0: Any?): Boolean {
                    return true
                }

                override fun onConfirm(p0: Any?): Boolean {
                    goNext()
                    return true
                }
            }
        )
    }

    /**
     * Shared by both location dialogs, so only one of them can be open at a time; each button
     * clears it.
     */
    private var mDialogShow = false

    /**
     * Cancel shows the no-permission tip, which also clears hasPermission; confirm opens the
     * location source settings.
     */
    private fun showOpenLocationInfoDialog(){
        if(!mDialogShow){
            mDialogShow = true
            activity?.also {
                FamilyDialogUtils.showConfirmAndCancelDialog(it, R.string.thing_simple_confirm_title.res2String(it),
                    R.string.thing_notify_location_setup.res2String(it), R.string.setup.res2String(it),
                    R.string.thing_cancel.res2String(it), object : FamilyDialogUtils.ConfirmAndCancelListener {
                        override fun onCancelClick() {
                            updateNoPermissionTip(true)
                            mDialogShow = false
                        }

                        override fun onConfirmClick() {
                            openLocationSettingPage()
                            mDialogShow = false
                        }
                    })
            }
        }
    }

    /**
     * The dialog is stored in noWifiDialog so it can be dismissed when Wi-Fi returns. Each button
     * reports its click, clears the guard, and confirm also opens Wi-Fi settings.
     */
    private fun showOpenWifiDialog(){
        if(!mIsDialogShowing){
            requireContext().apply {
                mIsDialogShowing = true
                ThingActivatorEventPointsUploadKit.getInstance().exposeWifiNotConnectDialog()
                noWifiDialog = FamilyDialogUtils.showConfirmAndCancelDialog(
                    activity,
                    getString(R.string.thing_ez_current_no_wifi),
                    getString(R.string.thing_activator_no_wifi_content),
                    getString(R.string.thing_ap_connect_go),
                    getString(R.string.cancel),
                    object : FamilyDialogUtils.ConfirmAndCancelListener {
                        override fun onCancelClick() {
                            ThingActivatorEventPointsUploadKit.getInstance()
                                .clickWifiNotConnectDialogCancel()
                            mIsDialogShowing = false
                        }

                        override fun onConfirmClick() {
                            ThingActivatorEventPointsUploadKit.getInstance()
                                .clickWifiNotConnectDialogConfirm()
                            Wifi.openWifiSetting()
                            mIsDialogShowing = false
                        }
                    }
                )
            }
        }
    }

    private fun showOverMaxLengthTip(){
        // Requires an attached context, since the !! throws otherwise; both button handlers are
        // empty.
        val ctx = context!!
        FamilyDialogUtils.showConfirmAndCancelDialog(
            ctx,
            "",
            R.string.thing_config_dev_pwd_length_over_tip.res2String(ctx),
            R.string.config_wifi_continue.res2String(ctx),
            R.string.cancel.res2String(ctx),
            object : FamilyDialogUtils.ConfirmAndCancelListener {
                override fun onCancelClick() {
                    //点击取消
                }

                override fun onConfirmClick() {
                    //点击确定
                }
            }
        )
    }

    private fun showReopenLocationInfoDialog(){
        // Shown only when the location-rationale check returns false; confirm sends the user to
        // the app's details page.
        if(!mDialogShow && !PermissionUtil.shouldShowLocationRequestPermissionRationale(activity)){
            mDialogShow = true
            activity?.also {
                FamilyDialogUtils.showConfirmAndCancelDialog(it, R.string.thing_simple_confirm_title.res2String(it),
                    R.string.wifi_to_reopen_permission_location.res2String(it), R.string.setup.res2String(it),
                    R.string.thing_cancel.res2String(it), object : FamilyDialogUtils.ConfirmAndCancelListener {
                        override fun onCancelClick() {
                            updateNoPermissionTip(true)
                            mDialogShow = false
                        }

                        override fun onConfirmClick() {
                            openAppSettingPage()
                            mDialogShow = false
                        }
                    })
            }
        }
    }

    private fun showWifiConnectFailDialog() {
        // When detached the message argument is null.
        FamilyDialogUtils.showConfirmAndCancelDialog(
            activity,
            "",
            activity?.let { R.string.config_wifi_connect_fail_tip.res2String(it) }
        )
    }

    /**
     * Runs after the list has loaded and ignores a "no Wi-Fi found" result. Picking the SSID
     * already shown re-runs setSSID. Another SSID with a stored password is filled in directly,
     * without setSSID locking the field. Without one, the app navigates to the password input page
     * with only the SSID.
     */
    private fun showWifiPopList() {
        WifiListPopDialog.showAfterLoaded(requireActivity()) {
            if (!it.noFindWifi) {
                if (it.ssid == binding.chooseAndInputWifiView.ssid) {
                    setSSID(it.ssid)
                } else {
                    // 检查是否有存储的密码
                    var password = ThingSecurityPreferenceGlobalUtil.getString("THING_WIFI_PASSWD" + it.ssid)
                    "InputWifi THING_WIFI_PASSWD :ssid:${it.ssid}".logd()
                    if (TextUtils.isEmpty(password)) {
                        password =
                            ThingSecurityPreferenceGlobalUtil.getString("THING_AUTOSCAN_WIFI_PASSWD" + it.ssid)
                    }
                    if (!password.isNullOrEmpty()) {
                        isAutoFillPassword = true
                        binding.chooseAndInputWifiView.ssid = it.ssid
                        binding.chooseAndInputWifiView.password = password
                        // Leaves the lambda, not showWifiPopList, so the navigation below is
                        // skipped.
                        return@showAfterLoaded
                    }

                    //跳转输入密码页面
                    var navHostController: NavController? = null
                    // Same parent walk as in jumpToDispatchNavigation; when no NavHostFragment is
                    // found nothing happens.
                    var node : Fragment? = this
                    while(node != null) {
                        if (node is NavHostFragment) {
                            navHostController = node.navController
                            break
                        } else {
                            val fragment = node.parentFragmentManager.primaryNavigationFragment
                            if (fragment is NavHostFragment) {
                                navHostController = fragment.navController
                                break
                            } else {
                                node = node.parentFragment
                            }
                        }
                    }
                    navHostController?.apply {
                        val bundle = Bundle().apply {
                            putString("ssid", it.ssid)
                        }
                        navigateAction(
                            R.id.action_go_wifi_password_input,
                            bundle
                        )
                    }
                }
            }
        }
    }

    private fun unRegisterBroadcastReceiver(){
        context?.apply {
            try {
                this.unregisterReceiver(mLocationReceiver)
            } catch (e: IllegalArgumentException) {
                // The view went before onViewCreated registered the receiver.
            }
        }
    }

    /**
     * Keeps hasPermission as the inverse of the tip's visibility, so showing the tip also marks
     * the permission as missing.
     */
    private fun updateNoPermissionTip(isShow: Boolean){
        onNoPermissionTip(isShow)
        hasPermission = !isShow
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned root itself.
        binding = FragmentWifiinputHomeBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The receiver and the Wifi callback call into the binding, so they are removed here
        // together with the keyboard listener.
        unRegisterBroadcastReceiver()
        remoteWifiCallback()
        keyboardLayoutListener?.let { keyboardContainer?.viewTreeObserver?.removeOnGlobalLayoutListener(it) }
        keyboardLayoutListener = null
        keyboardContainer = null
    }

    override fun onResume() {
        super.onResume()
        // Refreshes SSID and password after returning from Wi-Fi, location or app settings.
        setSSID()
    }

    /**
     * Inner so it can call the fragment's methods; a null intent and other actions are ignored.
     */
    inner class MyReceiver : BroadcastReceiver(){
        override fun onReceive(context: Context, intent: Intent?) {
            if(intent != null){
                when(intent.action){
                    "android.net.conn.CONNECTIVITY_CHANGE"-> {
                        checkWifiNetworkStatus()
                    }
                    "android.location.PROVIDERS_CHANGED"->{
                        onGpsStatusChanged()
                    }
                    else ->{}
                }
            }
        }
    }
    /**
     * Sets title texts by mode: Matter and the default both put the title_des string in the first
     * title but use different description strings, and plug-and-play shows the skip button
     * unconditionally. The paused retry state then overrides the texts and shows the password
     * error. Finally it wires the buttons, input listeners and back handling.
     */
    fun initView() {
        if (activityViewModel.fullScreenStyle) {
            adaptForFullScreenStyle()
        }
        if (activityViewModel.isMatter) {
            binding.tvSkip.visibility = if (activityViewModel.isNeedSkip) View.VISIBLE else View.INVISIBLE
            binding.tvWifiTitle.text = getString(R.string.thing_activator_input_wifi_title_des)
            binding.tvWifiTitleDes.text = getString(R.string.ty_activator_input_wifi_title)
            binding.tvSkip.text = getString(R.string.thing_activator_skip_not_wifi_device)
        } else if (activityViewModel.isPlugPlay) {
            binding.tvSkip.visibility = View.VISIBLE
            binding.tvWifiTitle.text = getString(R.string.thing_activator_wifi_input_alert_title)
            binding.tvWifiTitleDes.text = getString(R.string.thing_activator_wifi_input_alert_desc)
        } else {
            binding.tvSkip.visibility = View.INVISIBLE
            binding.tvWifiTitle.text = getString(R.string.thing_activator_input_wifi_title_des)
            binding.tvWifiTitleDes.text = getString(R.string.thing_activator_input_wifi_title)
        }

        "activityViewModel.retryWifiSsid:${activityViewModel.retryWifiSsid}".logd()
        // Pre-fills the retry SSID; setSSID keeps it locked in this state, and mWifiCallback may
        // later clear the error tip.
        if (activityViewModel.isPauseState && !activityViewModel.retryWifiSsid.isNullOrEmpty()) {
            binding.chooseAndInputWifiView.ssid = activityViewModel.retryWifiSsid
            //显示错误 ui
            binding.chooseAndInputWifiView.setPwdTipError(getString(R.string.thing_activator_config_wifipwd_error_tip))

            if (!activityViewModel.isPlugPlay) {
                binding.tvWifiTitle.text = getString(R.string.thing_activator_passwd_wrong_input_title)
                binding.tvWifiTitleDes.text = getString(R.string.thing_activator_passwd_wrong_input_desc)
            } else {
                binding.tvWifiTitle.text = getString(R.string.thing_activator_wifi_input_alert_title)
                binding.tvWifiTitleDes.text = getString(R.string.thing_activator_wifi_input_alert_desc)
            }
        }

        binding.tvSkip.setOnClickListener(InputWifiHomeClickListener(this, 0))
        binding.tvConfirm.setOnClickListener(InputWifiHomeClickListener(this, 1))

        binding.chooseAndInputWifiView.setOnChangeWifiListener {
            if (activityViewModel.isMatter && activityViewModel.matterWifiList.isNotEmpty()) {
                // Matter devices with a non-empty Wi-Fi list navigate to their own list page;
                // otherwise the dynamic switch chooses the popup list or system settings.
                // isClickChangeWiFi is set after whichever branch ran.
                Navigation.findNavController(binding.chooseAndInputWifiView).navigate(R.id.action_go_matter_wifi_list, null)
            } else if(DynmicConfigManager.enableWifiListDialog()) { //判断是否使用 Wi-Fi 列表弹窗
                showWifiPopList()
            } else {
                Wifi.openWifiSetting()
            }
            isClickChangeWiFi = true
        }
        // ssid 监听
        binding.chooseAndInputWifiView.setOnSsidChangeListener {
            checkConfirmButton()
        }
        // password 监听
        binding.chooseAndInputWifiView.setOnPasswordChangeListener {
            checkConfirmButton()
        }


        binding.chooseAndInputWifiView.setOnClickPermissionListener {
            // Uses the default scene and limit, unlike the check made from initEvent.
            checkPermission()
        }

        // 处理系统返回逻辑
        initBackPressed()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initEvent runs last, so when checkPermission calls setSSID synchronously the toolbar,
        // texts and listeners are already in place.
        setupToolbar()
        initView()
        initEvent()
        "current page width = ${getScreenWidth(requireContext())},page height = ${getScreenHeight(requireContext())}".logi("InputWifiHomeFragment")
        "is pnp ${activityViewModel.isPlugPlay} ,${activityViewModel.isNeedSkip}".hkLogi()
    }

    companion object {
        @JvmStatic
        fun onSkipClick(fragment: InputWifiHomeFragment, view: View) = with(fragment) {
            // Does nothing when the fragment has no view; plug-and-play navigates to the BLE tip
            // page, and every other mode quits with SKIP.
            fragment.view?.let { rootView ->
                if (activityViewModel.isPlugPlay) {
                    Navigation.findNavController(rootView).navigate(R.id.action_ble_activator_tip, null)
                    return@let
                }
                "is click skip".hkLogi()
                ActivatorInputWifiManager.quit(requireActivity(), InputWifiClickTypeEnum.SKIP)
            }
        }

        @JvmStatic
        fun onConfirmButtonClick(fragment: InputWifiHomeFragment, view: View) = with(fragment) {
            // Static entry point for the confirm button; the view argument is not used.
            onConfirmClick()
        }

        @JvmStatic
        fun onToolbarBackClick(fragment: InputWifiHomeFragment, view: View) =
            ActivatorInputWifiManager.quit(fragment.requireActivity(), InputWifiClickTypeEnum.CANCEL)

        @JvmStatic
        fun onToolbarCloseClick(fragment: InputWifiHomeFragment, view: View) =
            ActivatorInputWifiManager.quit(fragment.requireActivity(), InputWifiClickTypeEnum.CANCEL)
    }
}
