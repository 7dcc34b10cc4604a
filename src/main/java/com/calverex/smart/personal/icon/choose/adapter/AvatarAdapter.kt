/*
 * Displays avatar entries in a RecyclerView and tracks at most one selected row by position. The
 * adapter owns the list and currentSelectIndex. Each holder reads that index when it is bound to
 * show or hide its check mark, and a tap changes the index and rebinds every row through
 * updateList.
 */
package com.calverex.smart.personal.icon.choose.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.calverex.smart.personal.core.bean.AvaterBeanResult
import com.calverex.smart.personal.setting.plug.R

class AvatarAdapter(val context: Context) :
    RecyclerView.Adapter<AvatarAdapter.AvatarViewHolder>() {
    private val inflater by lazy { LayoutInflater.from(context) }
    /**
     * Replaced as a whole by updateList and read by adapter position in onBindViewHolder.
     */
    var list: List<AvaterBeanResult.AvatarBean> = ArrayList()

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ) = AvatarViewHolder(inflater.inflate(R.layout.personal_icon_avatar_item, parent, false))

    override fun onBindViewHolder(
        holder: AvatarViewHolder,
        position: Int
    ) {
        holder.update(list[position])
    }

    override fun getItemCount(): Int = list.size

    fun updateList(list: List<AvaterBeanResult.AvatarBean>) {
        this.list = list
        notifyDataSetChanged()
    }

    /**
     * -1 means nothing is selected; otherwise it holds the layout position of the selected row,
     * and replacing the list does not reset it.
     */
    var currentSelectIndex = -1

    inner class AvatarViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        var ivSelected: ImageView = view.findViewById(R.id.iv_select)
        var ivIcon: SimpleDraweeView = view.findViewById(R.id.iv_icon)

        private fun setOnItemClick() {
            itemView.setOnClickListener {
                // Tapping the selected item clears the selection
                if (layoutPosition == currentSelectIndex) {
                    currentSelectIndex = -1
                } else {
                    currentSelectIndex = layoutPosition
                }
                // Rebinding every row is what moves the check mark, because update compares each
                // row's position with currentSelectIndex.
                updateList(list)
            }
        }

        fun update(avatarBean: AvaterBeanResult.AvatarBean) {
            if (currentSelectIndex == layoutPosition) {
                ivSelected.visibility = View.VISIBLE
            } else {
                ivSelected.visibility = View.GONE
            }

            // The domain and uri are joined with no separator added between them.
            ivIcon.setImageURI("https://${avatarBean.appDomain}${avatarBean.uri}")
            // The click listener is set again on every bind, so it always acts on the holder's
            // current layoutPosition.
            setOnItemClick()
        }
    }
}
