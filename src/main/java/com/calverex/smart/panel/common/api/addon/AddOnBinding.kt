/*
 * Gives an add-on access to its host screen. It holds the host activity or fragment weakly, picks
 * the fragment manager and container view that match the host type, and lets the add-on attach a
 * fragment or add a plain view into the container named by containerId. Each operation returns
 * false or null once the host has been collected or when it is neither an AppCompatActivity nor a
 * Fragment.
 */
package com.calverex.smart.panel.common.api.addon

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import java.lang.ref.WeakReference

class AddOnBinding(host: LifecycleOwner, env: AddOnEnv, arguments: Bundle, @IdRes containerId: Int) {

    /**
     * Weak so the binding does not keep a finished activity or fragment alive.
     */
    private val hostRef: WeakReference<LifecycleOwner> = WeakReference(host)

    val env: AddOnEnv
    val containerId: Int
    val arguments: Bundle

    /**
     * Starts false; nothing in this class changes it.
     */
    var firstBinding: Boolean

    init {
        this.env = env
        this.arguments = arguments
        this.containerId = containerId
        this.firstBinding = false
    }

    fun getHost(): LifecycleOwner? {
        return hostRef.get()
    }

    /**
     * An activity host uses its support manager and a fragment host its child manager, so add-on
     * fragments nest under the host.
     */
    private fun getFragmentManager(): FragmentManager? {
        return when (val host = hostRef.get()) {
            is AppCompatActivity -> {
                host.supportFragmentManager
            }

            is Fragment -> {
                host.childFragmentManager
            }

            else -> {
                null
            }
        }
    }

    fun find(tag: String): Fragment? {
        return getFragmentManager()?.findFragmentByTag(tag)
    }

    fun attach(fragment: Fragment, tag: String? = null): Boolean {
        val fm = getFragmentManager() ?: return false
        val tx = fm.beginTransaction()
        // 1: add operation
        tx.add(containerId, fragment, tag)
        // commitAllowingStateLoss does not throw after the host has saved state, but such a
        // transaction can be lost on restore. true means only that the transaction was scheduled,
        // not that the fragment is already attached.
        tx.commitAllowingStateLoss()
        return true
    }

    fun getContainerView(): ViewGroup? {
        val host = hostRef.get()
        when (host) {
            is AppCompatActivity -> {
                return host.findViewById(containerId)
            }

            is Fragment -> {
                // A fragment's view is null before onCreateView and after onDestroyView, so no
                // container is found then.
                return host.view?.findViewById(containerId)
            }
        }
        return null
    }


    fun addView(view: View): Boolean {
        val containerView = getContainerView() ?: return false

        // Full width, height taken from the view's own content.
        val lp = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        containerView.addView(view, lp)
        return true
    }
}
