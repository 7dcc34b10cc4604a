/*
 * Keeps a call phone number in PreferencesUtil and resolves phone numbers to contact display names
 * through the contacts PhoneLookup provider. getPhoneName queries only when READ_CONTACTS is
 * granted, and falls back to the number itself when permission is missing or no name is found.
 */
package com.calverex.smart.messagepush.utils

import android.Manifest
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.ContactsContract
import android.text.TextUtils
import androidx.core.content.ContextCompat
import com.calverex.smart.android.base.utils.PreferencesUtil
import com.calverex.smart.api.MicroContext

internal object PhoneUtils {
    val telePhone: String
        get() = PreferencesUtil.getString("call_phone_number", "")

    /**
     * 是否具有读取通讯录权限
     */
    fun isPermissionCheckContract(): Int {
        // Returns the raw permission result, which callers compare with PERMISSION_GRANTED rather
        // than treating it as a boolean.
        return ContextCompat.checkSelfPermission(
            MicroContext.getApplication().applicationContext,
            Manifest.permission.READ_CONTACTS
        )
    }

    fun saveTelePhone(phoneNumber: String?) {
        PreferencesUtil.set("call_phone_number", phoneNumber)
    }

    fun isTelephonySupport(): Boolean? {
        return PermissionsUtils.isPermissionExist(Manifest.permission.READ_PHONE_STATE)
    }

    private fun getContactNameFromPhoneBook(phoneNum: String?): String? {
        return if (TextUtils.isEmpty(phoneNum)) {
            null
        } else {
            // Starts as the number itself, so a lookup with no match returns the number unchanged.
            var contactName = phoneNum
            val projection = arrayOf("display_name", "number")
            val uri =
                Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNum as String?))
            val context = MicroContext.getApplication().applicationContext
            val contentResolver = context?.contentResolver
            val cursor = contentResolver?.query(uri, projection, null, null as Array<String?>?, null)
            // Only the first matching contact's display name is used.
            if (cursor!!.moveToFirst()) {
                val index = cursor.getColumnIndexOrThrow("display_name")
                contactName = cursor.getString(index)
            }
            cursor.close()
            contactName
        }
    }

    fun getPhoneName(phoneNumber: String?): String? {
        // On success the lookup runs twice: once to test for an empty name and once to return it.
        return if (isPermissionCheckContract() == PackageManager.PERMISSION_GRANTED && !TextUtils.isEmpty(
                getContactNameFromPhoneBook(phoneNumber)
            )
        ) {
            getContactNameFromPhoneBook(phoneNumber)
        } else {
            phoneNumber
        }
    }
}
