/*
 * Base for pop-up views that report a category and a priority and can always show unless a
 * subclass overrides isCanShow. show stores the caller's completion callback, then either finishes
 * at once through hideView when isCanShow is false or calls the subclass's showView, which must
 * later call hideView to finish.
 */
package com.calverex.smart.home

import com.calverex.smart.common.ktx.runOnUiThread

abstract class BasePopView(private val category: Int, private val priority:Int = 0) : IPopView {
    private var callback: (() -> Unit)? = null

    override fun category(): Int {
        return category
    }

    /**
     * The callback is cleared after it runs, so repeated hideView calls fire it at most once per
     * show.
     */
    fun hideView() {
        runOnUiThread {
            callback?.invoke()
            callback = null
        }
    }

    override fun priority(): Int {
        return priority
    }

    override fun isCanShow(): Boolean {
        return true
    }

    final override fun show(callback: () -> Unit) {
        this.callback = callback
        if (isCanShow().not()) {
            hideView()
            return
        }
        showView()
    }

    abstract fun showView()
}
