/*
 * Binds a list of login terminals to rows. Each notifyData call replaces the whole list and
 * redraws every row.
 */
package com.calverex.smart.personal.account.security.plug.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.android.common.utils.PhoneUtil
import com.calverex.smart.android.user.bean.UserLoginMultiterminalBean
import com.calverex.smart.personal.account.security.plug.util.convertUnixTimestampToDateTime
import com.calverex.smart.personal.setting.plug.R

/** The terminals logged in to the account: name (platform, else OS), login time, and this device marked. */
class MultiTerminalAdapter(private val context: Context) : RecyclerView.Adapter<MultiTerminalAdapter.ViewHolder>() {
    private var terminals: List<UserLoginMultiterminalBean> = emptyList()

    fun notifyData(list: List<UserLoginMultiterminalBean>?) {
        // A null list becomes empty, so the view shows no rows instead of failing.
        terminals = list.orEmpty()
        // notifyDataSetChanged rebinds all rows and does no per-item diff.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.personal_multi_terminal_logout_item, parent, false))

    override fun getItemCount() = terminals.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val terminal = terminals[position]
        // An empty platform falls back to os: platform "" with os "Android" shows "Android".
        holder.title.text = terminal.platform.ifEmpty { terminal.os }
        holder.subtitle.text = convertUnixTimestampToDateTime(terminal.loginTime)
        // A terminal counts as this device when its terminalId equals the ID that PhoneUtil
        // reports for this context.
        val current = terminal.terminalId == PhoneUtil.getDeviceID(context)
        // Visibility is set both ways because holders are reused: a row first bound as the current
        // device and later rebound for another terminal must hide the mark again.
        holder.descInfo.visibility = if (current) View.VISIBLE else View.GONE
        holder.descInfo.setText(R.string.user_login_management_device)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.tv_device)
        val descInfo: TextView = itemView.findViewById(R.id.iv_right_arrow)
        val subtitle: TextView = itemView.findViewById(R.id.tv_time)

        init {
            // The list only shows the terminals; logging one out is the logout page's.
            itemView.findViewById<View>(R.id.iv_remove).visibility = View.GONE
        }
    }
}
