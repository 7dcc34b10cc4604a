/*
 * Hosts a scanning screen whose camera preview, decoding, flash and scan-type handling come from
 * subclasses. onCreate keeps the screen on, inflates the layout, sets up edge-to-edge insets,
 * binds views, creates the BeepManager and asks for camera permission; a grant leads to
 * resumePreview, a denial to a bottom panel pointing at app settings. Subclasses push their views
 * in through addPreviewView and addFinderView and report decoded text through dealDecodeMsg, which
 * beeps and forwards it to resultListener. Album picks go through AlbumContact into decodePic.
 */
package com.calverex.smart.multimedia.qrcode.api.base

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.activity.PlatformApiHelper
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.multimedia.qrcode.R
import com.calverex.smart.multimedia.qrcode.ScanQRCodeManager
import com.calverex.smart.multimedia.qrcode.ScanQRCodeOptions
import com.calverex.smart.multimedia.qrcode.api.AlbumContact
import com.calverex.smart.multimedia.qrcode.api.ScanResultListener
import com.calverex.smart.multimedia.qrcode.api.ScanType
import com.calverex.smart.multimedia.qrcode.api.view.ActionItemContainer
import com.calverex.smart.widget.ThingImageView
import com.calverex.smart.widget.ThingTextView
import com.calverex.smart.widget.common.button.ThingCommonButton
import com.calverex.stencil.base.activity.BaseActivity

abstract class BaseCaptureActivity : BaseActivity() {

    /**
     * Before initView runs scanTipView is null, so a value set then is only stored; nothing later
     * applies the stored value to the view.
     */
    open var tipViewVisibility = true
        set(value) {
            field = value
            scanTipView?.visibility = if (value) View.VISIBLE else View.GONE
        }

    private val TAG = "BaseCaptureActivity"

    private var beepManager: BeepManager? = null

    private var inactivityTimer: InactivityTimer? = null

    /**
     * Recomputed from the device's camera-flash hardware feature on each resumePreview that has
     * camera permission; false until then.
     */
    open var isFeatureCameraFlash = false
    private var requestTime = 0L

    var resultListener: ScanResultListener? = null

    var options: ScanQRCodeOptions? = null

    private var mBackView: ThingImageView? = null

    /**
     * The lateinit views here are assigned in initView; reading them before onCreate reaches
     * initView throws UninitializedPropertyAccessException.
     */
    private lateinit var previewLayout: FrameLayout

    private lateinit var viewfinderLayout: FrameLayout

    private var scanTipView: ThingTextView? = null

    private lateinit var actionContainer: ActionItemContainer

    // 保存自定义padding值的成员变量
    private var originalPermissionBottomPadding: Int = 0
    /**
     * Bottom paddings from the layout, captured once in setupEdgeToEdge; applyWindowInsets adds
     * the inset to these, not to the current padding, so repeated dispatches do not stack (24 + 48
     * gives 72 every time, not 72 then 120).
     */
    private var originalActionContainerPadding: Int = 0

