package com.calverex.smart.activator.ui.kit.extension

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment

import com.calverex.smart.activator.core.kit.utils.logd

/**
 * Shared by every NavController and fragment, so an accepted navigation anywhere blocks all others
 * until the interval passes.
 */
var lastNavTime: Long = 0

fun View.nav(): NavController = Navigation.findNavController(this)

/**
 * in 500ms can't do some actions like double clicked event.
 */
fun NavController.navigateAction(
    resId: Int,
    bundle: Bundle? = Bundle(),
    interval: Long = 500
) {
    val currentClickTime = System.currentTimeMillis()
    // Calls inside the window are dropped silently: with the last accepted call at 1000 ms and
    // interval 500, a call at 1400 is ignored and one at 1500 goes through.
    if (currentClickTime >= lastNavTime + interval) {
        // Set before navigating, so a navigation that then fails still starts the window.
        lastNavTime = currentClickTime
        try {
            navigate(resId, bundle)
        } catch (e: IllegalArgumentException) {
            // Unknown or unreachable destinations are only logged, never rethrown.
            logd("navigateAction error: ${e.message}")
        }
    }
}

/**
 * in 500ms can't do some actions like double clicked event.
 */
fun Fragment.navigateAction(
    resId: Int,
    bundle: Bundle? = Bundle(),
    interval: Long = 500
) {
    // When fragment is not added or detached, it should not trigger navigation.
    if (isAdded && !isDetached) {
        nav().navigateAction(resId, bundle, interval)
    }
}

fun Fragment.findNav(): NavController? {
    var fragment = this
    var findNavController: NavController? = null
    // also checks the primary navigation fragment of each parent fragment manager
    while (true) {
        if (fragment is NavHostFragment) {
            findNavController = fragment.navController
            break
        }
        val parent = fragment.parentFragmentManager.primaryNavigationFragment
        if (parent is NavHostFragment) {
            findNavController = parent.navController
            break
        }
        // Climbs to the top-level fragment; returns null if no NavHostFragment was found on the
        // way.
        fragment = fragment.parentFragment ?: break
    }
    return findNavController
}

fun Fragment.nav(): NavController = NavHostFragment.findNavController(this)
