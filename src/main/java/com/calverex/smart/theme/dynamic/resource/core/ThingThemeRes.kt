/*
 * Resolves Android resource ids into themed values at runtime. Each public getter gets the
 * application context from MicroContext and asks OptToolBox for the id's TypedValue. It then takes
 * one of three routes: it lets a dynamic service swap the resource, it maps an entry name that
 * carries a prefix onto a DynamicConfig rule, or it parses the resource's XML into an Element tree
 * and hands that to an assembler. DynamicConfig turns a color name such as b1_n2_alpha_50 into a
 * ThingTheme color and passes a dimension rule through OptToolBox.dp2px.
 */
package com.calverex.smart.theme.dynamic.resource.core

import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.drawable.Drawable
import com.calverex.smart.api.MicroContext
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.theme.config.ThemeConfig
import com.calverex.smart.theme.core.color.ColorTextBlender
import com.calverex.smart.theme.core.extension.asColorWithAlpha
import com.calverex.smart.theme.dynamic.resource.util.Logger

/**
 * 业务方获取ThingTheme资源工具
 */
object ThingThemeRes {

    /**
     * Used with matches(), so it accepts only a whole part that is one digit, such as "2". A part
     * such as "12" does not match.
     */
    private val regexDigit = Regex("[0-9]")

    // dynamic resource prefix
    private val colorPrefix: String = "thing_theme_color_"

    /**
     * An entry name starting with this prefix is a dynamic dimension, and the rest of the name
     * becomes the DynamicConfig rule.
     */
    private val dimenPrefix: String = "thing_theme_dimen_"

    /**
     * Returns a value only when the dynamic bool service exists and isNeedSwap accepts the
     * resolved resource id. In every other case, including when the service is absent, it returns
     * null.
     */
    fun getBoolean(id: Int): Boolean? {
        val context = MicroContext.getApplication()
        return try {
            val typedValue = OptToolBox.optTypedValue(id, context, null)
            if (typedValue.resourceId != 0) {
                OptToolBox.getDynamicBoolService()?.run {
                    if (isNeedSwap(typedValue.resourceId)) {
                        // Because run is inline, this return leaves getBoolean itself, not just
                        // the lambda.
                        return swapRes2Boolean(typedValue.resourceId)
                    }
                }
            }
            null
        } catch (e: Resources.NotFoundException) {
            Logger.log(e.localizedMessage ?: "")
            null
        }
    }

    /**
     * 支持自定义颜色、原生颜色
     */
    fun getColor(id: Int, theme: Resources.Theme?): Int? {
        val context = MicroContext.getApplication()
        return try {
            val typedValue = OptToolBox.optTypedValue(id, context, theme)
            if (typedValue.resourceId != 0) {
                // The entry name, not the id, decides the route. Only names carrying colorPrefix
                // get a value, and every other color returns null.
                var resRule =
                    context.resources.getResourceEntryName(typedValue.resourceId)
                // 自定义颜色命名前缀
                if (resRule.startsWith(colorPrefix)) {
                    // replace removes every occurrence of the prefix, not only the leading one.
                    // For example, thing_theme_color_b1_n2 becomes the rule b1_n2.
                    return DynamicConfig.getColor(resRule.replace(colorPrefix, ""))
                }
            }
            null
        } catch (e: Resources.NotFoundException) {
            Logger.log(e.localizedMessage ?: "")
            null
        }
    }

    /**
     * 支持自定义颜色、原生颜色
     */
    fun getColorStateList(id: Int, theme: Resources.Theme?): ColorStateList? {
        val context = MicroContext.getApplication()
        return try {
            val typedValue = OptToolBox.optTypedValue(id, context, theme)
            if (typedValue.resourceId != 0) {
                // Unlike getColor, this route does not check the entry name. Any resolved non-zero
                // id is read as XML, turned into an Element tree by XmlParser and built by
                // ColorAssembler with the given theme.
                val xmlParser = context.resources.getXml(typedValue.resourceId)
                val element = XmlParser.parse(xmlParser)
                return ColorAssembler.assemble(context, element, theme)
            }
            null
        } catch (e: Resources.NotFoundException) {
            Logger.log(e.localizedMessage ?: "")
            null
        }
    }

