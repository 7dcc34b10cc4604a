/*
 * Registers an AbsShareManager implementation under the interface name given in @ThingService and
 * forwards every call unchanged to the shared ShareManager.instance. It holds no state of its own,
 * and arguments and return values pass straight through. All sharing behaviour lives in
 * ShareManager, including the brand-based choice of email app and the Wx service lookup.
 */
package com.calverex.smart.sharemanager

import android.app.Activity
import android.content.Context
import com.calverex.smart.sharemanager.api.AbsShareManager
import com.calverex.smart.sharemanager.constant.ShareType
import com.calverex.smart.thingmodule_annotation.ThingService

/**
 * @see [ShareManager]
 */
@ThingService("com.calverex.smart.sharemanager.api.AbsShareManager")
class AbsShareManagerImpl : AbsShareManager() {
    override fun doShareByEmail(context: Context, shareContent: String) {
        ShareManager.instance.doShareByEmail(context, shareContent)
    }

    override fun doShareBySms(context: Context, shareContent: String) {
        ShareManager.instance.doShareBySms(context, shareContent)
    }

    /**
     * When the package name is null, ShareManager falls back to the brand-based default from
     * getEmailPackage.
     */
    override fun checkEmailApkExist(emailPackageName: String?): Boolean {
        return ShareManager.instance.checkEmailApkExist(emailPackageName)
    }

    override fun doShareByCopy(shareContent: String) {
        ShareManager.instance.doShareByCopy(shareContent)
    }

    /**
     * ShareManager starts this overload with request code 1001, so any result arrives in the given
     * Activity's onActivityResult.
     */
    override fun doShareByEmail(
        context: Activity,
        shareTitle: String,
        shareContent: String?,
        emailUrl: String
    ) {
        ShareManager.instance.doShareByEmail(context, shareTitle, shareContent, emailUrl)
    }

    override fun doShareByFile(context: Activity, filePath: String) {
        ShareManager.instance.doShareByFile(context, filePath)
    }

    override fun doShareByImage(context: Activity, imagePath: String) {
        ShareManager.instance.doShareByImage(context, imagePath)
    }

    override fun doShareBySms(context: Context, shareContent: String, phones: String) {
        ShareManager.instance.doShareBySms(context, shareContent, phones)
    }

    override fun doShareBySystemDefault(context: Context, shareContent: String) {
        ShareManager.instance.doShareBySystemDefault(context, shareContent)
    }

    override fun doShareByText(context: Activity, shareContent: String) {
        ShareManager.instance.doShareByText(context, shareContent)
    }

    override fun doShareByWeChat(shareContent: String) {
        ShareManager.instance.doShareByWeChat(shareContent)
    }

    override fun getEmailPackage(): String {
        return ShareManager.instance.getEmailPackage()
    }

    override fun getWxAppId(): String? {
        return ShareManager.instance.getWxAppId()
    }

    /**
     * When appId is null, ShareManager uses the stored wxAppKey value; if that is also missing, it
     * only logs an error.
     */
    override fun initWxShare(appId: String?) {
        ShareManager.instance.initWxShare(appId)
    }

    override fun isWxInstalled(): Boolean {
        return ShareManager.instance.isWxInstalled()
    }

    /**
     * selectType decides which doShareBy method ShareManager runs. For TYPE_IMAGE and TYPE_FILE,
     * shareContent is read as a file path, not as text.
     */
    override fun launchSharePlatform(
        context: Activity,
        selectType: ShareType,
        shareContent: String
    ) {
        ShareManager.instance.launchSharePlatform(context, selectType, shareContent)
    }
}
