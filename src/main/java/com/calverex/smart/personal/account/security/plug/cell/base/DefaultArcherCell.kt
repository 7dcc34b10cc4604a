/*
 * A minimal cell without a view holder. onCreate asks containerControl to update this cell,
 * onBindView ignores the view and returns null, and every other lifecycle callback is empty.
 * Subclasses override only the steps they need.
 */
package com.calverex.smart.personal.account.security.plug.cell.base

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.calverex.smart.archer.api.AbsBaseArcherCell
import com.calverex.smart.archer.api.bean.IThingBaseData

open class DefaultArcherCell : AbsBaseArcherCell() {

    override fun onCreate(context: Context?) {
        containerControl.updateCell(this)
    }

    /**
     * The view is not read, so binding has no effect unless a subclass overrides this.
     */
    override fun onBindView(view: View): IThingBaseData? {
        return null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }

    override fun onPause() {
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
    }

    override fun onResume() {
    }

    override fun onSaveInstanceState(outState: Bundle) {
    }

    override fun onStop() {
    }

    override fun onDestroy() {
    }
}
