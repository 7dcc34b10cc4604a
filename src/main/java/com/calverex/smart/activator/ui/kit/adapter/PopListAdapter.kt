/*
 * Shows a RecyclerView list of PopListItem rows, where each item's subtype chooses one of three
 * row layouts. getItemViewType maps an item to a constant, onCreateViewHolder inflates the
 * matching binding, and onBindViewHolder casts the item to the type its holder expects. updateList
 * replaces the backing list and sends DiffUtil's changes to the adapter, so callers never call
 * notify methods themselves. Clicking a row calls onItemClick with the item it was last bound to.
 */
package com.calverex.smart.activator.ui.kit.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.AdapterListUpdateCallback
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.activator.ui.kit.bean.PopListItem
import com.calverex.smart.activator.ui.kit.databinding.PopListPrimarySecondaryItemBinding
import com.calverex.smart.activator.ui.kit.databinding.PopListTitleArrowItemBinding
import com.calverex.smart.activator.ui.kit.databinding.PopListTitleOnlyItemBinding

class PopListAdapter(private val onItemClick: (PopListItem) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * One constant per PopListItem subtype; these values only round-trip between getItemViewType
     * and onCreateViewHolder.
     */
    private companion object {
        private const val TYPE_PRIMARY_SECONDARY = 0
        private const val TYPE_TITLE_ONLY = 1
        private const val TYPE_TITLE_ARROW = 2
    }

    /**
     * Only updateList changes this list.
     */
    private val items = mutableListOf<PopListItem>()

    override fun getItemCount(): Int = items.size

    /**
     * This when is an expression with no else branch, so the compiler requires these three cases
     * to cover every PopListItem; a new subtype also needs a constant and a holder.
     */
    override fun getItemViewType(position: Int): Int {
        return when (val item = items[position]) {
            is PopListItem.PrimarySecondary -> TYPE_PRIMARY_SECONDARY
            is PopListItem.TitleOnly -> TYPE_TITLE_ONLY
            is PopListItem.TitleArrow -> TYPE_TITLE_ARROW
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        return when (viewType) {
            TYPE_PRIMARY_SECONDARY -> {
                val binding = PopListPrimarySecondaryItemBinding.inflate(inflater, parent, false)
                PrimarySecondaryVH(binding)
            }

            TYPE_TITLE_ONLY -> {
                val binding = PopListTitleOnlyItemBinding.inflate(inflater, parent, false)
                TitleOnlyVH(binding)
            }

            TYPE_TITLE_ARROW -> {
                val binding = PopListTitleArrowItemBinding.inflate(inflater, parent, false)
                TitleArrowVH(binding)
            }

            else -> {
               // Only reached if a view type arrives that getItemViewType never returns.
               throw IllegalArgumentException("Invalid view type=$viewType")
            }
        }
    }

    /**
     * RecyclerView creates each holder from the view type at the same position, so these casts
     * hold; a holder of another class is left unbound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is PrimarySecondaryVH -> holder.bind(items[position] as PopListItem.PrimarySecondary)
            is TitleOnlyVH -> holder.bind(items[position] as PopListItem.TitleOnly)
            is TitleArrowVH -> holder.bind(items[position] as PopListItem.TitleArrow)
        }
    }

    class ItemDiffCallback(
        private val oldList: List<PopListItem>,
        private val newList: List<PopListItem>
    ) : DiffUtil.Callback() {

        override fun getOldListSize() = oldList.size

        override fun getNewListSize() = newList.size

        /**
         * Matching by id lets DiffUtil report an edited row as a change instead of a removal plus
         * an insertion.
         */
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldList[oldItemPosition].id == newList[newItemPosition].id
        }

        /**
         * Uses equals, so any field difference triggers a rebind.
         */
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldList[oldItemPosition] == newList[newItemPosition]
        }
    }

    fun updateList(
        list: List<PopListItem>,
        scrollToTop: Boolean = false,
        onScrollToTop: (() -> Unit)? = null
    ) {
        // The callback reads this same items list, so the diff must run before clear(); with old
        // [a,b] and new [b,c] it yields remove a and insert c.
        val diff = DiffUtil.calculateDiff(PopListAdapter.ItemDiffCallback(items, list))
        items.clear()
        items.addAll(list)

        // Dispatched after items holds the new list, so the adapter's count matches the
        // notifications.
        diff.dispatchUpdatesTo(AdapterListUpdateCallback(this))

        if (scrollToTop) {
            onScrollToTop?.invoke()
        }
    }

    inner class PrimarySecondaryVH(private val vb: PopListPrimarySecondaryItemBinding) :
        RecyclerView.ViewHolder(vb.root) {

        /**
         * These are read once from the inflated layout, so binding an item with no color restores
         * the default after a recycled holder showed a custom color.
         */
        private val defaultTitleColors = vb.tvName.textColors
        private val defaultSubtitleColors = vb.tvBand.textColors

        fun bind(item: PopListItem.PrimarySecondary) {
            vb.tvName.text = item.title
            item.titleColor?.let { vb.tvName.setTextColor(it) } ?: vb.tvName.setTextColor(defaultTitleColors)
            item.subtitleColor?.let { vb.tvBand.setTextColor(it) } ?: vb.tvBand.setTextColor(defaultSubtitleColors)
            // A null or blank subtitle hides tvBand but leaves its old text in place.
            if (!item.subtitle.isNullOrBlank()) {
                vb.tvBand.visibility = View.VISIBLE
                vb.tvBand.text = item.subtitle
            } else {
                vb.tvBand.visibility = View.GONE
            }
            // Only true shows the tip icon.
            if (item.showTip == true) {
                vb.ivTip.visibility = View.VISIBLE
            } else {
                vb.ivTip.visibility = View.GONE
            }
            // Reset on every bind because holders are reused across rows.
            vb.root.setBackgroundResource(item.backgroundRes)
            // The listener captures this bind's item, so a recycled row reports its current item.
            vb.root.setOnClickListener { onItemClick(item) }
        }
    }

    inner class TitleOnlyVH(private val vb: PopListTitleOnlyItemBinding) :
        RecyclerView.ViewHolder(vb.root) {

        fun bind(item: PopListItem.TitleOnly) {
            vb.tvName.text = item.title
            vb.root.setBackgroundResource(item.backgroundRes)
            vb.root.setOnClickListener { onItemClick(item) }
        }
    }

    inner class TitleArrowVH(private val vb: PopListTitleArrowItemBinding) :
        RecyclerView.ViewHolder(vb.root) {

        fun bind(item: PopListItem.TitleArrow) {
            vb.tvName.text = item.title
            vb.root.setBackgroundResource(item.backgroundRes)
            vb.root.setOnClickListener { onItemClick(item) }
        }
    }
}
