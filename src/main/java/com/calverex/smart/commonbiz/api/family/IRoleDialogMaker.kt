/*
 * Declares three role-restriction dialogs, each shown on a given Activity with an optional
 * confirmation callback that defaults to null.
 */
package com.calverex.smart.commonbiz.api.family

import android.app.Activity

interface IRoleDialogMaker {

    /**
     * 展示管理员受到限制权限弹窗
     */
    fun showAdminRestrictedDialog(activity: Activity, confirmCallback: (() -> Unit)? = null)

    /**
     * 展示未授权弹窗
     */
    fun showUnAuthorizedDialog(activity: Activity, confirmCallback: (() -> Unit)? = null)

    /**
     * 展示无权限管理家庭弹窗
     */
    fun showNoPermissionDialog(activity: Activity, confirmCallback: (() -> Unit)? = null)

}
