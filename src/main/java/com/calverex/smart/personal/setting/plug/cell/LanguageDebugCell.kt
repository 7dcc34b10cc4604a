/*
 * Builds a language picker row from a resource string array, filtered by a theme attribute, with
 * the saved choice as the current index. show always returns false, so the row is never displayed.
 * Confirming a different entry saves its index, switches the app language, finishes the activity
 * and restarts the application.
 */
package com.calverex.smart.personal.setting.plug.cell

import android.content.Context

import com.calverex.smart.android.base.database.StorageHelper
import com.calverex.smart.api.MicroContext
import com.calverex.smart.archer.anno.ArcherCell
import com.calverex.smart.archer.anno.CellType
import com.calverex.smart.base.R
import com.calverex.smart.personal.setting.plug.cell.base.SubTitleClickableCell
import com.calverex.smart.uispec.list.plug.text.subtitle.SubTitleClickableBean
import com.calverex.smart.uispec.list.plug.text.subtitle.SubTitleViewHolder
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils
import com.calverex.smart.utils.CommonUtil
import com.calverex.stencil.app.Constant

@ArcherCell(
    name = "personal_setting_language", type = CellType.DEFAULT
)
class LanguageDebugCell : SubTitleClickableCell() {
    private val mLangList: MutableList<String>
    private var langIndex: Int

    init {
        val app = MicroContext.getApplication()
        val langs = app.resources.getStringArray(R.array.setting_lang_list)
        // Reads a boolean from the application's theme; typedArray.recycle() must follow so the
        // TypedArray returns to the framework pool.
        val typedArray = app.obtainStyledAttributes(intArrayOf(R.attr.is_spain_support))
        val isSpanishSuffix = typedArray.getBoolean(0, false)
        typedArray.recycle()
        mLangList = ArrayList<String>()
        val spanishName = app.getString(R.string.lang_span)
        // Only the entry equal to the Spanish name is filtered. For example, with three entries
        // and the middle one Spanish while the attribute is false, mLangList keeps two and the
        // dialog offers indices 0 and 1.
        for (l in langs) {
            if (spanishName == l) {
                if (isSpanishSuffix) {
                    mLangList.add(l)
                }
            } else {
                mLangList.add(l)
            }
        }
        // The stored index refers to positions in the filtered mLangList, and it defaults to 0
        // when nothing was saved.
        langIndex = StorageHelper.getIntValue("THING_LANG", 0)
    }

    override suspend fun show(): Boolean {
        return false
    }

    override fun onBindViewHolder(viewHolder: SubTitleViewHolder) {
        val context = viewHolder.itemView.context
        val clickableTextBean = SubTitleClickableBean()

        clickableTextBean.text = context.getString(com.calverex.smart.personal.setting.plug.R.string.setting_lang_title)

        viewHolder.update(clickableTextBean)
        viewHolder.itemView.setOnClickListener {
            selectLang(context)
        }
    }

    private fun selectLang(context: Context) {
        FamilyDialogUtils.singleChoiceDialog(
            context, context.getString(com.calverex.smart.personal.setting.plug.R.string.select_more),
            "", mLangList.toTypedArray(), langIndex, object :
                FamilyDialogUtils.SingleChoiceDialogListener {
                override fun onCancelClick() {}
                override fun onConfirmClick(checkItem: Int) {
                    // Choosing the already active index does nothing, which avoids a needless
                    // restart.
                    if (langIndex != checkItem) {
                        langIndex = checkItem
                        // The choice is persisted before the restart so the new process reads it
                        // back in init.
                        StorageHelper.setIntValue("THING_LANG", checkItem)
                        CommonUtil.switchLanguage(MicroContext.getApplication(), checkItem)
                        Constant.finishActivity()
                        CommonUtil.restartApplication(context)
                    }
                }
            })
    }
}
