/*
 * Builds and launches Android share intents for SMS, email, plain text, images, files and the
 * clipboard, plus Wx sharing through an AbsChinaShareService looked up from MicroContext's service
 * manager. The email app is chosen from the lowercased Build.BRAND, which selects one of three
 * package/activity arrays. Those arrays both target the send intent and answer getEmailPackage.
 * Activity-based methods wrap their intent in a chooser and start it with request code 1001, while
 * Context-based ones call startActivity. launchSharePlatform maps a ShareType to one of these
 * methods, and the companion's instance is the shared object that AbsShareManagerImpl delegates
 * to.
 */
package com.calverex.smart.sharemanager

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import com.calverex.commonFileProvider.ThingUniFileProvider
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.thirdparty.duck.ThirdPartyTool
import com.calverex.smart.api.MicroContext
import com.calverex.smart.share.api.AbsChinaShareService
import com.calverex.smart.sharemanager.api.AbsShareManager
import com.calverex.smart.sharemanager.constant.ShareType
import com.calverex.smart.utils.ToastUtil
import java.io.File
import java.net.URI
import java.util.Locale

class ShareManager : AbsShareManager() {
    private val TAG = "ShareManager"
    /**
     * Index 0 is the package, and indexes 1 and 2 are compose activities tried in that order.
     * Index 2 is used only when index 1 does not resolve.
     */
    private val MIUI_PHONE = arrayOf(
        "com.android.email",
        "com.kingsoft.mail.compose.ComposeActivity",
        "com.wps.multiwindow.main.HomeActivity"
    )
    /**
     * Package at index 0 and compose activity at index 1. Index 0 is also what getEmailPackage
     * returns for this brand.
     */
    private val SAMSUNG_PHONE = arrayOf(
        "com.samsung.android.email.provider",
        "com.samsung.android.email.composer.activity.MessageCompose"
    )
    /**
     * Fallback for every brand that matches neither check: package at index 0, compose activity at
     * index 1.
     */
    private val NARMAL_PHONE = arrayOf(
        "com.android.email",
        "com.android.email.activity.MessageCompose"
    )

