package com.calverex.smart.login_finger_login_api.plugin

import android.annotation.SuppressLint
import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import com.calverex.smart.android.user.bean.User
import com.calverex.smart.login_finger_login_api.bean.FingerUser

interface IFingerPlugin {

    /**
     * 是否支持指纹
     *
     * @return
     */
    fun isSupportFinger(): Boolean

    /**
     * 应用内是否显示指纹登录入口
     *
     * @return
     */
    fun isShowFingerSwitch(): Boolean

    /**
     * 是否是NG包
     *
     * @return
     */
    fun isNgConfigFingerLogin(): Boolean


    /**
     * 硬件是否支持指纹功能
     *
     * @return
     */
    fun isHardwareSupportFinger(): Boolean

    /**
     * 是否没有指纹信息
     *
     * @return
     */
    fun isNoFingerInfo(): Boolean

    /**
     * 指纹数据是否改变
     *
     * @return
     */
    fun isFingerChanged(): Boolean

    /**
     * 指定用户的指纹数据是否改变
     *
     * @param uid
     */
    fun isFingerChanged(uid: String): Boolean

    /**
     * 是否开启指纹登录
     *
     * @param uid
     * @return
     */
    fun isFingerOpened(uid: String): Boolean

    /**
     * 指纹登录成功
     *
     * @param user
     */
    fun fingerLoginSuccess(user: User, activity: Activity)

    /**
     * 获取指纹Switch文案
     *
     * @return
     */
    fun getFingerSwitchText(): String

    /**
     * 获取指纹Switch标题
     *
     * @return
     */
    fun getFingerSwitchTitle(): String

    /**
     * 保存最后一次登陆的用户信息
     *
     * @param user
     */
    fun saveLastLoginAccount(user: User?)

    /**
     * Overload of saveLastLoginAccount that takes the user already as a string. Unlike the User?
     * variant, it accepts no null.
     */
    fun saveLastLoginAccount(userString: String)

    /**
     * 获取上次指纹登录用户信息
     *
     * @return
     */
    fun getLastLoginAccount(): FingerUser?

    /**
     * 清除最后一次登陆的用户信息
     *
     */
    fun clearLastLoginAccount()


    /**
     * 存储上次开启指纹的用户的uid
     *
     * @param uid
     */
    fun saveLastOpenAccountUid(uid: String)

    /**
     * 获取上次开启指纹的用户的uid
     *
     * @return
     */
    fun getLastOpenAccountUid(): String

    /**
     * 关闭指纹
     *
     * @param uid
     */
    fun closeFinger(uid: String)
    /**
     * 关闭指纹
     *
     */
    fun closeFinger()

    /**
     * 关闭指纹弹窗
     *
     */
    fun showCloseFingerAttentionDialog(activity: Activity, listener: OnChangeListener? = null)

    /**
     * 前往指纹页
     *
     * @param activity
     */
    fun goToFingerPrintActivity(activity: Activity)

    /**
     * 前往登录页
     *
     * @param activity
     */
    fun goToLoginActivity(activity: Activity)

    /**
     * 退出
     *
     * @param goLogin
     */
    fun exit(activity: Activity,goLogin: Boolean = false)

    /**
     * show ui
     *
     */
    fun showFingerInfoChangedDialog(activity: Activity)

    /**
     * show ui
     *
     * @param listener
     */
    fun showEnterFingerAttentionDialog(
        activity: AppCompatActivity,
        listener: OnChangeListener? = null
    )

    /**
     * Suppresses the JavaChineseString lint check for this declaration only. No other member
     * carries this suppression.
     */
    @SuppressLint("JavaChineseString")
    fun showCloudFingerOvertimeDialog(activity: Activity)

    /**
     * Takes a plain Activity, unlike showEnterFingerAttentionDialog, which needs an
     * AppCompatActivity.
     */
    fun showNoFingerDataDialog(activity: Activity)

    /**
     * @param activity
     * @return 返回标记是否由启动app跳转到指纹
     */
    fun fingerLoginCheck(activity: Activity): Boolean

    /**
     * 是否是指纹验证成功
     *
     * @param requestCode
     * @param resultCode
     * @return
     */
    fun isFingerLoginSuccess(requestCode: Int, resultCode: Int): Boolean

    /**
     * 返回到前台的时候判断是否需要弹出指纹页面
     *
     * @param activity
     */
    fun backToForegroundCheck(activity: Activity)

    /**
     * 检查是否已经登录
     *
     * @return
     */
    fun checkIsLogin(): Boolean

    /**
     * 保存加密账号
     *
     * @param user
     */
    fun saveEncryptUserName(user: User)

    /**
     * 获取加密账号
     *
     * @return
     */
    fun getEncryptUserName(): String

    /**
     * 保存非加密账号
     *
     */
    fun saveAccountUserName()

    /**
     * 获取非加密账号
     *
     * @return
     */
    fun getAccountUserName(): String

    /**
     * 清除非加密账号
     *
     */
    fun clearAccountUserName()

}
