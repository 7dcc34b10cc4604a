/*
 * Info and error logging under the one shared "home_theme_debug" tag.
 */
package com.calverex.smart.home.theme.api

import com.calverex.smart.api.logger.LogUtil

internal fun themeDebug(content: String) = LogUtil.i("home_theme_debug", content)
internal fun themeError(content: String) = LogUtil.e("home_theme_debug", content)
