/*
 * Declares role queries and a permission gate: permissionAllInOne takes one callback per role
 * kind, and its default callbacks for restricted admin, custom and normal members post the
 * matching dialog through ThreadEnv.ui(). adminCheck and adminWithRestrictionCheck differ only in
 * the restricted-admin callback.
 */
package com.calverex.smart.commonbiz.api.family

import android.content.Context
import com.calverex.smart.asynclib.schedulers.ThreadEnv
import com.calverex.smart.common.ktx.resolveActivity

interface IRoleManager : IRoleDialogMaker {

    /**
     * 是否为普通成员
     */
    fun isNormalMember(): Boolean

    /**
     * 是否是自定义权限成员
     */
    fun isCustomRole(): Boolean


    /**
     * 是否为管理员
     */
    fun isAtLeastAdmin(): Boolean

    /**
     * 判断是否是受限制权限管理员
     */
    fun isAdminRestricted(): Boolean

    /**
     * 获取当前关系的角色
     */
    fun getRole(): Int

    /**
     * 管理员权限判断，受限制管理员也继续执行后续操作
     */
    fun adminCheck(context: Context, callback: () -> Unit) {
        // Passing callback as the restricted branch too makes that branch run callback instead of
        // the default dialog.
        this.permissionAllInOne(context, adminCallback = callback, adminRestrictedCallback = { callback() })
    }

    /**
     * 管理员权限判断，受限制管理员禁止执行后续操作
     */
    fun adminWithRestrictionCheck(context: Context, callback: () -> Unit) {
        this.permissionAllInOne(context, adminCallback = callback)
    }

    /**
     * 权限管控，多种角色处理入口
     */
    fun permissionAllInOne(
        context: Context,
        adminCallback: () -> Unit,
        adminRestrictedCallback: () -> Unit = {
            ThreadEnv.ui().execute {
                // No dialog is shown when resolveActivity yields null.
                context.resolveActivity()?.let { showAdminRestrictedDialog(it) }
            }
        },
        customCallback: () -> Unit = {
            ThreadEnv.ui().execute {
                context.resolveActivity()?.let { showUnAuthorizedDialog(it) }
            }
        },
        normalCallback: () -> Unit = {
            ThreadEnv.ui().execute {
                context.resolveActivity()?.let { showNoPermissionDialog(it) }
            }
        }
    )
}
