/*
 * Keeps a process-wide list of live FragmentActivity instances so other code can fetch the most
 * recently created one. addActivity attaches a lifecycle observer that appends a weak reference on
 * onCreate and removes it on onDestroy, and getActivity returns the last entry. The weak
 * references keep the list from holding activities in memory.
 */
package com.calverex.smart.device.list.api

import androidx.annotation.MainThread
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.homepage.simple.SimpleLifecycleWrapper
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.LazyThreadSafetyMode

/**
 * @Description: 用于获取当前生效的context
 */
public class ContextChain : IContextChain {

    companion object {
        @get:JvmName("lazyInstance")
        private val instance by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            ContextChain()
        }

        fun getInstance(): ContextChain {
            return instance
        }
    }

    /**
     * CopyOnWriteArrayList lets getActivity iterate while lifecycle callbacks add or remove
     * entries, without concurrent modification errors.
     */
    private val activities by lazy {
        CopyOnWriteArrayList<WeakReference<FragmentActivity>>()
    }

    /**
     * 添加activity
     * @param activity FragmentActivity
     */
    @MainThread
    override fun addActivity(activity: FragmentActivity) {
        if (activities.any { it.get() == activity }.not() && activity.isFinishing.not() && activity.isDestroyed.not()) {
            // addObserver replays lifecycle events up to the current state, so an activity
            // registered after creation still gets onCreate and is appended right away.
            activity.lifecycle.addObserver(object : SimpleLifecycleWrapper() {
                override fun onCreate(owner: LifecycleOwner) {
                    super.onCreate(owner)
                    activities.add(WeakReference(activity))
                    L.i("ContextChain", "addActivity: add activity ${Integer.toHexString(activity.hashCode())}")
                }

                override fun onDestroy(owner: LifecycleOwner) {
                    activities.removeAll { it.get() == activity }
                    L.i("ContextChain", "onDestroy: remove activity ${Integer.toHexString(activity.hashCode())}")
                }
            })
        } else {
            L.i("ContextChain", "addActivity: activity ${Integer.toHexString(activity.hashCode())} is already in the list or finishing/destroyed")
        }
    }

    /**
     * 获取最顶部的activity
     * @return FragmentActivity?
     */
    override fun getActivity(): FragmentActivity? {
        if (activities.isEmpty()) {
            L.i("ContextChain", "getActivity: no activity")
            return null
        }
        // The last element is the newest registration; its referent can be null if the activity
        // was collected before onDestroy removed it.
        val activity = activities[activities.size - 1]?.get()
        if (activity != null) {
            L.i("ContextChain", "getActivity: activity ${Integer.toHexString(activity.hashCode())}")
        }
        return activity
    }
}
