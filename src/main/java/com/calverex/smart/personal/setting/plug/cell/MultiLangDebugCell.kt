/*
 * Adds a debug row for picking the app language. It is visible to developers, or to anyone when a
 * bundled JSON asset enables it. The subtitle shows the saved language from storage and falls back
 * to a "use system language" string. The cell is its own click listener: a tap routes to the
 * multilingual debug page through the settings URI helper.
 */
package com.calverex.smart.personal.setting.plug.cell

import android.content.Context
import android.text.TextUtils
import android.view.View
import com.calverex.smart.android.base.database.StorageHelper
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.archer.anno.ArcherCell
import com.calverex.smart.archer.anno.CellType
import com.calverex.smart.multilingual.utils.Constant
import com.calverex.smart.personal.setting.plug.R
import com.calverex.smart.personal.setting.plug.SettingRouterConstants
import com.calverex.smart.personal.setting.plug.cell.base.SubTitleClickableCell
import com.calverex.smart.uispec.list.plug.text.subtitle.SubTitleClickableBean
import com.calverex.smart.uispec.list.plug.text.subtitle.SubTitleViewHolder
import com.calverex.utilscore.config.ThingAppConfig
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException

@ArcherCell(name = "personal_setting_multi_lang_debug", type = CellType.DEFAULT)
class MultiLangDebugCell : SubTitleClickableCell(), View.OnClickListener {

    /**
     * For developers the check stops at isDeveloper() and the asset is never opened. For everyone
     * else the asset is read on each call.
     */
    override suspend fun show(): Boolean {
        val context = ThingAppConfig.getContext()
        return if (isDeveloper()) {
            true
        } else {
            getMultiLingualJson(context)
        }
    }

    override fun onBindViewHolder(viewHolder: SubTitleViewHolder) {
        val context = viewHolder.itemView.context
        viewHolder.update(getSubTitleClickableBean(context))
        viewHolder.itemView.setOnClickListener(this@MultiLangDebugCell)
    }

    private fun getSubTitleClickableBean(context: Context): SubTitleClickableBean {
        val subTitleBean = SubTitleClickableBean()
        subTitleBean.text = context.getString(R.string.thing_debug_language_mode)
        subTitleBean.subTitle = getCurrentSavedLanguageName(context)
        return subTitleBean
    }

    private fun isDeveloper(): Boolean {
        return Constant.isDeveloper()
    }

    // The saved value is "&&"-separated; its first part is shown
    private fun getCurrentSavedLanguageName(context: Context): String {
        val str = StorageHelper.getStringValue("saved_language_locale", "")
        return if (TextUtils.isEmpty(str)) {
            context.getString(R.string.thing_debug_language_use_system_lang)
        } else {
            // For example, "English&&en" gives ["English", "en"] and shows "English". "English&&"
            // drops the trailing empty part and also shows "English". The value "&&" leaves no
            // parts and falls back to the system-language text.
            val parts = str.split("&&").dropLastWhile { it.isEmpty() }.toTypedArray()
            if (parts.isEmpty()) {
                context.getString(R.string.thing_debug_language_use_system_lang)
            } else {
                parts[0]
            }
        }
    }

    override fun onClick(v: View) {
        UrlRouter.execute(v.context, SettingRouterConstants.getUri(ACTIVITY_MULTI_LANG_DEBUG))
    }

    /**
     * Returns true only when the asset opens, is not empty and parses as a JSON object, and a
     * missing switchEnable key counts as true. For example, "{}" gives true and
     * {"switchEnable":false} gives false. Read and parse errors are logged and give false.
     */
    private fun getMultiLingualJson(context: Context): Boolean {
        try {
            // use closes the reader even though the result is returned from inside the block.
            context.assets.open("multi_language_switching.json").bufferedReader().use {
                val text = it.readText()
                return if (text.isEmpty()) {
                    false
                } else {
                    JSONObject(text).optBoolean("switchEnable", true)
                }
            }
        } catch (e: IOException) {
            L.e(TAG, "Error reading multi_language_switching.json: ${e.localizedMessage}")
        } catch (e: JSONException) {
            L.e(TAG, "Error analyzing multi_language_switching.json: ${e.localizedMessage}")
        }
        return false
    }

    companion object {
        const val TAG = "MultiLangDebugCell"
        /**
         * Route key turned into a full URI by SettingRouterConstants.getUri in onClick.
         */
        const val ACTIVITY_MULTI_LANG_DEBUG = "multilingual_debug"
    }
}
