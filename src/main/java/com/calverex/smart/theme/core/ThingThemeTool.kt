/*
 * Builds the theme config JSON path inside the app's internal files directory by joining strings;
 * it does not create the folder or the file.
 */
package com.calverex.smart.theme.core

import android.content.Context
import java.io.File

object ThingThemeTool {
    const val CONFIG_PARENT_DIR = "thingTheme"
    const val CONFIG_FILE_NAME = "ui_theme_config.json"

    /** 获取模板配置文件的存储路径:e.g. /data/data/包名/files/thingTheme/ui_theme_config.json */
    fun getThemeConfigPath(context: Context): String {
        return context.filesDir.absolutePath + File.separator + CONFIG_PARENT_DIR + File.separator + CONFIG_FILE_NAME
    }
}
