/*
 * Shows the app's version name as a subtitle row and counts taps on it. onCreate works out the
 * version text once, adding environment and region tags, and asks the container to refresh the
 * cell so binding picks the text up. Each tap goes through handleCurrentVersionClick, which uses
 * the cell's Handler to reset the tap count one second after the last tap. onDestroy drops any
 * reset messages still pending.
 */
package com.calverex.smart.personal.about.cell

import android.content.Context
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import com.calverex.smart.archer.anno.ArcherCell
import com.calverex.smart.archer.anno.CellType
import com.calverex.smart.base.R
import com.calverex.smart.personal.about.cell.base.SubTitleClickableCell
import com.calverex.smart.uispec.list.plug.text.subtitle.SubTitleClickableBean
import com.calverex.smart.uispec.list.plug.text.subtitle.SubTitleViewHolder
import com.calverex.stencil.app.ApiConfig
import com.calverex.stencil.app.GlobalConfig
import com.calverex.stencil.app.Wgine
import com.calverex.utilscore.config.ThingAppConfig
import com.calverex.utilscore.config.ThingRegionEnum

@ArcherCell(name = "personal_about_current_version", type = CellType.DEFAULT)
class CurrentVersionCell : SubTitleClickableCell(), Handler.Callback {
    companion object {
        /**
         * The count runs 1, 2, 3, and each tap queues a fresh one-second reset. A fourth tap
         * within that window makes the count 4, which exceeds 3, so the count goes back to 0 and
         * no reset is queued.
         */
        fun handleCurrentVersionClick(cell: CurrentVersionCell, v: View) {
            cell.mVersionClickCount++
            cell.mHandler.removeMessages(MSG_VERSION_CLICK_COUNT_RESET)
            if (cell.mVersionClickCount > VERSION_INFO_SHOW_COUNTS) {
                cell.mVersionClickCount = 0
                return
            }
            // Reset the click count unless another click follows within CLICK_MESSAGE_DELAYED_TIME
            cell.mHandler.sendEmptyMessageDelayed(
                MSG_VERSION_CLICK_COUNT_RESET,
                CLICK_MESSAGE_DELAYED_TIME
            )
        }

        private const val MSG_VERSION_CLICK_COUNT_RESET = 153
        private const val VERSION_INFO_SHOW_COUNTS = 3
        private const val CLICK_MESSAGE_DELAYED_TIME = 1000L
    }

    /**
     * Created without a Looper argument, so it uses the Looper of the thread that builds the cell
     * and delivers messages to handleMessage here.
     */
    private val mHandler = Handler(this)

    private var version: String? = null

    /**
     * Falls back to "0" when the version name is empty or the lookup throws, and the same happens
     * for a null context.
     */
    private fun getAppVersionName(mContext: Context?): String {
        var versionName: String? = "0"
        try {
            versionName = mContext!!.packageManager
                .getPackageInfo(mContext.packageName, 0).versionName
            if (TextUtils.isEmpty(versionName)) {
                versionName = "0"
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return versionName!!
    }

    private var mVersionClickCount = 0

    /**
     * Resets the count for any message, since the delayed reset is the only message sent.
     */
    override fun handleMessage(msg: Message): Boolean {
        mVersionClickCount = 0
        return true
    }

    override fun onBindViewHolder(viewHolder: SubTitleViewHolder) {
        val context = viewHolder.itemView.context
        viewHolder.getSubTitle()?.setCompoundDrawables(null, null, null, null )
        val bean = SubTitleClickableBean().apply {
            text = context.getString(R.string.current_version)
            subTitle = version
        }
        viewHolder.update(bean)
        viewHolder.itemView.setOnClickListener { v ->
            handleCurrentVersionClick(this, v)
        }
    }

    override fun onCreate(context: Context?) {
        if (context == null) {
            return
        }
        version = getAppVersionName(context)
        if (GlobalConfig.DEBUG) {
            // Debug builds append the environment, so for example 1.0 becomes 1.0(Daily). Any
            // environment other than preview or daily is labeled Online.
            version += when (Wgine.getEnv()) {
                ApiConfig.EnvConfig.PREVIEW -> "(Preview)"
                ApiConfig.EnvConfig.DAILY -> "(Daily)"
                else -> "(Online)"
            }
        }
        if (ThingRegionEnum.INTERNATION == ThingAppConfig.getRegionType()) {
            version += "(" + ThingRegionEnum.INTERNATION.value + ")"
        }

        // Rebinds the cell so the subtitle shows the version computed here.
        containerControl.updateCell(this)
    }

    override fun onDestroy() {
        // Removes queued resets so that none fire after the cell is destroyed.
        mHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}