    /**
     * 支持自定义dp、原生的dp
     */
    fun getDimension(id: Int): Float? {
        val context = MicroContext.getApplication()
        return try {
            val typedValue = OptToolBox.optTypedValue(id, context, null)
            // 自定义dimen命名前缀
            if (typedValue.resourceId != 0) {
                val resName = context.resources.getResourceEntryName(typedValue.resourceId)
                if (resName.startsWith(dimenPrefix)) {
                    // The if/else is the value of the try expression, so this result is what
                    // getDimension returns.
                    DynamicConfig.getDimension(resName.replace(dimenPrefix, ""))
                } else {
                    null
                }
            } else {
                null
            }
        } catch (e: Resources.NotFoundException) {
            Logger.log(e.localizedMessage ?: "")
            null
        }
    }

    /**
     * 支持自定义图层、原生图层
     */
    fun getDrawable(id: Int, theme: Resources.Theme?): Drawable? {
        val context = MicroContext.getApplication()
        return try {
            val typedValue = OptToolBox.optTypedValue(id, context, theme)
            if (typedValue.resourceId != 0) {
                // drawable转换代理
                OptToolBox.getDynamicDrawableService()?.run {
                    if (isNeedSwap(typedValue.resourceId)) {
                        return swapRes2Drawable(typedValue.resourceId)
                    }
                }
                val xmlParser = context.resources.getXml(typedValue.resourceId)
                val element = XmlParser.parse(xmlParser)
                // The Element tree from XmlParser is built into a Drawable by DrawableAssembler,
                // using the caller's theme.
                return DrawableAssembler.assemble(context, element, theme)
            }
            null
        } catch (e: Resources.NotFoundException) {
            Logger.log(e.localizedMessage ?: "")
            null
        }
    }

    /**
     * the rules for dynamic calculate
     */
    object DynamicConfig {

        /**
         * Both cases are checked by hand, so b_red and B_red are each treated as custom-color
         * rules.
         */
        private val CUSTOM_COLOR_PREFIX = "b_"

        private val CUSTOM_COLOR_PREFIX_UPPER = "B_"

        /**
         * split rule by '_', a single digit part stays joined to the part before it.
         * the b_xxx prefix stays joined as one part
         */
        private fun splitRule(resRule: String): MutableList<String> {
            // default
            // b:b1,b_red,b_before_color_n1
            // m:m1_1,col_b_xc_shadow_dark
            var isB = resRule.startsWith(CUSTOM_COLOR_PREFIX) || resRule.startsWith(
                CUSTOM_COLOR_PREFIX_UPPER
            )
            // For example, m1_1_n2 splits into m1, 1 and n2; the single digit joins the part
            // before it, giving [m1_1, n2]. b_red_n1 first gives [b, red, n1], and the isB step
            // then joins the first two into [b_red, n1].
            return resRule.split("_").run {
                val resultArray = mutableListOf<String>()
                val sb = StringBuilder()
                this.forEach {
                    // A single-digit part is appended with an underscore to the part being built,
                    // so b1_2 stays one part. Any other part first flushes the buffer and then
                    // starts a new part.
                    if (it.matches(regexDigit)) {
                        sb.append("_")
                        sb.append(it)
                    } else {
                        if (sb.isNotEmpty()) {
                            resultArray.add(sb.toString())
                            sb.clear()
                        }
                        sb.append(it)
                    }
                }
                // Flushes the last part, because the loop only adds a part when the next non-digit
                // part arrives.
                if (sb.isNotEmpty()) {
                    resultArray.add(sb.toString())
                }
                // if b_red,b_before_color_n1
                // resultArray starts with b, red or b, before
                if (isB) {
                    // join b_red ,b_before
                    resultArray.add(
                        0, resultArray.removeAt(0) + "_" + resultArray.removeAt(0)
                    )
                }
                resultArray
            }
        }

