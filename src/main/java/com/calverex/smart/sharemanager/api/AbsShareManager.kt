/*
 * Declares, as an abstract MicroService, the sharing operations a concrete share manager must
 * provide: email, text, image, file, SMS, system default, WeChat and clipboard. Routes that open
 * another app take a Context or Activity.
 */
package com.calverex.smart.sharemanager.api

import android.app.Activity
import android.content.Context

import com.calverex.smart.api.service.MicroService
import com.calverex.smart.sharemanager.constant.ShareType

abstract class AbsShareManager : MicroService() {
    /**
     * Overrides inherit this null default and cannot declare their own, so a call with no argument
     * always passes null.
     */
    abstract fun checkEmailApkExist(emailPackageName: String? = null): Boolean

    abstract fun getEmailPackage(): String

    abstract fun doShareByEmail(context: Context, shareContent: String)

    abstract fun doShareByEmail(
        context: Activity,
        shareTitle: String,
        shareContent: String?,
        emailUrl: String
    )

    abstract fun doShareByText(context: Activity, shareContent: String)

    abstract fun doShareByImage(context: Activity, imagePath: String)

    abstract fun doShareByFile(context: Activity, filePath: String)

    abstract fun doShareBySms(context: Context, shareContent: String)

    abstract fun doShareBySms(context: Context, shareContent: String, phones: String)

    abstract fun doShareBySystemDefault(context: Context, shareContent: String)

    /**
     * Overrides inherit this null default for appId. The implementation decides what a null id
     * means.
     */
    abstract fun initWxShare(appId: String? = null)

    abstract fun getWxAppId(): String?

    abstract fun isWxInstalled(): Boolean

    abstract fun doShareByWeChat(shareContent: String)

    abstract fun doShareByCopy(shareContent: String)

    /**
     * The subclass maps each ShareType to one of the routes above.
     */
    abstract fun launchSharePlatform(
        context: Activity, selectType: ShareType,
        shareContent: String
    )
}
