package com.calverex.smart.theme.config

import com.alibaba.fastjson.JSON
import com.calverex.smart.theme.config.bean.CornerSizeBean
import com.calverex.smart.theme.config.bean.SizeBean
import com.calverex.smart.theme.config.bean.SizeConfigBean
import com.calverex.smart.theme.config.bean.ThemeBean
import com.calverex.smart.theme.config.bean.ThemeConfigBean
import com.calverex.smart.theme.config.bean.ThemeConfigBeanHolder
import com.calverex.smart.theme.config.core.DimenTransformer
import com.calverex.smart.theme.config.core.FontTransformer
import com.calverex.smart.theme.config.core.ThemeColorTransformer
import com.calverex.smart.theme.config.core.ThemeForegroundColorTransformer
import com.calverex.smart.theme.config.type.ThemeType

/**
 * The loaded theme: the light theme and its dark ("black") counterpart from the theme config, the
 * one in use, and the size config of phone and pad.
 */
object ThemeConfig {
    @JvmStatic
    var lightThemeBean: ThemeBean = ThemeBean()
        private set

    @JvmStatic
    var darkThemeBean: ThemeBean = ThemeBean()
        private set

    private var useLightTheme = true
    private var isPad = false
    private var loaded = false

    @JvmStatic
    val currentThemeBean: ThemeBean
        get() = if (useLightTheme) lightThemeBean else darkThemeBean

    @JvmStatic
    var overallSizeConfigBean: SizeConfigBean = SizeConfigBean()
        private set

    /** The size config with each corner as the theme's corner types make it (a straight corner takes P1). */
    @JvmStatic
    val adjustedOverallSizeConfigBean: SizeConfigBean
        get() = SizeConfigBean(
            overallSizeConfigBean.phone?.let { adjustCorners(it) },
            overallSizeConfigBean.pad?.let { adjustCorners(it) })

    private fun adjustCorners(size: SizeBean): SizeBean {
        fun corner(name: String) = DimenTransformer.getDimen(name, currentThemeBean, size, overallSizeConfigBean)
        return size.copy(circle = CornerSizeBean(corner("C1"), corner("C1_1"), corner("C1_2"), corner("C1_3"),
            corner("C2"), corner("C2_2"), corner("C2_3"), corner("C3_1"), corner("C3_2"), corner("C3_3"), corner("C3_4")))
    }

    /**
     * Loads a theme config (JSON); without one, the built-in config, else an empty one. A config
     * already loaded is replaced only when forced or when json is given.
     */
    @JvmStatic
    fun loadTheme(json: String?, useDefaultTheme: Boolean, force: Boolean) {
        if (loaded && !force && json.isNullOrEmpty()) {
            setTheme(useDefaultTheme)
            return
        }
        val config = if (json.isNullOrEmpty()) {
            ThemeConfigBeanHolder.getThemeConfigBean() ?: ThemeConfigBean()
        } else {
            JSON.parseObject(json, ThemeConfigBean::class.java)
        }
        lightThemeBean = ThemeBean(config.colors, config.font, config.colorAlpha, config.corner, config.maskAlpha, config.customColors)
        darkThemeBean = config.blackTheme ?: lightThemeBean
        loaded = true
        setTheme(useDefaultTheme)
    }

    /** Loads size_config.json; null keeps the sizes as they are. */
    @JvmStatic
    fun loadSizeConfig(json: String?) {
        if (!json.isNullOrEmpty()) {
            overallSizeConfigBean = JSON.parseObject(json, SizeConfigBean::class.java)
        }
    }

    /** true for the light theme, false for the dark one. */
    @JvmStatic
    fun setTheme(useLight: Boolean) {
        useLightTheme = useLight
    }

    @JvmStatic
    fun setPad(pad: Boolean) {
        isPad = pad
    }

    @JvmStatic
    fun getThemeColor(type: ThemeType): Int = ThemeColorTransformer.getColor(type, currentThemeBean)

    @JvmStatic
    fun getThemeForegroundColor(foreground: ThemeType, background: ThemeType): Int =
        ThemeForegroundColorTransformer.getColor(foreground, background, currentThemeBean)

    @JvmStatic
    fun getThemeForegroundColor(foreground: ThemeType, bgColor: Int, forceMRule: Boolean): Int =
        ThemeForegroundColorTransformer.getColor(foreground, bgColor, currentThemeBean, forceMRule)

    @JvmStatic
    @JvmOverloads
    fun getCustomColorByKey(key: String, defaultColor: Int = 0): Int =
        ThemeColorTransformer.getColorByKey(key, currentThemeBean, defaultColor)

    @JvmStatic
    fun getFont(type: ThemeType): String = FontTransformer.getFont(type, currentThemeBean)

    /** A size token of the pad sizes on a pad (the phone ones where the pad has none), else of the phone sizes. */
    @JvmStatic
    fun getDimen(name: String): Float {
        val size = (if (isPad) overallSizeConfigBean.pad ?: overallSizeConfigBean.phone else overallSizeConfigBean.phone)
            ?: SizeBean()
        return DimenTransformer.getDimen(name, currentThemeBean, size, overallSizeConfigBean)
    }
}