        /**
         * analyze the resource rule
         *
         * @param resRule resource rules
         * example:
         *  b1_alpha_90
         *  b1_n2
         *  b_red_n1
         *
         */
        fun getColor(resRule: String): Int? {
            // alpha percent, e.g. 20 in b1_alpha_20, at most 100
            val alpha: Float = if (resRule.indexOf("_alpha_") != -1) {
                (resRule.substring(
                    resRule.indexOf("_alpha_")
                ).replace("_alpha_", "").toInt() / 100F).coerceAtMost(1.0F)
            } else {
                // Alpha is worked out before parsing, as a fraction of 100. For example,
                // b1_alpha_90 gives 0.9 and b1_alpha_150 is capped at 1.0. Everything after
                // _alpha_ goes to toInt, so the alpha segment has to end the rule or a
                // NumberFormatException is thrown.
                1.0F
            }
            // The alpha segment is stripped before splitting, so b1_alpha_90 is parsed as the
            // single part b1.
            val rules = splitRule(resRule.replace(Regex("_alpha_[0-9]*"), ""))
            // A rule that is a single part is a plain color lookup that ignores n-suffixes. Only
            // this path applies alpha.
            rules.apply {
                // only support b,m color without other rule
                if (size == 1) {
                    // support customer color b_xxx
                    if ((this[0].startsWith(CUSTOM_COLOR_PREFIX) || this[0].startsWith(
                            CUSTOM_COLOR_PREFIX_UPPER
                        )) &&
                        ThingTheme.AllCustomColorUseColorInt().containsKey(this[0])
                    ) {
                        // A b_xxx key is used only when it appears in the custom color map. An
                        // unknown b_xxx falls into the when below and yields null.
                        return ThingTheme.GetCustomColorByKeyColor(this[0]).asColorWithAlpha(alpha)
                    }
                    // Alpha is applied only to the base colors b1–b6 and m1–m5. The _1 and _2
                    // variants are returned unchanged.
                    return when (this[0]) {
                        "b1" -> ThingTheme.b1.asColorWithAlpha(alpha)
                        "b2" -> ThingTheme.b2.asColorWithAlpha(alpha)
                        "b3" -> ThingTheme.b3.asColorWithAlpha(alpha)
                        "b4" -> ThingTheme.b4.asColorWithAlpha(alpha)
                        "b5" -> ThingTheme.b5.asColorWithAlpha(alpha)
                        "b6" -> ThingTheme.b6.asColorWithAlpha(alpha)
                        "m1" -> ThingTheme.m1.asColorWithAlpha(alpha)
                        "m2" -> ThingTheme.m2.asColorWithAlpha(alpha)
                        "m3" -> ThingTheme.m3.asColorWithAlpha(alpha)
                        "m4" -> ThingTheme.m4.asColorWithAlpha(alpha)
                        "m5" -> ThingTheme.m5.asColorWithAlpha(alpha)
                        "b1_2" -> ThingTheme.b1_2
                        "b2_2" -> ThingTheme.b2_2
                        "b3_2" -> ThingTheme.b3_2
                        "b4_2" -> ThingTheme.b4_2
                        "b5_2" -> ThingTheme.b5_2
                        "b6_2" -> ThingTheme.b6_2
                        "m1_1" -> ThingTheme.m1_1
                        "m1_2" -> ThingTheme.m1_2
                        "m2_1" -> ThingTheme.m2_1
                        "m2_2" -> ThingTheme.m2_2
                        "m3_1" -> ThingTheme.m3_1
                        "m3_2" -> ThingTheme.m3_2
                        "m4_1" -> ThingTheme.m4_1
                        "m4_2" -> ThingTheme.m4_2
                        "m5_1" -> ThingTheme.m5_1
                        "m5_2" -> ThingTheme.m5_2
                        else -> null
                    }
                }
            }

            // default
            // b:b1,b_red,b_before_color_n1
            // m:m1_1,col_b_xc_shadow_dark
            var color: ColorTextBlender? = if ((rules[0].startsWith(CUSTOM_COLOR_PREFIX) || rules[0].startsWith(
                    CUSTOM_COLOR_PREFIX_UPPER
                )) &&
                ThingTheme.AllCustomColorUseColorInt().containsKey(rules[0])
            ) {
                // For a rule with several parts, rules[0] picks the starting ColorTextBlender and
                // the computed alpha is not used. An unknown first part leaves color null, so the
                // result is null.
                ThingTheme.CustomColorByKey(rules[0])
            } else {
                when (rules[0]) {
                    "b1" -> ThingTheme.B1()
                    "b2" -> ThingTheme.B2()
                    "b3" -> ThingTheme.B3()
                    "b4" -> ThingTheme.B4()
                    "b5" -> ThingTheme.B5()
                    "b6" -> ThingTheme.B6()
                    "m1" -> ThingTheme.M1()
                    "m2" -> ThingTheme.M2()
                    "m3" -> ThingTheme.M3()
                    "m4" -> ThingTheme.M4()
                    "m5" -> ThingTheme.M5()
                    "b1_2" -> ThingTheme.B1_2()
                    "b2_2" -> ThingTheme.B2_2()
                    "b3_2" -> ThingTheme.B3_2()
                    "b4_2" -> ThingTheme.B4_2()
                    "b5_2" -> ThingTheme.B5_2()
                    "b6_2" -> ThingTheme.B6_2()
                    "m1_1" -> ThingTheme.M1_1()
                    "m1_2" -> ThingTheme.M1_2()
                    "m2_1" -> ThingTheme.M2_1()
                    "m2_2" -> ThingTheme.M2_2()
                    "m3_1" -> ThingTheme.M3_1()
                    "m3_2" -> ThingTheme.M3_2()
                    "m4_1" -> ThingTheme.M4_1()
                    "m4_2" -> ThingTheme.M4_2()
                    "m5_1" -> ThingTheme.M5_1()
                    "m5_2" -> ThingTheme.M5_2()
                    else -> null
                }
            }
            // Index 0 was already used above. Each middle part replaces color with the blender
            // derived from it, and the last part reads the final color value. For example,
            // b1_n2_n1 gives B1().N2().n1. An unrecognised middle part makes color null from then
            // on.
            rules.forEachIndexed { index, s ->
                // last part: xxx_n1 returns n1
                if (index == rules.size - 1) {
                    return when (s) {
                        "n1" -> color?.n1
                        "n2" -> color?.n2
                        "n3" -> color?.n3
                        "n4" -> color?.n4
                        "n5" -> color?.n5
                        "n6" -> color?.n6
                        "n7" -> color?.n7
                        "n8" -> color?.n8
                        else -> null
                    }
                } else if (index > 0) {
                    // continuous use xxx_n2_n1 return n2.N1()
                    color = when (s) {
                        "n1" -> color?.N1()
                        "n2" -> color?.N2()
                        "n3" -> color?.N3()
                        "n4" -> color?.N4()
                        "n5" -> color?.N5()
                        "n6" -> color?.N6()
                        "n7" -> color?.N7()
                        "n8" -> color?.N8()
                        else -> null
                    }
                }
            }

            return null
        }

        /**
         * analyze the dimension rule
         *
         * @param resRule dimension rule
         */
        fun getDimension(resRule: String): Float {
            // Looks up the rule with ThemeConfig.getDimen, passes that value to OptToolBox.dp2px
            // with the application context and widens the result to Float. Callers reach it only
            // for names carrying dimenPrefix.
            val context = MicroContext.getApplication()
            return OptToolBox.dp2px(
                context,
                ThemeConfig.getDimen(
                    resRule
                )
            ).toFloat()
        }
    }
}