    private fun checkFlashPermission() {
        isFeatureCameraFlash = packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)
    }

    /**
     * 根据发起权限请求到收到结果的时间间隔，判断权限是否未弹窗询问就被拒绝
     * @return 间隔小于700毫秒时返回true
     */
    private fun denyWithoutAsk(): Boolean {
        val interval = System.currentTimeMillis() - requestTime
        return (interval < 700).apply {
            L.d(TAG, "deny permission interval:$interval result:$this")
        }
    }

    /**
     * 隐藏权限申请提示
     */
    private fun dismissPermissionTipShow() {
        findViewById<LinearLayout>(R.id.ll_permission_request).visibility = View.GONE
    }

    private fun initView() {
        mBackView = findViewById<ThingImageView>(R.id.iv_back)?.apply {
            setOnClickListener { finish() }
        }
        previewLayout = findViewById<FrameLayout>(R.id.preview_layout)
        viewfinderLayout = findViewById<FrameLayout>(R.id.viewfinder_layout)
        scanTipView = findViewById<ThingTextView>(R.id.tv_tip)
        actionContainer = findViewById<ActionItemContainer>(R.id.action_container)
        // Tapping the tip opens the scan help page built from the router scheme, "://" and the
        // scan_help_url string resource.
        scanTipView?.setOnClickListener {
            val scanHelpUrl = UrlRouter.getScheme() + "://" + getString(R.string.scan_help_url)
            L.i(TAG, "click scan tip ,scanHelpUrl = $scanHelpUrl")
            UrlRouter.execute(this, scanHelpUrl)
        }
        findViewById<LinearLayout>(R.id.ll_manual_add).setOnClickListener {
            L.i(TAG, "click manual add")
            UrlRouter.execute(UrlRouter.makeBuilder(this, "config_device"))
            finishActivity()
        }
    }

    /**
     * Restricts the picker to images; the chosen URI arrives in choosePicLauncher's callback.
     */
    private fun openAlbum() {
        choosePicLauncher.launch("image/*")
    }

    /**
     * Lets content draw behind transparent status and navigation bars and instead pads the bottom
     * panels and the finder container by the bar sizes. It looks up views, so it must follow
     * setContentView.
     */
    private fun setupEdgeToEdge() {
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.statusBarColor = Color.TRANSPARENT
        WindowCompat.setDecorFitsSystemWindows(window, false)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            PlatformApiHelper.setCutoutModeShortEdges(window.attributes)
        }

        val rlPermissionBottom = findViewById<RelativeLayout>(
            R.id.rl_permission_bottom
        )
        val actionContainer = findViewById<View>(
            R.id.action_container
        )

        //获取功能容器的初始padding值
        val decorView = window.decorView

        // Read before the insets listener exists, so each baseline is the layout's own padding and
        // never includes an inset.
        originalPermissionBottomPadding = rlPermissionBottom.paddingBottom
        originalActionContainerPadding = actionContainer.paddingBottom

        ViewCompat.setOnApplyWindowInsetsListener(decorView) { _, windowInsets ->
            applyWindowInsets(
                this,
                rlPermissionBottom,
                actionContainer,
                windowInsets
            )
        }
        // Bars hidden by the system reappear temporarily on swipe; both appearance flags set to
        // false give light-coloured bar icons.
        WindowInsetsControllerCompat(window, decorView).apply {
            systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            isAppearanceLightStatusBars = false
            isAppearanceLightNavigationBars = false
        }
    }

    /**
     * Replaces the permission tip with the bottom panel: close ends the screen, and the button
     * opens this app's system details page in a new task and then ends the screen as well.
     */
    private fun showPermissionDialog() {
        dismissPermissionTipShow()
        findViewById<RelativeLayout>(R.id.rl_permission_bottom).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_right_close).setOnClickListener {
            finish()
        }
        findViewById<ThingCommonButton>(R.id.btn_next).setOnClickListener {
            val intent = Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
            intent.data = Uri.fromParts("package", packageName, null);
            startActivity(intent)
            finish()
        }
    }

    override fun getPageName() = TAG

    /**
     * Left empty; bar colors and icon appearance are set in setupEdgeToEdge.
     */
    override fun initSystemBarColor() {
        return
    }

    override fun needLogin(): Boolean {
        return false
    }

    abstract fun setScanType(type: ScanType)

    /**
     * Runs from onResume and after a granted camera request; without camera permission it does
     * nothing, so prefs and the flash flag are only refreshed once access exists.
     */
    open fun resumePreview() {
        if (checkPermission(Manifest.permission.CAMERA)) {
            beepManager?.updatePrefs()
            inactivityTimer?.onResume()
            checkFlashPermission()
        }
    }

    abstract fun restartScan()

    abstract fun switchFlashLight()

    abstract fun getFlashLightState(): Boolean

    /**
     * The beep comes first and happens even when no listener is set; the listener also receives
     * this activity along with the text.
     */
    fun dealDecodeMsg(rawResultText: String?) {
        beepManager?.playBeepSoundAndVibrate()
        L.i(TAG, "dealDecodeMsg: $rawResultText, resultListener: $resultListener")
        resultListener?.dealDecodeMsg(this, rawResultText)
    }

    abstract fun decodePic(uri: Uri)

    /**
     * Order matters: setContentView precedes setupEdgeToEdge and initView, which find views in
     * that layout, and the permission request comes last, once the tip and panel views are bound.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        setContentView(R.layout.activity_base_capture)
        setupEdgeToEdge()
        initView()
        ScanQRCodeManager.onCreate(this)
        beepManager = BeepManager(this)
        requestCameraPermission()
        L.i(TAG, "onCreate:$this savedInstanceState:$savedInstanceState")
    }

    override fun onResume() {
        super.onResume()
        resumePreview()
    }

    override fun finish() {
        L.i(TAG, "finish:$this")
        super.finish()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        L.i(TAG, "onSaveInstanceState:$outState")
        super.onSaveInstanceState(outState)
        ScanQRCodeManager.onSaveInstanceState(this)
    }

    override fun onDestroy() {
        L.i(TAG, "onDestroy:$this")
        inactivityTimer?.shutdown()
        resultListener = null
        super.onDestroy()
    }

    fun checkPermission(permission: String): Boolean {
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Must run after onCreate because it touches actionContainer. Null options only store null;
     * null actionItems leave the container untouched, null or empty tips keep the layout's text,
     * and setScanType receives supportType whenever options is non-null.
     */
    internal fun setScanOptions(options: ScanQRCodeOptions?) {
        this.options = options
        options?.apply {
            actionItems?.also {
                actionContainer.bindActions(displayActionTitle ,it)
            }
            if (!tips.isNullOrEmpty()) {
                scanTipView?.text = tips
            }
            setScanType(supportType)
        }
    }

    fun getScanOptions(): ScanQRCodeOptions? = options

    /**
     * Null is ignored; each call adds another full-size child above earlier ones, as addFinderView
     * does for the finder layout.
     */
    fun addPreviewView(preview: View?) {
        preview?.also {
            val params = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            previewLayout.addView(preview, params)
        }
    }

    fun addFinderView(finder: View?) {
        finder?.also {
            val params = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            viewfinderLayout.addView(finder, params)
        }
    }

    fun choosePic() {
        openAlbum()
    }

    /**
     * With camera permission already granted it just hides the tip; otherwise the outcome of the
     * request arrives in cameraPermissionLauncher.
     */
    fun requestCameraPermission() {
        if (!checkPermission(Manifest.permission.CAMERA)) {
            requestTime = System.currentTimeMillis()
            cameraPermissionLauncher.launch(Manifest.permission.CAMERA)
        } else {
            dismissPermissionTipShow()
        }
    }

    /**
     * Registered as a property initializer, i.e. during construction, which
     * registerForActivityResult needs before the activity is started. Either outcome hides the tip
     * first; a grant resumes the preview, a denial shows the settings panel.
     */
    private val cameraPermissionLauncher: ActivityResultLauncher<String>
        = registerForActivityResult(ActivityResultContracts.RequestPermission()) { result ->
        dismissPermissionTipShow()
        if (result) {
            resumePreview()
        } else {
            showPermissionDialog()
        }
    }

    private val choosePicLauncher: ActivityResultLauncher<String?> =
        registerForActivityResult(AlbumContact()) {
            // A cancelled pick or a result without data gives null and is ignored.
            if (it != null) {
                decodePic(it)
            }
        }

    companion object {
        /**
         * 底部容器
         *
         * 权限提示弹窗视图：底部间距保存；
         * action操作按钮:底部间距保存；
         */
        private fun applyWindowInsets(
            baseCaptureActivity: BaseCaptureActivity,
            rlPermissionBottom: RelativeLayout,
            actionContainer: View,
            windowInsets: WindowInsetsCompat
        ): WindowInsetsCompat {
            // Status and navigation bar insets are merged: the top pads the finder container, the
            // bottom is added to each bottom baseline. With a 48 px navigation bar and a 16 px
            // baseline the action container gets 64 px.
            val inset: Insets = windowInsets.getInsets(
                WindowInsetsCompat.Type.statusBars() or WindowInsetsCompat.Type.navigationBars()
            )

            // Sets left, right and bottom to zero, replacing any layout padding on that container.
            val findViewById = baseCaptureActivity.findViewById<View>(R.id.viewfinder_container_ll)
            findViewById.setPadding(0, inset.top, 0, 0)
            // 获取原始的 padding 值
            val originalPaddingLeft = actionContainer.paddingLeft
            val originalPaddingTop = actionContainer.paddingTop
            val originalPaddingRight = actionContainer.paddingRight
            // 在现有padding基础上增加系统导航栏高度
            val newPaddingBottom = baseCaptureActivity.originalActionContainerPadding + inset.bottom
            actionContainer.setPadding(
                originalPaddingLeft,
                originalPaddingTop,
                originalPaddingRight,
                newPaddingBottom
            )
            // 应用新的padding：包含原有padding + 系统导航栏高度
            rlPermissionBottom.setPadding(
                rlPermissionBottom.paddingLeft,
                rlPermissionBottom.paddingTop,
                rlPermissionBottom.paddingRight,
                baseCaptureActivity.originalPermissionBottomPadding + inset.bottom
            )
            // Consumed insets are not dispatched further, so child views do not apply them on top
            // of this padding.
            return WindowInsetsCompat.CONSUMED
        }
    }

}
