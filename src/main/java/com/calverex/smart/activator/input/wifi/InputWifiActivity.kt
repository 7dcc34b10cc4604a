/*
 * Hosts the Wi-Fi input flow. actionStart builds the launch intent. onCreate inflates the layout,
 * copies the InputWifiParams extra into the activity's InputWifiHomeViewModel, stretches the
 * window to full size anchored at the bottom, and then picks the navigation graph's start fragment
 * from those view-model fields. initBundle must run before initNavigation, because the
 * start-destination choice reads only values that initBundle fills. Back presses report
 * cancellation through ActivatorInputWifiManager, and location-related results that arrive without
 * data are dropped.
 */
package com.calverex.smart.activator.input.wifi

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.WindowManager
import androidx.activity.viewModels
import androidx.navigation.findNavController
import com.calverex.smart.activator.core.kit.constant.ConfigModeEnum
import com.calverex.smart.activator.input.wifi.bean.InputWifiParams
import com.calverex.smart.activator.input.wifi.databinding.ActivatorActivityInputWifiNewBinding
import com.calverex.smart.activator.input.wifi.inter.InputWifiClickTypeEnum
import com.calverex.smart.activator.input.wifi.viewmodel.InputWifiHomeViewModel
import com.calverex.smart.activator.ui.kit.utils.DynmicConfigManager
import com.calverex.smart.activator.ui.kit.utils.hkLogi
import com.calverex.smart.activator.ui.kit.utils.wifiutil.Wifi
import com.calverex.stencil.base.activity.BaseActivity
import com.calverex.stencil.utils.BaseActivityUtils

/**
 * this file is gateway into wifi input page
 */
class InputWifiActivity : BaseActivity() {

    /**
     * Assigned in onCreate before any other step reads it; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mBinding: ActivatorActivityInputWifiNewBinding
    /**
     * Scoped to this activity by viewModels(), so it survives configuration changes; initBundle
     * fills it before the navigation graph is built.
     */
    private val mInputWifiHomeViewModel: InputWifiHomeViewModel by viewModels()

    companion object {
        private const val TAG = "InputWifiActivity"

        // REQUEST_OPEN_APP_DETAIL and REQUEST_PERMISSION_LOCATION are checked in onActivityResult,
        // where their results with null data are dropped.
        const val REQUEST_OPEN_GPS = 4097
        const val REQUEST_PERMISSION_LOCATION = 4099
        const val REQUEST_OPEN_APP_DETAIL = 4098

        // Intent extra key under which actionStart stores its isNeedSkip flag.
        const val IS_NEED_SKIP = "is_need_skip"
        const val REQUESTCODE_WIFI_PWD = 604

        // The context must be an Activity because it is cast before starting, and any other
        // Context makes the cast throw ClassCastException. CLEAR_TOP together with SINGLE_TOP
        // brings an existing instance forward, clearing anything above it, instead of creating
        // another one.
        @JvmStatic
        fun actionStart(context: Context, isNeedSkip: Boolean = false, requestCode: Int = REQUESTCODE_WIFI_PWD) {
            val intent = Intent(context, InputWifiActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            intent.putExtra(IS_NEED_SKIP, isNeedSkip)
            BaseActivityUtils.startActivityForResult(
                context as Activity,
                intent,
                requestCode,
                3,
                false
            )
        }
    }

    override fun getPageName(): String {
        return TAG
    }

    /**
     * Skips the base system-bar colouring only on API level VANILLA_ICE_CREAM; every other level
     * keeps the base behaviour.
     */
    override fun initSystemBarColor() {
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            super.initSystemBarColor()
        }
    }

