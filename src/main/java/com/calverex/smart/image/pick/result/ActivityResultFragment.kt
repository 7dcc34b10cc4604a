/*
 * Platform-fragment side of the result bridge. It keeps one activity-result callback and one
 * permission listener per request code and starts each request from itself. When the matching
 * override fires, it removes the entry and invokes it.
 */
package com.calverex.smart.image.pick.result

import android.annotation.TargetApi
import android.app.Fragment
import android.content.Intent
import android.os.Build
import android.os.Bundle
import com.calverex.smart.android.common.utils.L
import java.util.HashMap

class ActivityResultFragment : Fragment() {
    /**
     * Keyed by request code, so a second request with the same code replaces the earlier callback
     * before that callback's result arrives.
     */
    private val mCallbacks = HashMap<Int, ActivityResult.Companion.Callback>()
    private val mPermissionCallbacks = HashMap<Int, ActivityResult.Companion.PermissionListener>()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val callback: ActivityResult.Companion.Callback? = mCallbacks[requestCode]
        // Removed before the call so each callback runs at most once. Codes with no entry, such as
        // launches through startActivity, are ignored.
        mCallbacks.remove(requestCode)
        callback?.onActivityResult(
            requestCode, resultCode, data
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this instance, and with it both maps, across configuration changes, so pending
        // callbacks survive activity recreation.
        retainInstance = true
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val listener: ActivityResult.Companion.PermissionListener? = mPermissionCallbacks[requestCode]
        mPermissionCallbacks.remove(requestCode)
        listener?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    @TargetApi(Build.VERSION_CODES.M)
    fun requestPermissions(
        permissions: Array<String>,
        requestCode: Int,
        listener: ActivityResult.Companion.PermissionListener
    ) {
        mPermissionCallbacks[requestCode] = listener
        // The two-argument form resolves to the platform Fragment method, not back to this
        // overload.
        requestPermissions(permissions, requestCode)
    }

    fun startActivityForResult(intent: Intent, requestCode: Int, callback: ActivityResult.Companion.Callback) {
        mCallbacks[requestCode] = callback
        if (isAdded) {
            startActivityForResult(intent, requestCode)
        } else {
            L.e("ActivityResultFragment", "isAdd false")
        }
    }

}
