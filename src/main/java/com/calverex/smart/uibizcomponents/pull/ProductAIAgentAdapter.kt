/*
 * Shows AI agents in a RecyclerView, with each row's name and URL-loaded icon dimmed to one shared
 * alpha. Clicking a row's root view passes that row's bean to the registered listener. Calling
 * updateImageAlpha changes the alpha for every row and rebinds the whole list.
 */
package com.calverex.smart.uibizcomponents.pull

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.calverex.smart.uibizcomponents.pull.bean.ProductAIAgentInfoBean

class ProductAIAgentAdapter(
    private val context: Context?,
    private val aiInfoList: ArrayList<ProductAIAgentInfoBean>,
    private val deviceId: String,
    private val pid: String
) : RecyclerView.Adapter<ProductAIAgentAdapter.ViewHolder>() {
    private var itemClickListener: ItemClickListener? = null
    /**
     * One alpha is shared by every row's name and icon. It starts at 0.3, so rows stay dimmed
     * until updateImageAlpha sets another value.
     */
    private var imageAlpha = 0.3f


    override fun getItemCount(): Int {
        return aiInfoList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data: ProductAIAgentInfoBean = aiInfoList.get(position)
        holder.apply {
            tvAIName.text = data.name
            // A null or empty icon skips loading and clears the image the view already shows.
            if (!data.icon.isNullOrEmpty()) {
                ivAI.setImageURI(data.icon as String?)
            } else {
                ivAI.setImageURI(null as String?)
            }
            tvAIName.alpha = imageAlpha
            ivAI.alpha = imageAlpha
        }
        // Click event
        holder.aiRoot.setOnClickListener {
            // The listener is read when the click happens, so one set after binding still gets
            // clicks. With no listener set, clicks are ignored.
            itemClickListener?.onItemClick(data)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View =
            LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ai_info, parent, false)
        return ViewHolder(view)
    }

    // Custom ViewHolder class
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivAI = itemView.findViewById<SimpleDraweeView>(R.id.ivAI)
        val tvAIName = itemView.findViewById<TextView>(R.id.tvAIName)
        val aiRoot = itemView.findViewById<View>(R.id.aiRoot)
    }

    interface ItemClickListener {
        fun onItemClick(data: ProductAIAgentInfoBean)
    }

    fun setItemClickListener(itemClickListener: ItemClickListener) {
        this.itemClickListener = itemClickListener
    }

    fun updateImageAlpha(alpha: Float) {
        imageAlpha = alpha
        // A full rebind is needed because the alpha is applied only inside onBindViewHolder.
        notifyDataSetChanged()
    }
}
