/*
 * Fragment kept across configuration changes through retainInstance, holding a nullable Boolean
 * flag whose every read and write is logged. newInstance puts the initial flag into the arguments
 * bundle under the IS_SHOW_BOTTOM_DIALOG key.
 */
package com.calverex.smart.ota.ui.kit.view

import android.os.Bundle

import androidx.fragment.app.Fragment

import com.calverex.smart.android.common.utils.L

class StateFragment : Fragment() {
    companion object {
        private val IS_SHOW_BOTTOM_DIALOG = "IS_SHOW_BOTTOM_DIALOG"
        private val TAG = "firmware_ota_StateFragment"

        /**
         * The literal key matches IS_SHOW_BOTTOM_DIALOG.
         */
        fun newInstance(state: Boolean): StateFragment = StateFragment().apply {
            arguments = Bundle().apply {
                putBoolean("IS_SHOW_BOTTOM_DIALOG", state)
            }
        }
    }

    /**
     * Starts as null and changes only through the setter.
     */
    var state: Boolean? = null
        get() {
            L.i(TAG, "getState state:$field")
            return field
        }
        set(state) {
            field = state
            L.i(TAG, "setState state:$field")
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        retainInstance = true
        L.i(TAG, "onCreate savedInstanceState:$savedInstanceState  state:$state")
        // On the first creation savedInstanceState is null, so this logs null. When a bundle
        // exists without the key, getBoolean yields false.
        L.i(TAG, "onCreate getState:" + savedInstanceState?.getBoolean(IS_SHOW_BOTTOM_DIALOG))
    }
}
