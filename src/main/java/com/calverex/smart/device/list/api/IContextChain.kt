package com.calverex.smart.device.list.api

import androidx.fragment.app.FragmentActivity

/** Keeps the activities that the device list works in; the latest one is current. */
interface IContextChain {
    fun addActivity(activity: FragmentActivity)

    fun getActivity(): FragmentActivity?
}
