/*
 * Resolves a phone number to a contact display name through the contacts provider, guarded by a
 * READ_CONTACTS check, and exposes the permission helpers used by the phone service.
 */
package com.calverex.smart.outdoor.map.ui.outdoor.util

import android.Manifest
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import android.provider.ContactsContract
import android.text.TextUtils
import androidx.core.content.ContextCompat
import com.calverex.smart.api.MicroContext

object PhoneUtils {
    /**
     * Returns null for a null or empty number; otherwise returns the display name of the first
     * PhoneLookup row, or the number itself when no row matches.
     */
    private fun getContactNameFromPhoneBook(phoneNum: String?): String? {
        var name: String? = phoneNum
        if (TextUtils.isEmpty(phoneNum)) {
            return null
        }
        val projection = arrayOf(ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.PhoneLookup.NUMBER)
        val uri = Uri.withAppendedPath( ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNum))
        val cursor: Cursor? = MicroContext.getApplication().getApplicationContext()?.contentResolver?.query(uri, projection, null, null, null)?:null
        if (cursor !!.moveToFirst()) {
            name = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.PhoneLookup.DISPLAY_NAME))
        }
        cursor.close()
        return name
    }

    fun getPhoneName(phoneNumber: String?): String? {
        var phoneContract = phoneNumber
        // Because the lookup falls back to the number, this branch replaces it only with a
        // non-empty result; the lookup then runs a second time to take that value.
        if (isPermissionCheckContract() == PackageManager.PERMISSION_GRANTED && !TextUtils.isEmpty(getContactNameFromPhoneBook(phoneNumber))) {
            phoneContract = getContactNameFromPhoneBook(phoneNumber)
        }
        return phoneContract
    }

    fun isPermissionCheckContract(): Int {
        return ContextCompat.checkSelfPermission(MicroContext.getApplication().getApplicationContext(), Manifest.permission.READ_CONTACTS)
    }

    fun isTelephonySupport(): Boolean? {
        return PermissionsUtils.isPermissionExist(Manifest.permission.READ_PHONE_STATE)
    }
}
