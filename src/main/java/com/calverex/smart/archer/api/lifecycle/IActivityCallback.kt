package com.calverex.smart.archer.api.lifecycle

import android.content.Intent
import android.os.Bundle

/** The activity results and state that the container passes on to its cells. */
interface IActivityCallback {
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}

    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {}

    fun onSaveInstanceState(outState: Bundle) {}

    fun onRestoreInstanceState(savedInstanceState: Bundle) {}
}
