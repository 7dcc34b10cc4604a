package com.calverex.smart.uibizcomponents.homedevicefunction.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.uibizcomponents.api.R
import com.calverex.smart.uibizcomponents.homedevicefunction.bean.HomeDeviceFunctionDataBean
import com.calverex.smart.uibizcomponents.homedevicefunction.listener.OnDeviceFunctionClickListener
import java.util.ArrayList
import java.util.Objects

/**
 * Adapter class for displaying device functions in a RecyclerView.
 *
 * This adapter is responsible for binding data to the views in the RecyclerView.
 * It also handles the creation of new view holders and setting up their properties.
 */
internal class HomeDeviceFuncAdapter(var context: Context) :
    RecyclerView.Adapter<HomeDeviceFuncHolder>() {
    /**
     * The adapter owns this list. updateData adds the caller's elements by reference but does not
     * keep the caller's list.
     */
    private val dataList: MutableList<HomeDeviceFunctionDataBean> = ArrayList()
    private var typeface: Typeface? = null
    private var itemClickListener: OnDeviceFunctionClickListener? = null

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: HomeDeviceFuncHolder, position: Int) {
        // This is applied only when a typeface was set. With null, a recycled holder keeps
        // whatever typeface it had before.
        typeface?.run(holder::setTypeface)
        val bean = dataList[position]
        holder.update(bean)
        // A fresh listener on each bind makes a recycled view report the item now at this
        // position. A listener set later reaches only items bound after that.
        holder.itemView.setOnClickListener(DpClickListener(bean, itemClickListener))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeDeviceFuncHolder {
        return HomeDeviceFuncHolder(
            Objects.requireNonNull(
                LayoutInflater.from(context).inflate(R.layout.uibiz_device_function_item, parent, false)
            )
        )
    }

    fun setItemClickListener(listener: OnDeviceFunctionClickListener?) {
        itemClickListener = listener
    }

    /**
     * Sets the Typeface to be used for the text views in the adapter.
     *
     * @param typeface The Typeface to be used for the text views.
     */
    fun setTypeface(typeface: Typeface?) {
        this.typeface = typeface
    }

    /**
     * Updates the data in the adapter with a new list of device function data.
     *
     * This method clears the existing list and adds all the elements in the provided list to the adapter's data list.
     * After adding the new data, it notifies the adapter data set changed event to refresh the RecyclerView.
     *
     * @param list The new list of device function data to be used for the adapter.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun updateData(list: List<HomeDeviceFunctionDataBean>?) {
        // A null list leaves the adapter empty rather than keeping the old items.
        dataList.clear()
        list?.run(dataList::addAll)
        // No diff is computed, so every visible item is rebound.
        notifyDataSetChanged()
    }
}
