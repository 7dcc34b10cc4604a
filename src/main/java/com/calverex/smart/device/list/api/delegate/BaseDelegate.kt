/*
 * Base for list adapter delegates that claim an item only when the item's runtime class matches
 * provideDataType() exactly, and only while isEnabled is true.
 */
package com.calverex.smart.device.list.api.delegate

import android.content.Context
import android.view.LayoutInflater
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.calverex.smart.device.list.api.bean.ui.IHomeUIItem
import com.calverex.smart.device.list.api.ui.IDeviceListController

abstract class BaseDelegate(val context: Context) :
    AdapterDelegate<List<IHomeUIItem>>() {

    val layoutInflater: LayoutInflater =
        LayoutInflater.from(context)

    var controller: IDeviceListController? = null

    final override fun isForViewType(items: List<IHomeUIItem>, position: Int): Boolean {
        // Class names are compared, so an item of a subclass of the provided type does not match
        // this delegate.
        return isEnabled && (items[position].javaClass.name == provideDataType().name)
    }

    fun clear() {
    }

    abstract fun provideDataType(): Class<out IHomeUIItem>

    /**
     * An override returning false makes isForViewType reject every item.
     */
    open val isEnabled: Boolean
        get() = true
}
