package com.calverex.smart.archer.api.lifecycle

import android.content.Context

/** The page lifecycle as the container hands it to its cells. */
interface IArcherLifecycle {
    fun onCreate(context: Context?) {}

    fun onResume() {}

    fun onPause() {}

    fun onStop() {}

    fun onDestroy() {}
}
