package com.calverex.smart.multilingual.activity

import android.app.Activity
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import com.calverex.smart.android.base.database.StorageHelper
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.base.R
import com.calverex.smart.multilingual.LanguageDebugStatusServiceImpl
import com.calverex.smart.multilingual.business.MultiLanguageBusiness

/**
 * The language page: the system's language or one of the app's. The choice is saved as
 * "name&&tag" under "saved_language_locale" (empty for the system's) and sent to the cloud as the
 * user's language.
 */
class MultiLanguageActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val names = listOf(getString(R.string.thing_debug_language_use_system_lang)) + resources.getStringArray(R.array.setting_lang_list)
        val tags = listOf("") + resources.getStringArray(R.array.multilingual_lang_tags)
        val list = ListView(this)
        list.choiceMode = ListView.CHOICE_MODE_SINGLE
        list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_single_choice, names)
        list.setItemChecked(maxOf(0, names.indexOf(StorageHelper.getStringValue(SAVED_LANGUAGE, "").split("&&")[0])), true)
        list.setOnItemClickListener { _, _, position, _ ->
            StorageHelper.setStringValue(SAVED_LANGUAGE, if (position == 0) "" else names[position] + "&&" + tags[position])
            MultiLanguageBusiness().uploadAppLanguage(LanguageDebugStatusServiceImpl.currentLocale.language,
                object : Business.ResultListener<Boolean> {
                    override fun onSuccess(response: BusinessResponse, result: Boolean?, apiName: String) = Unit
                    override fun onFailure(response: BusinessResponse, result: Boolean?, apiName: String) =
                        L.e(TAG, "language not saved in the cloud: " + response.errorMsg)
                })
            finish()
        }
        setContentView(list)
    }

    companion object {
        private const val TAG = "MultiLanguageActivity"
        const val SAVED_LANGUAGE = "saved_language_locale"
    }
}
