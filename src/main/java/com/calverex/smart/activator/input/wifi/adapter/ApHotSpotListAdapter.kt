/*
 * Shows scanned Wi-Fi hotspots as a flat list of HotSpotItemBean rows, whose type field doubles as
 * the view type. setDataList rebuilds the list in a fixed order: a title row, the hotspot entries,
 * an other-hotspot row and a refresh row. It then redraws every row. onCreateViewHolder and
 * onBindViewHolder dispatch on the same type values, so a new row type must be added to both. Taps
 * on hotspot and other-hotspot rows go to onItemClick with the row's bean, while tapping the
 * refresh row starts a spin animation whose start fires refreshClick.
 */
package com.calverex.smart.activator.input.wifi.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.activator.core.kit.bean.ThingActiveWifiInfoBean
import com.calverex.smart.activator.core.kit.utils.logi
import com.calverex.smart.activator.input.wifi.R
import com.calverex.smart.activator.input.wifi.bean.WifiRssiIcon
import com.calverex.smart.activator.input.wifi.databinding.ActivatorRecycleWifiListItemBinding
import com.calverex.smart.activator.input.wifi.databinding.ItemWifiFreqRefreshBinding
import com.calverex.smart.activator.input.wifi.databinding.ItemWifiFreqTypeBinding
import com.calverex.smart.activator.ui.kit.utils.dp2px
import com.calverex.smart.activator.ui.kit.utils.getString
import com.calverex.smart.theme.ThingTheme

/**
 * onItemClick receives the bean of a tapped entry, and its scanBean is null for the other-hotspot
 * row.
 */
