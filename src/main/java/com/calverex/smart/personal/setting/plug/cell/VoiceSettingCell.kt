/*
 * Shows a voice-setting row that opens a mini-app page for the current home when tapped. The row
 * is shown only when three things hold: the default locale language is Chinese, the account is not
 * foreign, and the pack config enables voice settings.
 */
package com.calverex.smart.personal.setting.plug.cell

import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.archer.anno.ArcherCell
import com.calverex.smart.archer.anno.CellType
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.commonbiz.api.family.AbsFamilyService
import com.calverex.smart.personal.setting.plug.R
import com.calverex.smart.personal.setting.plug.cell.base.ClickableTextCell
import com.calverex.smart.sdk.ThingBaseSdk
import com.calverex.smart.thingpackconfig.PackConfig
import com.calverex.smart.uispec.list.plug.text.clickable.ClickableTextBean
import com.calverex.smart.uispec.list.plug.text.clickable.ClickableTextViewHolder
import java.util.Locale

@ArcherCell(
    name = "personal_setting_voice_setting",
    type = CellType.DEFAULT
)
class VoiceSettingCell : ClickableTextCell() {

    /**
     * Falls back to 0 when the family service is unavailable or has no current home id.
     */
    private fun getHomeId(): Long {
        return serviceOf(AbsFamilyService::class)?.currentHomeId ?: 0L
    }

    private fun isChinaAccount(): Boolean {
        return !ThingBaseSdk.isForeignAccount()
    }

    override fun onBindViewHolder(viewHolder: ClickableTextViewHolder) {
        val context = viewHolder.itemView.context
        val bean = ClickableTextBean()
        bean.text = context.getString(R.string.light_voice_setting)
        viewHolder.update(bean)
        // The home id is read at tap time, so a home switched after binding is still picked up.
        viewHolder.itemView.setOnClickListener {
            UrlRouter.execute(context, "ThingSmart://miniApp?url=godzilla://tym87t0ufvgbgv4ojx?homeId=${getHomeId()}")
        }
    }

    override suspend fun show(): Boolean {
        // Compares only the language code and ignores case, so Chinese with any region, such as
        // zh-CN or zh-TW, passes.
        val isChinese = Locale.getDefault().language.equals(Locale.CHINESE.language, true)
        val chinaAccount = isChinaAccount()
        // The config flag defaults to false, so a missing key hides the row.
        return isChinese
                && chinaAccount
                && PackConfig.getBoolean("is_support_voice_setting", false)
    }


}
