package com.calverex.smart.uibizcomponents.homedevicelinearcard

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.uibizcomponents.home.devicecard.api.IDeviceCardDescriber

/** The views of a large (linear) device card: the card's views, plus its function list and recommend area. */
interface ILargeDeviceCardDescriber : IDeviceCardDescriber {
    val devFuncTextView: TextView?
    val devFuncRecyclerView: RecyclerView?
    val recommendView: ViewGroup?
    val statusHelperView: View?
}
