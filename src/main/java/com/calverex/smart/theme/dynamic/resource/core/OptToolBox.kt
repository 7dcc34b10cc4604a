/*
 * Resolves the attribute strings of parsed Element trees, and TypedValues, into colors, drawables,
 * pixel sizes, floats, gravity flags and resource ids. Strings start with "#" for hex colors, with
 * "@" plus a decimal resource id, or with "?" plus a decimal attribute id, or they end in a unit
 * such as dip or px. A drawable string goes through optDrawable(String), which may hand the id to
 * the dynamic drawable service, and then through optTypedValue and optDrawable(TypedValue). There,
 * XML files go back through XmlParser and DrawableAssembler, and other values become color
 * drawables. Both service references are looked up lazily and shared by all callers.
 */
package com.calverex.smart.theme.dynamic.resource.core

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.content.res.XmlResourceParser
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.TypedValue
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.calverex.smart.api.MicroContext
import com.calverex.smart.drawable.builder.ColorDrawableBuilder
import com.calverex.smart.theme.dynamic.resource.api.AbsDynamicBoolService
import com.calverex.smart.theme.dynamic.resource.api.AbsDynamicDrawableService
import com.calverex.smart.theme.dynamic.resource.bean.Element

object OptToolBox {

    /**
     * Looked up once, on first access; the lazy delegate caches the result, so a null from a
     * missing service stays null afterwards.
     */
    private val dynamicBoolService: AbsDynamicBoolService? by lazy {
        MicroContext.getServiceManager().findServiceByInterface<AbsDynamicBoolService>(
            AbsDynamicBoolService::class.java.name
        )
    }

    /**
     * Same lookup for the service that optDrawable(String) asks before normal resource resolution.
     */
    private val dynamicDrawableService: AbsDynamicDrawableService? by lazy {
        MicroContext.getServiceManager().findServiceByInterface<AbsDynamicDrawableService>(
            AbsDynamicDrawableService::class.java.name
        )
    }

    /**
     * Only dimension values count, and they are converted with the display metrics. Any other type
     * gives 0.
     */
    fun optPx(context: Context, outValue: TypedValue): Float {
        // For example, 16dip on a density-2 display gives 32f.
        return if (outValue.type == TypedValue.TYPE_DIMENSION) {
            outValue.getDimension(context.resources.displayMetrics)
        } else {
            0F
        }
    }

    fun optDrawable(context: Context, outValue: TypedValue, theme: Resources.Theme?): Drawable? {
        // A string-typed value holds the resource's file path, so its extension decides how it is
        // loaded; every other type is treated as a color.
        if (outValue.type == TypedValue.TYPE_STRING) {
            return if (outValue.string.endsWith(".xml")) {
                // Current value may be a extensible-markup-language file,
                // which can be parsed using an XML parser.
                val xmlResourceParser: XmlResourceParser =
                    context.resources.getXml(outValue.resourceId)
                // XmlParser turns the compiled XML into an Element tree, and DrawableAssembler
                // dispatches on its root tag.
                val element: Element = XmlParser.parse(xmlResourceParser)
                DrawableAssembler.assemble(
                    context = context,
                    element = element,
                    theme = theme
                )
            } else if (outValue.string.endsWith(".png") || outValue.string.endsWith(".webp")) {
                // Loaded through the context, so the theme argument plays no part in this branch.
                context.getDrawable(outValue.resourceId)
            } else {
                null
            }
        } else {
            // A null color, including a resolved value of 0, ends here with null; from a
            // multi-state list only the default color is kept.
            val tempStateList: ColorStateList = optColor(context, outValue) ?: return null
            return ColorDrawableBuilder().color(tempStateList.defaultColor).build()
        }
    }

    /**
     * Left-pads a "#" hex string with zeros up to eight hex digits; a string without "#", a lone
     * "#" and anything of nine or more characters come back unchanged.
     */
    private fun optFixedColor(colorCompileValue: String): String {
        var fixColor: String = colorCompileValue
        if (fixColor.startsWith("#").not()) {
            // not hex values
            return fixColor
        }
        if (2 <= fixColor.length && fixColor.length < 8) {
            val sb = StringBuilder()
            // The count fills the string up to nine characters: "#abc" has length 4, so five zeros
            // give "#00000abc".
            val masNum = 9 - fixColor.length
            repeat(masNum) {
                sb.append("0")
            }
            fixColor = String.format("#$sb%s", fixColor.substring(1))
        } else if (fixColor.length == 8) {
            // A "#" plus seven digits needs one zero, e.g. "#1234567" becomes "#01234567".
            fixColor = String.format("#0%s", fixColor.substring(1))
        }
        return fixColor
    }

