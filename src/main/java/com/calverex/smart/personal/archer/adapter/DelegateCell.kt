/*
 * Wraps any IArcherCell so it can be hosted as an AbsBaseArcherCell. Every lifecycle, view,
 * permission and state call is passed straight to the wrapped cell, and its result is returned.
 * Only onCreate adds logic: it reroutes the wrapped cell's container requests through this
 * wrapper, so the container is asked to refresh the wrapper rather than the inner cell.
 */
package com.calverex.smart.personal.archer.adapter

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.calverex.smart.archer.api.AbsBaseArcherCell
import com.calverex.smart.archer.api.IArcherContainerControl
import com.calverex.smart.archer.api.bean.IThingBaseData
import com.calverex.smart.archer.api.cell.IArcherCell

class DelegateCell constructor(val cell: IArcherCell) : AbsBaseArcherCell() {

    override fun onCreate(context: Context?) {
        val srcCell = cell
        if (srcCell is AbsBaseArcherCell) {
            // The control is installed before the wrapped cell's onCreate runs, so any update it
            // asks for during creation already goes through the wrapper. This wrapper's own
            // containerControl is read only when a call arrives.
            srcCell.containerControl = (object : IArcherContainerControl {
                override fun updateCell(cell: IArcherCell) {
                    // The cell argument is ignored, and the container is told to refresh the
                    // wrapper, since the wrapper is the object it holds.
                    this@DelegateCell.containerControl.updateCell(this@DelegateCell)
                }

                override fun showLoading() {
                    this@DelegateCell.containerControl.showLoading()
                }

                override fun hideLoading() {
                    this@DelegateCell.containerControl.hideLoading()
                }

            })
        }
        cell.onCreate(context)
        // A cell that is not an AbsBaseArcherCell has no control through which to ask for a
        // refresh, so the wrapper requests one itself once creation is done.
        if (cell !is AbsBaseArcherCell) {
            containerControl.updateCell(this)
        }
    }

    override suspend fun show(): Boolean {
        return cell.show()
    }

    override fun onCreateView(parent: ViewGroup): View? {
        return cell.onCreateView(parent)
    }

    override fun onBindView(view: View): IThingBaseData? {
        return cell.onBindView(view)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        cell.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        cell.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        cell.onSaveInstanceState(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        cell.onRestoreInstanceState(savedInstanceState)
    }

    override fun onResume() {
        cell.onResume()
    }

    override fun onPause() {
        cell.onPause()
    }

    override fun onStop() {
        cell.onStop()
    }

    override fun onDestroy() {
        cell.onDestroy()
    }

}
