/*
 * Shows a row of product cards in a RecyclerView, with the card view itself supplied by a subclass
 * through getShopMallDetailView. updateData replaces the items, clears the exposure state and
 * picks the layout manager through the describer. onBindViewHolder reads that layout manager back
 * to size each card, sets its margins from the featureBean spacing, fills it through
 * ShopMallDetailHolder and wires the click listener. The describer is shared state here: it holds
 * the layout manager and the featureBean settings, and it builds the exposure listener over the
 * same dataList the adapter uses.
 */
package com.calverex.smart.uibizcomponents.shoppingmalldetail.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.ThingThemeUtil
import com.calverex.smart.uibizcomponents.shoppingmall.api.IThingMallDescriber
import com.calverex.smart.uibizcomponents.shoppingmall.bean.ThingShoppingMallFeatureBean
import com.calverex.smart.uibizcomponents.shoppingmalldetail.api.IThingMallDetailView
import com.calverex.smart.uibizcomponents.shoppingmalldetail.bean.MallDetailDataBean
import com.calverex.smart.uibizcomponents.shoppingmalldetail.listener.OnShoppingMallItemClickListener
import com.calverex.smart.uibizcomponents.shoppingmalldetail.listener.OnShoppingMallItemExposeListener
import com.calverex.smart.uibizcomponents.shoppingmalldetail.util.RVItemExposureListener

abstract class AbsShopMallDetailAdapter(
    var describer: IThingMallDescriber?,
    var context: Context
) : RecyclerView.Adapter<ShopMallDetailHolder>() {

    /**
     * Declared above exposeListener because property initializers run top to bottom, so the
     * exposure listener built at construction always gets this as null; setItemExposeListener
     * rebuilds it with the real value.
     */
    private var itemExposeListener: OnShoppingMallItemExposeListener? = null

    private var itemClickListener: OnShoppingMallItemClickListener? = null

    /**
     * Only ever changed in place by updateData, so getItemCount, binding and the exposure listener
     * all see the same list instance.
     */
    private var dataList: MutableList<MallDetailDataBean> = mutableListOf()

    private var mItemCreateCallback: ((View) -> Unit)? = null

    /**
     * Built with dataList itself, and rebuilt when the expose listener is set, so updateData clears and refills that same
     * list rather than replacing it.
     */
    private var exposeListener: RVItemExposureListener? = describer?.getRVItemExposureListener(itemExposeListener, dataList)

    @SuppressLint("NotifyDataSetChanged")
    fun updateData(list: List<MallDetailDataBean>?) {
        // A null list still clears the items and the exposure state, leaving the adapter empty
        // with its layout manager unchanged.
        dataList.clear()
        exposeListener?.clear()
        if (list != null) {
            this.dataList.addAll(list)
            updateRvAdapter(list.size)
        }
        notifyDataSetChanged()
    }

    private fun updateRvAdapter(size: Int) {
        // E.g. 2 items with calculateCard true give a 3-column grid on one row, while 4 items, or
        // calculateCard false or null, give a horizontal list.
        if (size <= 3 && describer?.featureBean?.calculateCard == true) {
            describer?.setLayoutManager(GridLayoutManager(context, SPAN))
        } else {
            describer?.setLayoutManager(LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false))
        }
    }

    abstract fun getShopMallDetailView(context: Context): IThingMallDetailView

    override fun getItemCount() = dataList.size

    override fun onBindViewHolder(holder: ShopMallDetailHolder, position: Int) {
        val lp = holder.itemView.layoutParams ?: RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.MATCH_PARENT,
            RecyclerView.LayoutParams.MATCH_PARENT
        )
        val space = describer?.featureBean?.getInnerSpace(context)
        // GridLayoutManager extends LinearLayoutManager, so the grid test must come first; in a
        // grid each cell's width comes from its span, so the card just fills it.
        if (describer?.layoutManager is GridLayoutManager) {
            lp.width = RecyclerView.LayoutParams.MATCH_PARENT
        } else if (describer?.layoutManager is LinearLayoutManager) {
            // itemW is in dp and converted to px; without it the card sizes to its content.
            lp.width = describer?.featureBean?.itemW?.let { ThingThemeUtil.dp2px(context, it) } ?: RecyclerView.LayoutParams.WRAP_CONTENT
        }

        val leftSpace = describer?.featureBean?.getItemLeftSpace(context) ?: 0
        if (space != null) {
            // Split the inner space between neighbours; the outer items use the left space instead
            val halfSpace = (space * 1f / 2).toInt()
            (lp as ViewGroup.MarginLayoutParams).setMargins(
                halfSpace,
                lp.topMargin,
                halfSpace,
                lp.bottomMargin
            )
            // E.g. space 10 and leftSpace 16 give left/right margins of 16/5 on the first card,
            // 5/5 in between and 5/16 on the last. With a single card only this first branch runs,
            // so its right margin stays 5.
            if (position == 0) {
                lp.setMargins(
                    leftSpace,
                    lp.topMargin,
                    halfSpace,
                    lp.bottomMargin
                )
            } else if (position == dataList.size - 1) {
                lp.setMargins(
                    halfSpace,
                    lp.topMargin,
                    leftSpace,
                    lp.bottomMargin,
                )
            }
        }

        holder.itemView.layoutParams = lp
        holder.update(dataList[position])
        holder.itemView.setOnClickListener {
            itemClickListener?.onItemClick(position, dataList[position])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShopMallDetailHolder {
        val shopMallDetailView = getShopMallDetailView(context)
        // Runs once per new view, before it is wrapped; binding later resets the width and, when
        // an inner space is set, the horizontal margins.
        mItemCreateCallback?.invoke(shopMallDetailView.view)
        return ShopMallDetailHolder(shopMallDetailView.view)
    }

    fun setItemClickListener(itemClickListener: OnShoppingMallItemClickListener?) {
        this.itemClickListener = itemClickListener
    }

    fun setItemExposeListener(itemExposeListener: OnShoppingMallItemExposeListener?) {
        this.itemExposeListener = itemExposeListener
        // Rebuilt over the same dataList instance, so the new listener keeps seeing what
        // updateData puts into it.
        exposeListener = describer?.getRVItemExposureListener(itemExposeListener, dataList)
    }

    fun setItemCreateCallback(callback: ((View) -> Unit)?) {
        this.mItemCreateCallback = callback
    }

    companion object {
        /**
         * Column count of the grid chosen by updateRvAdapter.
         */
        const val SPAN = 3
    }

}
