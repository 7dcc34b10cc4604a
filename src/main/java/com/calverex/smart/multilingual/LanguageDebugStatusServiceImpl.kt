package com.calverex.smart.multilingual

import com.calverex.smart.android.base.database.StorageHelper
import java.util.Locale

/**
 * The language the app shows: the one chosen on the debug language page ("name&&tag", saved under
 * "saved_language_locale"), else the system's.
 */
object LanguageDebugStatusServiceImpl {
    @JvmStatic
    val currentLocale: Locale
        get() {
            val tag = StorageHelper.getStringValue("saved_language_locale", "").split("&&").getOrNull(1)
            return if (tag.isNullOrEmpty()) Locale.getDefault() else Locale.forLanguageTag(tag)
        }
}
