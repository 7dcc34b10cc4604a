/*
 * Adds the sub-device migration entry at the given order when the result is true, then hands the
 * updated list to the source.
 */
package com.calverex.smart.panel.usecase.panelmore.data.source

import com.calverex.smart.home.sdk.callback.IThingResultCallback
import com.calverex.smart.panel.usecase.R
import com.calverex.smart.panel.usecase.panelmore.bean.IMenuBean
import com.calverex.smart.panel.usecase.panelmore.constant.PanelMoreConfigTag

class IsSupportMigrationCallback(private val menuBeanList: ArrayList<IMenuBean>, private val source: BasePanelMoreSource, private val order: Float): IThingResultCallback<Boolean> {
    override fun onSuccess(result: Boolean) {
        // The result is a non-null Boolean here, so false is the only case that skips the entry.
        if (!result) {
            return
        }
        menuBeanList.add(
            IMenuBean(
                source.mContext.getString(R.string.thing_migration_toolbar_title),
                "1",
                R.id.action_migration.toString(),
                order,
                PanelMoreConfigTag.TAG_SUB_DEVICE_MIGRATE
            )
        )

        source.handleDataList(menuBeanList)
    }

    /**
     * Errors are dropped, leaving the menu without the migration entry.
     */
    override fun onError(errorCode: String?, errorMessage: String?) {
    }

}