    /**
     * The smsto: URI with no number opens the SMS app with an empty recipient, and sms_body
     * carries the text. A missing SMS handler is logged, not thrown.
     */
    override fun doShareBySms(context: Context, shareContent: String) {
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"))
        intent.putExtra("sms_body", shareContent)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            L.e(TAG, e.message)
        }
    }

    override fun doShareByEmail(context: Context, shareContent: String) {
        doShareBySystemDefault(context, shareContent, true)
    }

    override fun doShareBySystemDefault(context: Context, shareContent: String) {
        doShareBySystemDefault(context, shareContent, false)
    }

    /**
     * Shared by email sharing and system-default sharing. With emailOnly set, the intent is pinned
     * to a brand-specific compose activity. Any exception while choosing it is swallowed, leaving
     * the intent untargeted.
     */
    private fun doShareBySystemDefault(context: Context, shareContent: String, emailOnly: Boolean) {
        val email = Intent(Intent.ACTION_SEND)
        email.putExtra(Intent.EXTRA_EMAIL, "")
        email.putExtra(Intent.EXTRA_TEXT, shareContent)
        email.type = "text/plain"
        if (emailOnly) {
            try {
                // The brand is lowercased before the contains checks, so capitalisation of the
                // brand value does not change which branch is taken.
                val phone = Build.BRAND.lowercase(Locale.getDefault())
                if (phone.contains("samsung")) {
                    email.setClassName(SAMSUNG_PHONE[0], SAMSUNG_PHONE[1])
                } else if (phone.contains("xiaomi")) {
                    email.setClassName(MIUI_PHONE[0], MIUI_PHONE[1])
                    // A null result means no installed activity matches the index 1 class, so the
                    // index 2 activity is set instead. That second class is not checked again.
                    if (context.packageManager.resolveActivity(email, 0) == null) {
                        email.setClassName(MIUI_PHONE[0], MIUI_PHONE[2])
                    }
                } else {
                    email.setClassName(NARMAL_PHONE[0], NARMAL_PHONE[1])
                }
            } catch (e: Exception) {
            }
        }
        context.startActivity(Intent.createChooser(email, ""))
    }

    private fun getFileUri(context: Context, file: File?): Uri? {
        return if (file == null) {
            null
        } else {
            ThingUniFileProvider.getUriForFileWithDefaultAuthor(
                context,
                file
            )
        }
    }

    /**
     * Falls back to the brand-based package when none is given, and an empty name returns false.
     * getApplicationInfo throws NameNotFoundException for an unknown package, which becomes false.
     * GET_UNINSTALLED_PACKAGES also lets packages that were uninstalled but kept their data count
     * as present.
     */
    override fun checkEmailApkExist(emailPackageName: String?): Boolean {
        val packageName = emailPackageName ?: getEmailPackage()
        if (TextUtils.isEmpty(packageName)) {
            return false
        }
        try {
            MicroContext.getApplication().packageManager
                .getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES)
            return true
        } catch (e: PackageManager.NameNotFoundException) {
        }
        return false
    }

    override fun doShareByCopy(shareContent: String) {
        // Uses the application context, so copying needs no Activity. The clip has a null label,
        // and a toast confirms the copy.
        val cmb = MicroContext.getApplication()
            .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        cmb.setPrimaryClip(ClipData.newPlainText(null, shareContent))
        ToastUtil.showToast(MicroContext.getApplication(), R.string.thing_copied)
    }

    /**
     * 分享邮件
     */
    override fun doShareByEmail(
        context: Activity,
        shareTitle: String, shareContent: String?, emailUrl: String
    ) {
        // ACTION_SENDTO with a mailto: URI limits handlers to email apps. emailUrl is appended
        // after mailto: to form the recipient, and a null shareContent is sent as an empty body.
        val emailIntent = Intent(Intent.ACTION_SENDTO)
        emailIntent.setData(Uri.parse("mailto:$emailUrl"))
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, shareTitle)
        emailIntent.putExtra(Intent.EXTRA_TEXT, shareContent?:"")
        val email = Intent.createChooser(emailIntent, "email")
        // Request code 1001 is shared with the other Activity-based share methods, so a result
        // cannot tell which share started it.
        context.startActivityForResult(email, 1001)
    }

    override fun doShareByFile(context: Activity, filePath: String) {
        val file: File?
        file = try {
            File(URI(filePath))
        } catch (e: Exception) {
            e.printStackTrace()
            File(filePath)
        }
        var uri: Uri?
        try {
            uri = getFileUri(context, file)
        } catch (e: Exception) {
            uri = getFileUri(context, File(filePath.replace("file://", "")))
        }
        val type: String
        type = if (file.extension.endsWith("mp4") || file.extension.endsWith("mov")) {
            "video/*"
        } else {
            "*/*"
        }
        val mIntent = Intent(Intent.ACTION_SEND)
        mIntent.putExtra(Intent.EXTRA_STREAM, uri)
        mIntent.type = type
        // The read grant lets the receiving app open the provider URI. FLAG_ACTIVITY_NEW_TASK is
        // set on the inner intent, not on the chooser.
        mIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        mIntent.addCategory(Intent.CATEGORY_DEFAULT)
        val sendIntent = Intent.createChooser(mIntent, context.getString(R.string.action_more))
        context.startActivityForResult(sendIntent, 1001)
    }

    /**
     * Resolves imagePath in the same two steps as doShareByFile, but the type is fixed to
     * image/png whatever the file's real format.
     */
    override fun doShareByImage(context: Activity, imagePath: String) {
        val share = Intent(Intent.ACTION_SEND)
        var shareUrl: Uri
        val imageFile: File?
        imageFile = try {
            File(URI(imagePath))
        } catch (e: Exception) {
            e.printStackTrace()
            File(imagePath)
        }
        shareUrl = try {
            ThingUniFileProvider.getUriForFileWithDefaultAuthor(
                context,
                imageFile
            )
        } catch (e: Exception) {
            ThingUniFileProvider.getUriForFileWithDefaultAuthor(
                context,
                File(imagePath.replace("file://", ""))
            )
        }
        share.putExtra(Intent.EXTRA_STREAM, shareUrl)
        share.type = "image/png"
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        val intent = Intent.createChooser(share, context.getString(R.string.action_more))
        context.startActivityForResult(intent, 1001)
    }

    /**
     * phones is placed after smsto: as the recipient and is passed on without any check of its
     * format.
     */
    override fun doShareBySms(context: Context, shareContent: String, phones: String) {
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:$phones"))
        intent.putExtra("sms_body", shareContent) // 短信的内容文字
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            L.e(TAG, e.message)
        }
    }

    /**
     * Others 分享更多
     */
    override fun doShareByText(context: Activity, shareContent: String) {
        val textIntent = Intent(Intent.ACTION_SEND)
        textIntent.putExtra(Intent.EXTRA_TEXT, shareContent)
        textIntent.type = "text/plain"
        val intent = Intent.createChooser(textIntent, context.getString(R.string.action_more))
        context.startActivityForResult(intent, 1001)
    }

    /**
     * 分享微信好友
     */
    override fun doShareByWeChat(shareContent: String) {
        // The service manager's result is cast directly, so a missing or different service makes
        // the cast throw here.
        val wechatService: AbsChinaShareService = MicroContext.getServiceManager().findServiceByInterface(
            AbsChinaShareService::class.java.name) as AbsChinaShareService
        wechatService.shareTextByWx(shareContent)
    }

    override fun getEmailPackage(): String {
        // Uses the same lowercased brand test as doShareBySystemDefault, so checkEmailApkExist
        // checks the package that email sharing would target.
        var model = Build.BRAND
        model = model.lowercase(Locale.getDefault())
        return if (model.contains("samsung")) {
            SAMSUNG_PHONE[0]
        } else if (model.contains("xiaomi")) {
            MIUI_PHONE[0]
        } else {
            NARMAL_PHONE[0]
        }
    }

    override fun getWxAppId(): String? {
        // May return null, which initWxShare treats as no key being set.
        return ThirdPartyTool.getString("wxAppKey")
    }

    /**
     * 初始化微信分享
     */
    override fun initWxShare(wxAppKey: String?) {
        // An explicit key takes precedence over the stored one. With neither present, only an
        // error is logged and the service is not initialised.
        val wxAppId = wxAppKey ?: getWxAppId()
        if (wxAppId != null) {
            val wechatService: AbsChinaShareService =
                MicroContext.getServiceManager()
                    .findServiceByInterface(AbsChinaShareService::class.java.name) as AbsChinaShareService
            wechatService.wxShareInit(wxAppId, true)
        } else {
            L.e(TAG, "wxAppKey is null， Please add WeChat's AppKey")
        }
    }

    override fun isWxInstalled(): Boolean {
        val wechatService: AbsChinaShareService = MicroContext.getServiceManager()
            .findServiceByInterface(AbsChinaShareService::class.java.name) as AbsChinaShareService
        return wechatService.isWxInstalled()
    }

    /**
     * 选择分享途径
     */
    override fun launchSharePlatform(context: Activity, selectType: ShareType, shareContent: String) {
        // TYPE_SMS and TYPE_EMAIL call the Context overloads, so SMS goes out with no recipient
        // and email goes through the brand-targeted chooser. TYPE_IMAGE and TYPE_FILE treat
        // shareContent as a path, and unmatched types do nothing.
        when (selectType) {
            ShareType.TYPE_TEXT -> doShareByText(context, shareContent)
            ShareType.TYPE_SMS -> doShareBySms(context, shareContent)
            ShareType.TYPE_EMAIL -> doShareByEmail(context, shareContent)
            ShareType.TYPE_COPY -> doShareByCopy(shareContent)
            ShareType.TYPE_WX -> doShareByWeChat(shareContent)
            ShareType.TYPE_IMAGE -> doShareByImage(context, shareContent)
            ShareType.TYPE_MORE -> doShareBySystemDefault(context, shareContent)
            ShareType.TYPE_FILE -> doShareByFile(context, shareContent)
            else -> {}
        }
    }

    companion object {
        /**
         * Created once when the class loads. AbsShareManagerImpl routes every call here, and the
         * object keeps no state beyond its constant arrays.
         */
        val instance = ShareManager()
    }
}