    /**
     * Order matters here. The binding must be set as content before findNavController can find the
     * nav host, and initBundle must fill the view model before initNavigation reads it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = ActivatorActivityInputWifiNewBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        initBundle()
        reSize()
        initNavigation()

    }


    /**
     * On API 26 the requested orientation is reset to unspecified and false is returned; on every
     * other level true is returned and orientation is left untouched here.
     */
    override fun isDefaultScreenOrientation(): Boolean {
        if (Build.VERSION.SDK_INT == 26) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            return false
        }
        return true
    }

    /**
     * Results for the app-detail and location-permission requests that arrive without data are
     * consumed here and never reach the base class. Every other result, including those two codes
     * with data, is passed to super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if ((requestCode == REQUEST_OPEN_APP_DETAIL ||
                    requestCode == REQUEST_PERMISSION_LOCATION)
            && data == null
        ) {
            return
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The base back handling runs first, then ActivatorInputWifiManager is told the page was left
     * with CANCEL.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        ActivatorInputWifiManager.quit(this, InputWifiClickTypeEnum.CANCEL)
    }

    private fun initBundle() {
        // The "wifiInfoParam" extra must be an InputWifiParams; a missing or differently typed
        // extra leaves the view-model fields at their defaults.
        intent.getSerializableExtra("wifiInfoParam").also {
            (it as? InputWifiParams)?.run params@{
                hkLogi("wifiInfoParam  $it")
                with(mInputWifiHomeViewModel) {
                    fullScreenStyle = applyFullScreenStyle
                    isMatter = this@params.isMatter
                    needSkip = this@params.showSkip
                    isPlugPlay = this@params.isPlugPlay
                    isPauseState = this@params.isPauseState
                    isGoSettingConnectWifi = this@params.isGoSettingConnectWifi
                    support5G = this@params.support5G
                    // Unlike the other fields, this flag comes from a separate intent extra and
                    // not from the InputWifiParams; it defaults to false when absent.
                    showWifiFreqList = intent.getBooleanExtra("showWifiFreq", false)
                    this.devId = this@params.devId
                    this.retryWifiSsid = this@params.retryWifiSSid
                    this.matterWifiList = this@params.matterWifiList
                    this.connectResult = this@params.connectResult
                    // A null list from the params becomes an empty list, so initNavigation can
                    // call isEmpty on it.
                    wifiList = this@params.wifiInfoList ?: emptyList()
                    openManualPage = this@params.openManualPage
                    configModeEnum = this@params.configModeEnum
                    forceSelectWifi = this@params.forceSelect
                }
            }
        }
    }

    /**
     * Example: with openManualPage false, isPauseState false, isMatter true, forceSelectWifi false
     * and a Matter list that contains the currently connected SSID, the home fragment is chosen;
     * if no entry matches the current SSID, the frequency list is used instead.
     */
    private fun initNavigation() {
        val navController = findNavController(R.id.nav_host_wifiinput_fragment)
        val inflater = navController.navInflater
        val graph = inflater.inflate(R.navigation.activator_wifi_input_navigation)
        if (mInputWifiHomeViewModel.openManualPage) {
            graph.setStartDestination(R.id.fragment_manual_input)
        } else {
            // In the pause state a non-empty wifiList always leads to the frequency list. With an
            // empty list, only plug-and-play without a retry SSID goes to the failure tip.
            if (mInputWifiHomeViewModel.isPauseState) {
                if (mInputWifiHomeViewModel.wifiList.isEmpty()) {
                    if (mInputWifiHomeViewModel.isPlugPlay && !mInputWifiHomeViewModel.retryWifiSsid.isNullOrEmpty()) {
                        graph.setStartDestination(R.id.fragment_wifiinput_home)
                    } else if (mInputWifiHomeViewModel.isPlugPlay) {
                        //一键配网未找到配网，直接进入配网失败页
                        graph.setStartDestination(R.id.fragment_wifilist_failure_tip)
                    } else {
                        graph.setStartDestination(R.id.fragment_wifiinput_home)
                    }
                } else {
                    graph.setStartDestination(R.id.fragment_wifi_freq_list)
                }
            } else {
                if (mInputWifiHomeViewModel.isMatter) {
                    if (mInputWifiHomeViewModel.matterWifiList.isNotEmpty()) {
                        val inputList = mInputWifiHomeViewModel.matterWifiList
                        if (mInputWifiHomeViewModel.forceSelectWifi) {
                            graph.setStartDestination(R.id.fragment_wifi_freq_list)
                        } else {
                            if (inputList.any { TextUtils.equals(it.ssid, Wifi.getCurrentSsid()) }) {
                                graph.setStartDestination(R.id.fragment_wifiinput_home)
                            } else {
                                graph.setStartDestination(R.id.fragment_wifi_freq_list)
                            }
                        }
                    } else {
                        graph.setStartDestination(R.id.fragment_wifiinput_home)
                    }
                } else {
                    // Non-Matter flows open the frequency list only in AP config mode; any other
                    // mode opens the home fragment.
                    if (mInputWifiHomeViewModel.configModeEnum == ConfigModeEnum.AP) {
                        graph.setStartDestination(R.id.fragment_wifi_freq_list)
                    } else {
                        graph.setStartDestination(R.id.fragment_wifiinput_home)
                    }
                }
            }
        }
        // Applied last, so when 5G is enabled in the dynamic config and showWifiFreq was
        // requested, the frequency list overrides every branch above, the manual page included.
        if (DynmicConfigManager.enable5GWifiBand() && mInputWifiHomeViewModel.showWifiFreqList) {
            graph.setStartDestination(R.id.fragment_wifi_freq_list)
        }
        // The intent extras are handed to the start destination as its arguments.
        navController.setGraph(graph, intent.extras)
    }

    /**
     * Clears the decor padding so the full-size, bottom-anchored window has no inset around the
     * content.
     */
    private fun reSize() {
        window.decorView.setPadding(0, 0, 0, 0)
        val lp: WindowManager.LayoutParams = window.attributes
        //宽高设置覆盖全屏
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.MATCH_PARENT
        //贴底部
        lp.gravity = Gravity.BOTTOM
        window.attributes = lp
    }
}
