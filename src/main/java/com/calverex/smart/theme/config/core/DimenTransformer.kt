/*
 * Turns a dimension name, optionally prefixed by a numeric multiplier and suffixed with a text
 * sub-field, into a float from the size configuration. getDimen strips the multiplier, validates
 * the base name against DimenType, then picks the size group by leading letters and reads the
 * matching field by reflection. Corner names go to getCircleDimen instead. Unknown names, missing
 * groups or failed reads yield 0.
 */
package com.calverex.smart.theme.config.core

import com.calverex.smart.theme.config.bean.CornerSizeBean
import com.calverex.smart.theme.config.bean.IconFontSize
import com.calverex.smart.theme.config.bean.ImageSizeBean
import com.calverex.smart.theme.config.bean.SizeBean
import com.calverex.smart.theme.config.bean.SizeConfigBean
import com.calverex.smart.theme.config.bean.SpaceSizeBean
import com.calverex.smart.theme.config.bean.TextSizeBean
import com.calverex.smart.theme.config.bean.TextSizeInfoBean
import com.calverex.smart.theme.config.bean.ThemeBean
import com.calverex.smart.theme.config.type.CornerType
import com.calverex.smart.theme.config.type.DimenType
import com.calverex.smart.theme.config.type.TextDimenType
import java.util.Locale
import java.util.regex.Pattern

object DimenTransformer {

    // Optional numeric multiplier followed by the dimension name, e.g. "1.5P1"
    private val pattern = Pattern.compile("^(\\d*([.]\\d*)?)?([\\w.]+)$")

    /**
     * Corner values skip the multiplier. When phone or pad config sets newCircle, the theme's
     * corner style is ignored and the field named like the dimension is read directly; otherwise a
     * straight style for the matching group returns the p1 padding value.
     */
    private fun getCircleDimen(
        dimenTypeName: String,
        themeBean: ThemeBean,
        sizeBean: SizeBean,
        sizeConfigBean: SizeConfigBean?
    ): Float {
        val circleBean = sizeBean.circle ?: return 0f
        if (sizeConfigBean != null) {
            if (sizeConfigBean.phone?.newCircle != null || sizeConfigBean.pad?.newCircle != null) {
                return CornerSizeBean::class.java.declaredFields.firstOrNull {
                    it.name.equals(dimenTypeName, ignoreCase = true)
                }?.apply {
                    isAccessible = true
                }?.runCatching {
                    get(circleBean) as Float
                }?.getOrNull() ?: 0f
            }
        }
        // Only the first two characters choose the theme style: C1 is button, C2 alert, C3 card;
        // any other corner name returns 0.
        val typeCn = when {
            dimenTypeName.startsWith("C1") -> themeBean.corner.buttonCornerType
            dimenTypeName.startsWith("C2") -> themeBean.corner.alertCornerType
            dimenTypeName.startsWith("C3") -> themeBean.corner.cardCornerType
            else -> return 0f
        }
        // The comparison is case-sensitive against the lowercased enum name, so config styles must
        // be lowercase to match.
        return if (typeCn == CornerType.STRAIGHT.name.lowercase(Locale.ROOT)) {
            sizeBean.padding?.p1 ?: 0f
        } else {
            CornerSizeBean::class.java.declaredFields.firstOrNull {
                it.name.equals(dimenTypeName, ignoreCase = true)
            }?.apply {
                isAccessible = true
            }?.runCatching {
                get(circleBean) as Float
            }?.getOrNull() ?: 0f
        }
    }

