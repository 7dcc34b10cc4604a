/*
 * Reports the device's NFC state through the default NfcAdapter and can open the system NFC
 * settings screen. Each check fetches the adapter again instead of caching it, and a null adapter
 * means the device has no NFC. getNfcStatus combines the permission, support and enabled checks
 * into one NfcStatus, testing permission first.
 */
package com.calverex.smart.sdk.nfclib_api.utils

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.nfc.NfcAdapter
import android.provider.Settings
import androidx.annotation.Keep
import androidx.core.content.ContextCompat

/**
 * Utility class for checking NFC status
 */
@Keep
object NfcCheckUtils {

    /**
     * Check if the device supports NFC
     */
    fun isNfcSupported(context: Context): Boolean {
        return NfcAdapter.getDefaultAdapter(context) != null
    }

    /**
     * Check if NFC is enabled
     */
    fun isNfcEnabled(context: Context): Boolean {
        val nfcAdapter = NfcAdapter.getDefaultAdapter(context)
        // The short-circuit keeps isEnabled from being read on a null adapter, so a device without
        // NFC reports false.
        return nfcAdapter != null && nfcAdapter.isEnabled
    }

    /**
     * Check NFC permission
     */
    fun hasNfcPermission(context: Context): Boolean {
        return ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.NFC
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Open NFC settings page
     */
    fun openNfcSettings(activity: Activity) {
        val intent = Intent(Settings.ACTION_NFC_SETTINGS)
        activity.startActivity(intent)
    }

    /**
     * Get NFC status
     */
    fun getNfcStatus(context: Context): NfcStatus {
        // Permission is tested before the adapter. A device that has no NFC and also lacks the
        // permission therefore reports PERMISSION_DENIED, not NOT_SUPPORTED.
        if (!hasNfcPermission(context)) {
            return NfcStatus.PERMISSION_DENIED
        }
        val nfcAdapter = NfcAdapter.getDefaultAdapter(context)
        return when {
            nfcAdapter == null -> NfcStatus.NOT_SUPPORTED
            !nfcAdapter.isEnabled -> NfcStatus.DISABLED
            else -> NfcStatus.ENABLED
        }
    }
}
