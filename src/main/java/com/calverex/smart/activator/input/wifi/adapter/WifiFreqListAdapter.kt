/*
 * Renders a list of Wi-Fi entries supplied by the caller with a single row layout, and passes each
 * tap to onItemClick with the tapped bean. setDataList swaps the whole list and redraws it. The
 * adapter does not sort or filter the list, and it does not set the isFirst and isBottom flags, so
 * those arrive with the beans. Binding decides each row's rounded background, dimming and icon
 * visibility from the bean alone.
 */
package com.calverex.smart.activator.input.wifi.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.activator.input.wifi.R
import com.calverex.smart.activator.input.wifi.bean.WifiRssiIcon
import com.calverex.smart.activator.input.wifi.databinding.ActivatorRecycleWifiListItemBinding
import com.calverex.smart.activator.input.wifi.presenter.AbsWifiListDataOperator
import com.calverex.smart.theme.ThingTheme

class WifiFreqListAdapter(
    val context: Context, val onItemClick: (AbsWifiListDataOperator.WifiListItemBean) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds the list given to setDataList by reference; a null or empty input is stored as
     * emptyList.
     */
    private var dataList: List<AbsWifiListDataOperator.WifiListItemBean> = emptyList()

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The tag must be null or an OnAttachStateChangeListener, or the cast throws; the listener
        // is removed from the view, but the tag stays in place.
        if (holder.itemView.tag != null) {
            holder.itemView.removeOnAttachStateChangeListener(holder.itemView.tag as View.OnAttachStateChangeListener)
        }
        val wifiFreqBean = dataList[position]
        // Every row is created as a WifiFreqViewHolder, so this cast holds at every position.
        val viewHolder = holder as WifiFreqViewHolder
        viewHolder.bind(wifiFreqBean)
        viewHolder.itemView.setOnClickListener {
            onWifiItemClick(wifiFreqBean)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return WifiFreqViewHolder(
            ActivatorRecycleWifiListItemBinding.inflate(
                LayoutInflater.from(context), parent, false
            )
        )
    }

    fun setDataList(dataList: List<AbsWifiListDataOperator.WifiListItemBean>?) {
        if (dataList.isNullOrEmpty()) {
            this.dataList = emptyList()
        } else this.dataList = dataList
        notifyDataSetChanged()
    }

    private fun onWifiItemClick(wifiFreqBean: AbsWifiListDataOperator.WifiListItemBean) {
        onItemClick(wifiFreqBean)
    }

    class WifiFreqViewHolder(binding: ActivatorRecycleWifiListItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        private val tvWifiName = binding.tvWifiName
        private val iconLock = binding.iconLock
        private val iconWifi = binding.iconWifi
        private val tv5GTag = binding.tv5gTag

        /**
         * Levels 1 to 4 get their own icon; anything else shows STRENGTH_NONE.
         */
        private fun getWifiIconRes(level: Int): WifiRssiIcon {
            return when (level) {
                1 -> WifiRssiIcon.STRENGTH_1
                2 -> WifiRssiIcon.STRENGTH_2
                3 -> WifiRssiIcon.STRENGTH_3
                4 -> WifiRssiIcon.STRENGTH_4
                else -> WifiRssiIcon.STRENGTH_NONE
            }
        }

        fun bind(wifiFreqBean: AbsWifiListDataOperator.WifiListItemBean) {
            when {
                wifiFreqBean.isFirst && wifiFreqBean.isBottom -> {
                    itemView.rootView.setBackgroundResource(R.drawable.activator_bg_freq_item_corner)
                }

                wifiFreqBean.isFirst -> {
                    itemView.rootView.setBackgroundResource(R.drawable.activator_bg_freq_item_top_corner)
                }

                wifiFreqBean.isBottom -> {
                    itemView.rootView.setBackgroundResource(R.drawable.activator_bg_freq_item_bottom_corner)
                }

                else -> {
                    // Middle rows get a flat themed colour, while the flags pick rounded top,
                    // bottom or all corners.
                    itemView.rootView.setBackgroundColor(ThingTheme.B4().n9)
                }
            }
            if (wifiFreqBean.noFindWifi) {
                iconLock.visibility = View.GONE
                tv5GTag.visibility = View.GONE
                iconWifi.visibility = View.GONE
            } else {
                iconLock.visibility = View.VISIBLE
                tv5GTag.visibility = View.VISIBLE
                iconWifi.visibility = View.VISIBLE
            }

            (itemView.rootView.layoutParams as RecyclerView.LayoutParams).apply {
                setMargins(0, 0, 0, 0)
            }

            iconWifi.visibility = View.VISIBLE

            // wifi type 2 is shown dimmed with the 5G tag
            val isDisable = wifiFreqBean.wifiType == 2

            // For wifiType 2, the name, 5G tag and signal icon drop to 0.2 alpha and the lock is
            // hidden.
            if (isDisable) {
                tvWifiName.alpha = 0.2f
                iconLock.visibility = View.GONE
                tv5GTag.visibility = View.VISIBLE
                tv5GTag.alpha = 0.2f
                iconWifi.alpha = 0.2f
            } else {
                tv5GTag.visibility = View.GONE
                // Alphas are reset here because a recycled view may still hold the 0.2 alpha of a
                // dimmed entry.
                tvWifiName.alpha = 1f
                iconLock.alpha = 1f
                iconWifi.alpha = 1f

                // INVISIBLE rather than GONE keeps the lock's space when no password is needed.
                iconLock.visibility =
                    if (wifiFreqBean.needWifiPwd) View.VISIBLE else View.INVISIBLE
            }
            tvWifiName.text = wifiFreqBean.ssid
            iconWifi.setImageResource(getWifiIconRes(wifiFreqBean.signalStrengthLevel).resId)
            // Runs last, so for an entry with noFindWifi all three icons end up GONE whatever the
            // lines above set; for example, wifiType 2 with noFindWifi shows only the dimmed name.
            if (wifiFreqBean.noFindWifi) {
                iconLock.visibility = View.GONE
                tv5GTag.visibility = View.GONE
                iconWifi.visibility = View.GONE
            }
        }
    }

}