    /**
     * 获取尺寸
     *
     * @param _name 名称
     * @param themeBean 主题数据配置
     * @param sizeBean 尺寸数据
     * @param sizeConfigBean 尺寸配置
     */
    fun getDimen(
        _name: String,
        themeBean: ThemeBean,
        sizeBean: SizeBean,
        sizeConfigBean: SizeConfigBean?
    ): Float {
        // The multiplier stays 1 when there is no numeric prefix or the pattern does not match.
        var multiple = 1f
        var name = _name

        try {
            val matcher = pattern.matcher(name)
            // Example: "1.5P1" gives group 1 "1.5" and group 3 "P1"; "P1" leaves group 1 empty.
            if (matcher.find()) {
                val mp = matcher.group(1)
                if (mp.isNullOrEmpty()) {
                    multiple = 1f
                } else {
                    // A prefix such as "." parses to nothing, giving multiplier 0 and a result of
                    // 0 for every group except corners.
                    multiple = mp.toFloatOrNull() ?: 0f
                }
                name = matcher.group(3) ?: ""
            }
        } catch (_: Exception) {
        }

        var fieldName: String? = TextDimenType.F.name.lowercase(Locale.getDefault())
        // A plain name must be a DimenType constant; otherwise it is split on "." (or "_" when
        // there is no dot), e.g. "T1.h" gives base T1 and field h. Anything but exactly two parts,
        // or an unknown base, returns 0.
        name = try {
            DimenType.valueOf(name.uppercase(Locale.ROOT)).name
        } catch (_: IllegalArgumentException) {
            val list = when {
                name.contains(".") -> name.split(".")
                name.contains("_") -> name.split("_")
                else -> return 0f
            }
            if (list.size != 2) return 0f
            // The suffix keeps its case and is compared exactly, so "T1.H" finds no field and
            // yields 0; non-text groups ignore it.
            fieldName = list[1]
            try {
                DimenType.valueOf(list[0].uppercase(Locale.ROOT)).name
            } catch (_: IllegalArgumentException) {
                return 0f
            }
        }
        // "IC" must be tested before "I", since every icon-font name also starts with I.
        val dimen = when {
            name.startsWith("IC") -> {
                val iconFontSizeBean = sizeBean.iconfont ?: return 0f
                IconFontSize::class.java.declaredFields.firstOrNull {
                    it.name.equals(name, ignoreCase = true)
                }?.apply {
                    isAccessible = true
                }?.runCatching {
                    get(iconFontSizeBean) as Float
                }?.getOrNull() ?: 0f
            }
            name.startsWith("I") -> {
                val imageSizeBean = sizeBean.image ?: return 0f
                ImageSizeBean::class.java.declaredFields.firstOrNull {
                    it.name.equals(name, ignoreCase = true)
                }?.apply {
                    isAccessible = true
                }?.runCatching {
                    get(imageSizeBean) as Float
                }?.getOrNull() ?: 0f
            }
            name.startsWith("P") -> {
                val spaceSizeBean = sizeBean.padding ?: return 0f
                SpaceSizeBean::class.java.declaredFields.firstOrNull {
                    it.name.equals(name, ignoreCase = true)
                }?.apply {
                    isAccessible = true
                }?.runCatching {
                    get(spaceSizeBean) as Float
                }?.getOrNull() ?: 0f
            }
            // Corner dimensions are returned without the multiplier
            name.startsWith("C") ->
                return getCircleDimen(name, themeBean, sizeBean, sizeConfigBean)
            // Two reflective reads: the named entry of the text group, then the value inside it
            // chosen by fieldName; a missing entry returns 0 at once.
            name.startsWith("T") -> {
                val textSizeBean = sizeBean.text ?: return 0f
                val textSize =
                    TextSizeBean::class.java.declaredFields.firstOrNull {
                        it.name.equals(name, ignoreCase = true)
                    }?.apply {
                        isAccessible = true
                    }?.runCatching {
                        get(textSizeBean) as TextSizeInfoBean
                    }?.getOrNull() ?: return 0f
                TextSizeInfoBean::class.java.declaredFields.firstOrNull {
                    it.name == fieldName
                }?.apply {
                    isAccessible = true
                }?.runCatching {
                    get(textSize) as Float
                }?.getOrNull() ?: 0f
            }
            else -> 0f
        }
        // Example: "2P1" with 8 in the field matching P1 returns 16.
        return dimen * multiple
    }
}
