/*
 * Reads the app font name from theme config and turns a family name into a path of a .ttf file
 * under thingTheme.
 */
package com.calverex.smart.theme.core.font

import com.calverex.smart.theme.config.ThemeConfig
import com.calverex.smart.theme.config.type.ThemeType

/**
 * @Description: only for app font now
 */
class FontConfigGetter: IFontConfigGetter {
    override fun getFontName(): String {
        return ThemeConfig.getFont(ThemeType.APP_FONT)
    }

    override fun getFontPath(familyName: String): String {
        // An empty family name returns an empty path rather than the path thingTheme/.ttf.
        return if(familyName == "") {
            ""
        }else{
            "thingTheme/${familyName}.ttf"
        }
    }

}
