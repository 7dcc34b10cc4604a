/*
 * Activity-result contract that opens an ACTION_PICK chooser, filtered by the given MIME type when
 * one is passed, and yields the picked item's URI.
 */
package com.calverex.smart.multimedia.qrcode.api

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.result.contract.ActivityResultContract

class AlbumContact : ActivityResultContract<String?, Uri?>() {

    override fun createIntent(context: Context, input: String?): Intent {
        return Intent(Intent.ACTION_PICK).apply {
            if (input != null) {
                type = input
            }
        }
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Uri? {
        // Cancellation or a missing result intent yields null.
        if (intent == null || resultCode != Activity.RESULT_OK) return null
        return intent.data
    }

}