    fun dp2px(context: Context, dpValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        // Adding 0.5 before truncating rounds positive results to the nearest integer: 10dp at
        // density 2.625 is 26.25, plus 0.5 is 26.75, giving 26.
        return (dpValue * scale + 0.5F).toInt()
    }

    /**
     * Java callers reach this as optDynamicBoolService().
     */
    @JvmName("optDynamicBoolService")
    fun getDynamicBoolService(): AbsDynamicBoolService? {
        return dynamicBoolService
    }

    @JvmName("optDynamicDrawableService")
    fun getDynamicDrawableService(): AbsDynamicDrawableService? {
        return dynamicDrawableService
    }

    /**
     * Here "@" is followed by a resource name, not a numeric id, and the value counts only if it
     * resolves to a dimension; Resources.getValue throws NotFoundException for an unknown name.
     * Without "@", "16.0dip" gives true and "16.0px" false.
     */
    fun isDpVale(context: Context, dpCompileValue: String): Boolean {
        return if (dpCompileValue.contains("@")) {
            val segment: String = dpCompileValue.replace("@", "")
            val tempValue = TypedValue()
            context.resources.getValue(segment, tempValue, true)
            tempValue.type == TypedValue.TYPE_DIMENSION
        } else {
            dpCompileValue.contains("dip")
        }
    }

    /**
     * With a nonzero resourceId, inline color types are read with getColor, and any other type,
     * such as a selector file, is returned at once as a full ColorStateList without the zero
     * check. With no resourceId the raw data word is taken as ARGB, e.g. an inline #FFFF0000 gives
     * 0xFFFF0000.
     */
    fun optColor(context: Context, outValue: TypedValue): ColorStateList? {
        val resourceId: Int = outValue.resourceId
        val value: Int = if (resourceId != 0) {
            if (outValue.type in LOWER..UPPER) {
                context.getColor(resourceId)
            } else {
                return ContextCompat.getColorStateList(
                    /* context = */ context,
                    /* id = */ resourceId
                )
            }
        } else {
            outValue.data
        }
        // Zero maps to null, so fully transparent black cannot be told apart from no color.
        return if (value == 0) {
            null
        } else {
            ColorStateList.valueOf(value)
        }
    }

    /**
     * An unknown prefix, an id of 0, or an attribute that resolves to neither a resource nor an
     * inline color gives null; toInt throws NumberFormatException on a non-numeric id.
     */
    fun optColor(context: Context, colorCompileValue: String, theme: Resources.Theme?): ColorStateList? {
        if (colorCompileValue.startsWith("#")) {
            return ColorStateList.valueOf(
                Color.parseColor(optFixedColor(colorCompileValue))
            )
        } else if (colorCompileValue.startsWith("@")) {
            // The color resource is referenced by resource id.
            val segment: Int = colorCompileValue.replace("@", "").toInt()
            if (segment != 0) {
                // 1.1-2.1 ColorStateList is referenced by <color> resource.
                // 1.2-2.2 ColorStateList is defined directly by <selector/> tag.
                val tempValue = TypedValue()
                context.resources.getValue(segment, tempValue, true)
                return if (tempValue.type in LOWER..UPPER) {
                    ColorStateList.valueOf(context.getColor(segment))
                } else {
                    val resource: Resources = context.resources
                    // Selector resources are inflated against the context's own theme, not the
                    // theme argument.
                    ResourcesCompat.getColorStateList(resource, segment, context.theme)
                }
            }
        } else if (colorCompileValue.startsWith("?")) {
            // The color resources are referenced by color attribute.
            val segment: Int = colorCompileValue.replace("?", "").toInt()
            if (segment != 0) {
                // Only this attribute path uses the passed theme; with a null theme the id is read
                // as a plain resource instead.
                val tempValue: TypedValue = optTypedValue(segment, context, theme)
                if (tempValue.resourceId != 0) {
                    // 2.1 ColorStateList is referenced by <color> resource.
                    return ColorStateList.valueOf(
                        context.getColor(tempValue.resourceId)
                    )
                } else if (tempValue.type in LOWER..UPPER) {
                    // 2.2 `color state list` which was defined by attribute id directly.
                    return ColorStateList.valueOf(tempValue.data)
                }
            }
        }
        return null
    }

