/*
 * Shows a list of ScanActionItem objects as a single row of buttons. The constructor inflates the
 * layout and looks up the RecyclerView; bindActions stores the list and rebuilds the grid with one
 * column per item. ItemAdapter holds its own copy of the items and creates an ActionItemView for
 * each through ItemHolder, which applies title visibility before binding the item.
 */
package com.calverex.smart.multimedia.qrcode.api.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.multimedia.qrcode.R
import com.calverex.smart.multimedia.qrcode.api.bean.ScanActionItem

/**
 * Scan Code Actions Layout
 *
 */
class ActionItemContainer : FrameLayout {

    /**
     * Assigned in init, which the constructor always runs, so bindActions can use it on any
     * constructed instance.
     */
    private lateinit var rvActions: RecyclerView
    private var actionItems: List<ScanActionItem>? = null
    private var itemAdapter: ItemAdapter? = null

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context)
    }

    /**
     * A null or empty list returns early and leaves any earlier layout manager and adapter in
     * place. For 3 items the span count is 3, giving one row of three cells.
     */
    private fun createItemViews(showTitle: Boolean) {
        actionItems?.let { items ->
            val size = items.size
            if (size < 1) {
                return
            }
            rvActions.layoutManager = GridLayoutManager(context, size)
            // A new adapter is created on every bind; its showTitle setter calls
            // notifyDataSetChanged before the adapter is attached to the RecyclerView.
            itemAdapter = ItemAdapter().also {
                it.setData(items)
                it.showTitle = showTitle
                rvActions.adapter = it
            }

        }
    }

    private fun init(context: Context) {
        val itemContainer =
            LayoutInflater.from(context).inflate(R.layout.layout_scan_code_item_container, this)
        rvActions = itemContainer.findViewById(R.id.rv_actions)
    }

    /**
     * Bind the actions to this action container.
     *
     * @see actions
     */
    fun bindActions(showTitle: Boolean, actions: List<ScanActionItem>?) {
        this.actionItems = actions
        createItemViews(showTitle)
    }


    /**
     * Adapter for actions.
     */
    class ItemAdapter : RecyclerView.Adapter<ItemHolder>() {

        private val items = mutableListOf<ScanActionItem>()
        /**
         * Changing this notifies the adapter, so attached holders are bound again with the new
         * title visibility.
         */
        internal var showTitle: Boolean = true
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onBindViewHolder(holder: ItemHolder, position: Int) {
            holder.bindData(items[position], showTitle)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
            // Every position uses the same view type; each holder wraps a new ActionItemView built
            // with the parent's context, which decides whether that view can reach
            // BaseCaptureActivity.
            return ItemHolder(ActionItemView(parent.context))
        }

        /**
         * Set the data.
         */
        fun setData(data: List<ScanActionItem>) {
            // Copies into its own list, so later changes to the caller's list are not seen;
            // nothing is notified here because the container attaches the adapter after this call.
            items.clear()
            items.addAll(data)
        }

    }

    /**
     * Controller of item views.
     */
    class ItemHolder(
        private val actionView: ActionItemView
    ) : RecyclerView.ViewHolder(actionView) {

        fun bindData(data: ScanActionItem, showTitle: Boolean) {
            actionView.shouldShowTitle(showTitle)
            actionView.bindData(data)
        }
    }


}
