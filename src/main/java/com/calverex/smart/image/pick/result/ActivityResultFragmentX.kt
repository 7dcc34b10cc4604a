/*
 * Support-library counterpart of the platform result fragment, used for FragmentActivity hosts.
 * Its request methods store the callback under its request code and start the request only while
 * the fragment is attached. The result overrides remove the stored callback and invoke it.
 */
package com.calverex.smart.image.pick.result

import android.annotation.TargetApi
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.calverex.smart.android.common.utils.L
import java.util.HashMap

class ActivityResultFragmentX : Fragment() {

    /**
     * One pending callback per request code, and reusing a code overwrites the earlier one.
     */
    private val mCallbacks = HashMap<Int, ActivityResult.Companion.Callback>()
    private val mPermissionCallbacks = HashMap<Int, ActivityResult.Companion.PermissionListener>()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val callback = mCallbacks[requestCode]
        // Removing before invoking makes each callback one-shot, and a result with an unknown code
        // does nothing.
        mCallbacks.remove(requestCode)
        callback?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Retained so both maps outlive configuration changes while a request is pending.
        retainInstance = true
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val listener = mPermissionCallbacks[requestCode]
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
        // When the fragment is not attached, the listener stays stored but no request is made, so
        // it runs only if a later request with the same code completes.
        if (isAdded) {
            requestPermissions(permissions, requestCode)
        }
    }

    fun startActivityForResult(intent: Intent, requestCode: Int, callback: ActivityResult.Companion.Callback) {
        mCallbacks[requestCode] = callback
        // When the fragment is not attached, the callback is kept and only an error is logged. No
        // activity starts.
        if (isAdded) {
            startActivityForResult(intent, requestCode)
        } else {
            L.e("ActivityResultFragment", "isAdd false")
        }
    }
}
