/*
 * Open cell without a view holder. Every lifecycle and result callback is a no-op, and onBindView
 * returns null. onCreate only passes the cell to containerControl.updateCell. Subclasses override
 * just the hooks they need.
 */
package com.calverex.smart.personal.about.cell.base

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.calverex.smart.archer.api.AbsBaseArcherCell
import com.calverex.smart.archer.api.bean.IThingBaseData

/**
 * @description: 一般继承用
 */
open class DefaultArcherCell : AbsBaseArcherCell() {
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) = Unit

    /**
     * Nothing is bound and no data is returned, whatever view is passed.
     */
    override fun onBindView(view: View): IThingBaseData? = null

    override fun onCreate(context: Context?) {
        containerControl.updateCell(this)
    }

    override fun onDestroy() = Unit

    override fun onPause() = Unit

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) = Unit

    override fun onRestoreInstanceState(savedInstanceState: Bundle) = Unit

    override fun onResume() = Unit

    override fun onSaveInstanceState(outState: Bundle) = Unit

    override fun onStop() = Unit


}