    fun optDrawable(context: Context, drawableCompileValue: String, theme: Resources.Theme?): Drawable? {
        return if (drawableCompileValue.startsWith("#")) {
            // The value of drawable directly in the form of color if like "#fcfcfc".
            val color: Int = Color.parseColor(optFixedColor(drawableCompileValue))
            ColorDrawableBuilder().color(color).build()
        } else if (drawableCompileValue.startsWith("@")) {
            // The drawable is referenced by resource id.
            val segment: Int = drawableCompileValue.replace("@", "").toInt()
            if (segment != 0) {
                // The service is asked about the raw id before any resolution; if it claims the
                // id, its result is returned as is, even null, and normal loading is skipped.
                if (getDynamicDrawableService()?.isNeedSwap(segment) == true) {
                    getDynamicDrawableService()?.swapRes2Drawable(segment)
                } else {
                    val tempValue = TypedValue()
                    context.resources.getValue(segment, tempValue, true)
                    optDrawable(
                        context = context,
                        outValue = tempValue,
                        theme = theme
                    )
                }
            } else {
                null
            }
        } else if (drawableCompileValue.startsWith("?")) {
            // The drawable is referenced by attribute id.
            val segment: Int = drawableCompileValue.replace("?", "").toInt()
            if (segment != 0) {
                // For attributes the service sees the attribute id itself, not the resource it
                // would resolve to.
                if (getDynamicDrawableService()?.isNeedSwap(segment) == true) {
                    getDynamicDrawableService()?.swapRes2Drawable(segment)
                } else {
                    optDrawable(
                        context = context,
                        outValue = optTypedValue(
                            id = segment,
                            context = context,
                            theme = theme
                        ),
                        theme = theme
                    )
                }
            } else {
                null
            }
        } else {
            null
        }
    }

    /**
     * "50%" gives 0.5 and "0.3" gives 0.3; any other non-numeric text throws
     * NumberFormatException.
     */
    fun optFloat(floatCompileValue: String): Float {
        return if (floatCompileValue.contains("%")) {
            floatCompileValue.replace("%", "").toFloat() / 100
        } else {
            floatCompileValue.toFloat()
        }
    }

    /**
     * The digits are always read as hex, so "0x30" and "30" both give 48, and "0x11" gives 17.
     */
    fun optGravity(gravityRes: String): Int {
        // 0x30 -> 30
        return gravityRes.replace("^0[x|X]".toRegex(), "")
            .toInt(
                radix = 16,
            )
    }

    /**
     * Every "@" is removed and the name is looked up in the "android" package only; getIdentifier
     * returns 0 when nothing matches.
     */
    fun optId(context: Context, idName: String, type: String): Int {
        var idName: String = idName
        if (idName.contains("@")) {
            idName = idName.replace("@", "")
        }
        return context.resources.getIdentifier(idName, type, "android")
    }

    fun optPx(context: Context, dpCompileValue: String): Int {
        return if (dpCompileValue.startsWith("@")) {
            context.resources.getDimension(
                dpCompileValue.replace("@", "").toInt()
            ).toInt()
        } else if (dpCompileValue.startsWith("?")) {
            val segment: Int = dpCompileValue.replace("?", "").toInt()
            val tempValue = TypedValue()
            if (context.theme.resolveAttribute(segment, tempValue, true)
                && tempValue.type == TypedValue.TYPE_DIMENSION
            ) {
                optPx(context, tempValue).toInt()
            } else {
                0
            }
        } else if (dpCompileValue.contains("px")) {
            val segment: String = dpCompileValue.replace("px", "")
            segment.toFloat().toInt()
        } else if (dpCompileValue.contains("dip")) {
            val segment: String = dpCompileValue.replace("dip", "")
            dp2px(
                context = context,
                dpValue = segment.toFloat(),
            )
        } else {
            0
        }
    }

    /**
     * Called to get resource for a given resource ID.
     *
     * During inflate, the theme has already been entry-in, like:
     * -`android:background="?somex"`, this process will be directly resolved.
     *
     * @param id The desired resource identifier.
     * @return A TypedValue containing the data associated with the resource.
     */
    fun optTypedValue(id: Int, context: Context, theme: Resources.Theme?): TypedValue {
        // The theme is tried first; when it is null or cannot resolve the id, the id is read as a
        // plain resource, which throws NotFoundException if it is neither. Passing true follows
        // references through to the final value.
        val outValue = TypedValue()
        return if (theme != null) {
            val result: Boolean = theme.resolveAttribute(id, outValue, true)
            if (result) {
                outValue
            } else {
                context.resources.getValue(id, outValue, true)
                outValue
            }
        } else {
            context.resources.getValue(id, outValue, true)
            outValue
        }
    }

    /**
     * LOWER..UPPER spans the four inline color types (ARGB8, RGB8, ARGB4, RGB4); both optColor
     * overloads use it to tell a plain color from a color state list file.
     */
    private const val LOWER: Int = TypedValue.TYPE_FIRST_COLOR_INT

    private const val UPPER: Int = TypedValue.TYPE_LAST_COLOR_INT
}