class ApHotSpotListAdapter(
    val context: Context, val onItemClick: (HotSpotItemBean) -> Unit, val refreshClick: () -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Rebuilt in place by setDataList; each element's type selects the row layout at that
     * position.
     */
    private var dataList: MutableList<HotSpotItemBean> = mutableListOf()

    override fun getItemCount(): Int {
        return dataList.size
    }

    /**
     * Returns the bean's type unchanged: 1 is the title, 0 a hotspot, 3 other-hotspot and 4
     * refresh, as setDataList creates them.
     */
    override fun getItemViewType(position: Int): Int {
        return dataList[position].type
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // 1: title, 4: refresh row, anything else: hotspot entry
        when (getItemViewType(position)) {
            1 -> {
                val viewHolder = holder as FreqTypeViewHolder
                viewHolder.tvTitle.text = getString(R.string.choose_wifi_connect_in_app)
            }

            4 -> {
                val viewHolder = holder as FreqRefreshViewHolder
                // The listener is set again on every bind, replacing any earlier one on the same
                // view.
                viewHolder.llRefresh.setOnClickListener {
                    onRefreshClick(viewHolder)
                }
            }

            else -> {
                // Types 0 and 3 both land here, and bind tells them apart by scanBean and type.
                val wifiFreqBean = dataList[position]
                val viewHolder = holder as MatterWifiItemViewHolder
                viewHolder.bind(wifiFreqBean)
                viewHolder.itemView.setOnClickListener {
                    onHotSpotClick(wifiFreqBean)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // Types 0 and 3 share one layout; any type other than 0, 3 or 4 gets the title layout,
            // which setDataList uses only for type 1.
            0, 3 -> MatterWifiItemViewHolder(
                ActivatorRecycleWifiListItemBinding.inflate(
                    LayoutInflater.from(context), parent, false
                )
            )

            4 -> {
                FreqRefreshViewHolder(
                    ItemWifiFreqRefreshBinding.inflate(
                        LayoutInflater.from(context), parent, false
                    )
                )
            }

            else -> {
                FreqTypeViewHolder(
                    ItemWifiFreqTypeBinding.inflate(
                        LayoutInflater.from(context), parent, false
                    )
                )
            }
        }
    }

    /**
     * Example: scan levels [2, 4, 1] for SSIDs A, B, C give the rows title, B, A, C,
     * other-hotspot, refresh. An entry with an empty or null SSID is dropped after sorting, and an
     * empty scan still yields title, other-hotspot and refresh.
     */
    fun setDataList(apInfoList: List<ThingActiveWifiInfoBean>) {
        dataList.clear()
        val apList = apInfoList.sortedByDescending { it.signalStrengthLevel }
        dataList.add(HotSpotItemBean(type = 1))
        val apInfoDataList = mutableListOf<HotSpotItemBean>()
        apInfoDataList.addAll(apList.filter {
            TextUtils.isEmpty(it.ssid).not()
        }.map {
            HotSpotItemBean(scanBean = it)
        })
        logi("matter wifi list is :$apInfoDataList")
        // Marks the ends of the hotspot block so that bind can round its corners; a single entry
        // gets both flags and an empty block gets none.
        apInfoDataList.firstOrNull()?.isFirst = true
        apInfoDataList.lastOrNull()?.isBottom = true
        dataList.addAll(apInfoDataList)
        dataList.add(HotSpotItemBean(type = 3))
        dataList.add(HotSpotItemBean(type = 4))
        logi("datalist wifi list is : $dataList")
        notifyDataSetChanged()
    }

    private fun onRefreshClick(viewHolder: FreqRefreshViewHolder) {
        // The listener's start callback fires refreshClick, so the refresh request and the spin
        // begin together; when the animation ends, the icon's animation is cleared.
        val animation = AnimationUtils.loadAnimation(context, R.anim.anim_config_wifi_progress)
        animation.interpolator = LinearInterpolator()
        val ivRefresh = viewHolder.ivRefresh
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(anim: Animation?) {
                refreshClick()
            }

            override fun onAnimationEnd(anim: Animation?) {
                ivRefresh.clearAnimation()
            }

            override fun onAnimationRepeat(anim: Animation?) {
            }
        })
        viewHolder.ivRefresh.startAnimation(animation)
    }

    private fun onHotSpotClick(wifiFreqBean: HotSpotItemBean) {
        onItemClick(wifiFreqBean)
    }

    class MatterWifiItemViewHolder(binding: ActivatorRecycleWifiListItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        private val tvWifiName = binding.tvWifiName
        private val iconLock = binding.iconLock
        private val iconWifi = binding.iconWifi

        /**
         * Levels 1 to 4 map to their own icons; any other level, such as 0 or 5, shows
         * STRENGTH_NONE.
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

        fun bind(wifiFreqBean: HotSpotItemBean) {
            val scanBean = wifiFreqBean.scanBean
            // Only hotspot entries carry a scanBean; the type 3 row is built without one and falls
            // to the else branch.
            if (scanBean != null && wifiFreqBean.type != 3) {
                when {
                    // Both flags mean a lone entry, rounded on all corners; rows in the middle of
                    // the block get a flat themed colour.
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
                        itemView.rootView.setBackgroundColor(ThingTheme.B4().n9)
                    }
                }

                (itemView.rootView.layoutParams as RecyclerView.LayoutParams).apply {
                    setMargins(0, 0, 0, 0)
                }

                iconWifi.visibility = View.VISIBLE
                tvWifiName.text = scanBean.ssid

                // sec 1 shows the lock; INVISIBLE otherwise keeps the icon's space in the layout.
                iconLock.visibility = if (scanBean.sec == 1) View.VISIBLE else View.INVISIBLE
                iconWifi.setImageResource(getWifiIconRes(scanBean.signalStrengthLevel).resId)
            } else {
                (itemView.rootView.layoutParams as RecyclerView.LayoutParams).apply {
                    setMargins(0, 24.dp2px(), 0, 0)
                }

                tvWifiName.text = itemView.context.getString(R.string.choose_other_hotspot)

                iconLock.visibility = View.INVISIBLE
                iconWifi.visibility = View.INVISIBLE
                itemView.rootView.setBackgroundResource(R.drawable.activator_bg_freq_item_corner)
            }
        }
    }

    class FreqTypeViewHolder(itemView: ItemWifiFreqTypeBinding) :
        RecyclerView.ViewHolder(itemView.root) {
        val tvTitle = itemView.tvTitle
    }

    class FreqRefreshViewHolder(itemView: ItemWifiFreqRefreshBinding) :
        RecyclerView.ViewHolder(itemView.root) {
        val ivRefresh = itemView.ivRefresh
        val llRefresh = itemView.llRefresh
    }

    /**
     * type defaults to 0, a hotspot entry; isFirst and isBottom are var so that setDataList can
     * set them after mapping.
     */
    data class HotSpotItemBean(
        val type: Int = 0,
        var isFirst: Boolean = false,
        var isBottom: Boolean = false,
        val scanBean: ThingActiveWifiInfoBean? = null,
    )

}
