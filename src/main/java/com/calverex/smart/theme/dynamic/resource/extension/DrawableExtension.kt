/*
 * Turns parsed drawable XML elements (a tag, attributes and children) into Drawable objects
 * through extension functions on DrawableAssembler. Selector, layer list, level list, transition,
 * ripple, clip and inset assemblers get their content from itemAssemble, which resolves a
 * referenced resource through OptToolBox, recurses into assemble on the first child, or builds a
 * ColorDrawable; scale and rotate call assemble on their first child directly. Attribute strings
 * are converted with OptToolBox (pixels, floats, colors, gravity, attr ids) or Kotlin's toInt,
 * toFloat and toBoolean, fed into a matching builder, and build is called once at the end. A shape
 * element passes one DrawableBuilder through the stroke, corners, solid, gradient and size
 * helpers. Where content cannot be resolved, several assemblers substitute a transparent
 * ColorDrawable.
 */
package com.calverex.smart.theme.dynamic.resource.extension

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.StateSet
import com.calverex.smart.drawable.builder.BitmapDrawableBuilder
import com.calverex.smart.drawable.builder.ClipDrawableBuilder
import com.calverex.smart.drawable.builder.ColorDrawableBuilder
import com.calverex.smart.drawable.builder.DrawableBuilder
import com.calverex.smart.drawable.builder.InsetDrawableBuilder
import com.calverex.smart.drawable.builder.LayerDrawableBuilder
import com.calverex.smart.drawable.builder.LevelListDrawableBuilder
import com.calverex.smart.drawable.builder.RippleDrawableBuilder
import com.calverex.smart.drawable.builder.RotateDrawableBuilder
import com.calverex.smart.drawable.builder.ScaleDrawableBuilder
import com.calverex.smart.drawable.builder.StateListDrawableBuilder2
import com.calverex.smart.drawable.builder.TransitionDrawableBuilder
import com.calverex.smart.theme.dynamic.resource.bean.Attribute
import com.calverex.smart.theme.dynamic.resource.bean.Element
import com.calverex.smart.theme.dynamic.resource.core.DrawableAssembler
import com.calverex.smart.theme.dynamic.resource.core.OptToolBox

/**
 * Fully transparent placeholder with alpha 0, used by clip, inset, scale, ripple and nine-patch
 * when no content resolves; each call creates a new ColorDrawable, so placeholders are never
 * shared between drawables.
 */
private fun DrawableAssembler.createSpaceDrawable(): ColorDrawable {
    return ColorDrawable(Color.parseColor("#00000000"))
}

/**
 * 解析item元素：如果有drawable属性，通过OptToolBox解析对应资源；
 * 如果有子元素，则调用assemble递归解析第一个子元素；
 * 否则按颜色元素解析，转换成ColorDrawable
 *
 * @param context
 * @param element
 * @param theme
 * @return
 */
fun DrawableAssembler.itemAssemble(
    context: Context, element: Element, theme: Resources.Theme?
): Drawable? {
    // The drawable attribute takes precedence over children and color: when it is present the
    // result is whatever optDrawable returns, null included, and the other two branches are not
    // tried.
    val nameAttr = element.attributes.firstOrNull { it.name == "drawable" }
    if (nameAttr != null) {
        return OptToolBox.optDrawable(context, nameAttr.value, theme)
    }

    // hasChildren is true only when the child list is empty, because takeIf yields null for size
    // 0. The negated test below therefore runs for an element with at least one child. Only the
    // first child is assembled; any further children are ignored.
    val hasChildren = element.children.size.takeIf { it != 0 } == null
    if (!hasChildren) {
        return assemble(context, element.children.first(), theme)
    }

    // Reached for an item that has neither a drawable attribute nor children, such as a color-only
    // item inside a selector.
    return colorDrawableAssemble(context, element, theme)
}

/**
 * 单独针对于颜色类的item元素进行解析，解析属性值中的color再转换成ColorDrawable
 *
 * @param context
 * @param element
 * @param theme
 * @return
 */
fun DrawableAssembler.colorDrawableAssemble(
    context: Context, element: Element, theme: Resources.Theme?
): Drawable {
    val drawableBuilder = ColorDrawableBuilder()
    // With no attributes, or with no color attribute among them, the builder's default drawable is
    // returned unchanged.
    if (element.attributes.isEmpty()) {
        return drawableBuilder.build()
    }

    val colorAttr = element.attributes.firstOrNull { it.name == "color" }
        ?: return drawableBuilder.build()
    // Only the default color of the resolved state list is kept. A value that does not resolve
    // gives color 0, so a missing reference still yields a ColorDrawable rather than null.
    val color = OptToolBox.optColor(context, colorAttr.value, theme)?.defaultColor ?: 0
    drawableBuilder.color(color)
    return drawableBuilder.build()
}

/**
 * 解析shape元素
 *
 * @param context
 * @param element
 * @param theme
 * @return
 */
fun DrawableAssembler.shapeDrawableAssemble(
    context: Context,
    element: Element,
    theme: Resources.Theme?
): Drawable {
    val drawableBuilder = DrawableBuilder()
    drawableBuilder.rotate()
    // Root attributes are applied before the child elements, so the child helpers run on a builder
    // that already carries the shape type and ring settings. tintMode and shape are parsed as
    // plain integers; a non-numeric value makes toInt throw NumberFormatException.
    element.attributes.forEach { attribute ->
        when (attribute.name) {
            "tintMode" -> drawableBuilder.tintMode(attribute.value.toInt())
            "tint" -> {
                // An unresolved tint becomes 0 and is still passed to the builder, unlike the
                // stroke color, which is skipped when unresolved.
                val color = OptToolBox.optColor(context, attribute.value, theme)?.defaultColor ?: 0
                drawableBuilder.tint(color)
            }
            "innerRadius" -> {
                drawableBuilder.innerRadius(OptToolBox.optPx(context, attribute.value))
            }
            "innerRadiusRatio" -> {
                drawableBuilder.innerRadiusRatio(attribute.value.toFloat())
            }
            "thickness" -> {
                drawableBuilder.thickness(OptToolBox.optPx(context, attribute.value))
            }
            "thicknessRatio" -> {
                drawableBuilder.thicknessRatio(attribute.value.toFloat())
            }
            "useLevel" -> {
                drawableBuilder.useLevelForRing(attribute.value.toBoolean())
            }
            "shape" -> {
                drawableBuilder.shape(attribute.value.toInt())
            }
        }
    }

    // Children with other tags are ignored. A repeated child tag calls its helper again on the
    // same builder, so the later values are passed after the earlier ones.
    element.children.forEach { subElement ->
        when (subElement.tag) {
            "stroke" -> {
                strokePropertyBuilder(
                    context, subElement.attributes, drawableBuilder, theme
                )
            }
            "corners" -> {
                cornerPropertyBuilder(context, subElement.attributes, drawableBuilder)
            }
            "solid" -> {
                solidPropertyBuilder(
                    context, subElement.attributes, drawableBuilder, theme
                )
            }
            "gradient" -> {
                gradientPropertyBuilder(
                    context, subElement.attributes, drawableBuilder, theme
                )
            }
            "size" -> {
                sizePropertyBuilder(context, subElement.attributes, drawableBuilder)
            }
        }
    }

    return drawableBuilder.build()
}

/**
 * 解析stroke元素
 *
 * @param context
 * @param attributes
 * @param drawableBuilder
 * @param theme
 */
fun DrawableAssembler.strokePropertyBuilder(
    context: Context,
    attributes: Array<Attribute>,
    drawableBuilder: DrawableBuilder,
    theme: Resources.Theme?
) {
    // Attributes are applied in document order. The color is passed as a whole ColorStateList, so
    // its per-state colors are kept; an unresolved color leaves the stroke color untouched.
    attributes.forEach { attribute ->
        when (attribute.name) {
            "width" -> {
                val strokeWidth = OptToolBox.optPx(context, attribute.value)
                drawableBuilder.strokeWidth(strokeWidth)
            }

            "color" -> {
                val color = OptToolBox.optColor(context, attribute.value, theme)
                color?.let {
                    drawableBuilder.strokeColorStateList(it)
                }
            }

            "dashGap" -> {
                drawableBuilder.dashGap(OptToolBox.optPx(context, attribute.value))
            }

            "dashWidth" -> {
                drawableBuilder.dashWidth(OptToolBox.optPx(context, attribute.value))
            }
        }
    }
}

/**
 * 解析corners元素
 *
 * @param context
 * @param attributes
 * @param drawableBuilder
 */
fun DrawableAssembler.cornerPropertyBuilder(
    context: Context,
    attributes: Array<Attribute>,
    drawableBuilder: DrawableBuilder
) {
    // cornerRadius is the shared fallback for every corner. The four nullable fields record
    // whether each corner was given, so an explicit 0 and an absent value can be told apart.
    var cornerRadius = 0
    var hasCornerRadius = false
    var leftTopRadius: Int? = null
    var rightTopRadius: Int? = null
    var leftBottomCorner: Int? = null
    var rightBottomCorner: Int? = null
    attributes.forEach { attribute ->
        when (attribute.name) {
            "radius" -> {
                hasCornerRadius = true
                cornerRadius = OptToolBox.optPx(context, attribute.value)
            }
            "topLeftRadius" -> {
                leftTopRadius = OptToolBox.optPx(context, attribute.value)
            }
            "topRightRadius" -> {
                rightTopRadius = OptToolBox.optPx(context, attribute.value)
            }
            "bottomLeftRadius" -> {
                leftBottomCorner = OptToolBox.optPx(context, attribute.value)
            }
            "bottomRightRadius" -> {
                rightBottomCorner = OptToolBox.optPx(context, attribute.value)
            }

        }
    }
    // A radius attribute sets the value of every corner that is not given individually.
    // Without it, corners that are not given stay 0.
    if (hasCornerRadius && leftTopRadius == null && rightTopRadius == null &&
        leftBottomCorner == null && rightBottomCorner == null
    ) {
        // Example: radius=8dp alone gives one cornerRadius call. radius=8dp with topLeftRadius=2dp
        // gives cornerRadii(px(2dp), px(8dp), px(8dp), px(8dp)), in the order top-left, top-right,
        // bottom-right, bottom-left. A corners element with no attributes ends in cornerRadii(0,
        // 0, 0, 0).
        drawableBuilder.cornerRadius(cornerRadius)
    } else {
        drawableBuilder.cornerRadii(
            leftTopRadius ?: cornerRadius,
            rightTopRadius ?: cornerRadius,
            rightBottomCorner ?: cornerRadius,
            leftBottomCorner ?: cornerRadius,
        )
    }
}

/**
 * 解析solid元素，只读取第一个属性，且必须是color
 *
 * @param context
 * @param attributes
 * @param drawableBuilder
 * @param theme
 */

fun DrawableAssembler.solidPropertyBuilder(
    context: Context,
    attributes: Array<Attribute>,
    drawableBuilder: DrawableBuilder,
    theme: Resources.Theme?
) {
    if (attributes.isEmpty()) {
        return
    }
    // Example: for attributes [alpha, color] the first one is not color, so the method returns and
    // sets nothing, although a color follows.
    val colorAttr = attributes.first().takeIf {
        it.name == "color"
    } ?: return
    // The full ColorStateList is kept, unlike the item path, which uses only its default color. An
    // unresolved value sets nothing.
    OptToolBox.optColor(context, colorAttr.value, theme).also {
        if (it != null) {
            drawableBuilder.solidColorStateList(it)
        }
    }
}

/**
 * 解析size元素
 *
 * @param context
 * @param attributes
 * @param drawableBuilder
 */
fun DrawableAssembler.sizePropertyBuilder(
    context: Context,
    attributes: Array<Attribute>,
    drawableBuilder: DrawableBuilder
) {
    // Missing dimensions stay 0, and size is called in every case, so a size element with only
    // width gives size(px, 0).
    var width = 0
    var height = 0
    attributes.forEach { attribute ->
        when (attribute.name) {
            "width" -> width = OptToolBox.optPx(context, attribute.value)
            "height" -> height = OptToolBox.optPx(context, attribute.value)
        }
    }

    drawableBuilder.size(width, height)
}

/**
 * 解析gradient元素
 *
 * @param context
 * @param attributes
 * @param drawableBuilder
 * @param theme
 */
fun DrawableAssembler.gradientPropertyBuilder(
    context: Context,
    attributes: Array<Attribute>,
    drawableBuilder: DrawableBuilder,
    theme: Resources.Theme?
) {
    // Set before any attribute is read, so a gradient child switches the shape into gradient mode
    // even when it has no attributes.
    drawableBuilder.gradient(true)

    // angle is read as a float and then truncated, so "45.5" becomes 45. type must be a plain
    // integer for toInt.
    attributes.forEach { attribute ->
        when (attribute.name) {
            "type" -> drawableBuilder.gradientType(attribute.value.toInt())
            "angle" -> drawableBuilder.angle(attribute.value.toFloat().toInt())
            "useLevel" -> drawableBuilder.useLevelForGradient(attribute.value.toBoolean())
            "startColor" -> {
                // Gradient colors keep only the default color of the resolved state list.
                // Unresolved colors are skipped and leave the builder's previous value.
                OptToolBox.optColor(context, attribute.value, theme)?.also {
                    drawableBuilder.startColor(it.defaultColor)
                }
            }

            "endColor" -> {
                OptToolBox.optColor(context, attribute.value, theme)?.also {
                    drawableBuilder.endColor(it.defaultColor)
                }
            }
            "centerColor" -> {
                OptToolBox.optColor(context, attribute.value, theme)?.also {
                    drawableBuilder.centerColor(it.defaultColor)
                }
            }
            "gradientRadius" -> {
                // "10dip" becomes pixels and "50%" a fraction of the bounds; a plain number is a
                // radius in pixels, as in a shape XML.
                if (attribute.value.contains("dip")) {
                    drawableBuilder.gradientRadiusInPixel(OptToolBox.optPx(context, attribute.value))
                } else if (attribute.value.contains("%")) {
                    drawableBuilder.gradientRadiusInFraction(OptToolBox.optFloat(attribute.value))
                } else {
                    drawableBuilder.gradientRadiusInPixel(OptToolBox.optFloat(attribute.value).toInt())
                }
            }
            "centerX" -> drawableBuilder.centerX(OptToolBox.optFloat(attribute.value))
            "centerY" -> drawableBuilder.centerY(OptToolBox.optFloat(attribute.value))
        }
    }
    // With no type attribute the gradient is made linear. This runs after the loop, so it comes
    // after all the other gradient settings above.
    val typeAttr = attributes.firstOrNull { it.name == "type" }
    if (typeAttr == null) {
        drawableBuilder.linearGradient()
    }
}

/**
 * 解析bitmap元素
 *
 * @param context
 * @param element
 * @param theme
 * @return
 */
fun DrawableAssembler.bitmapDrawableAssemble(
    context: Context,
    element: Element,
    theme: Resources.Theme?
): Drawable {
    val drawableBuilder = BitmapDrawableBuilder()
    element.attributes.forEach { attribute ->
        when (attribute.name) {
            "src" -> {
                // An unresolvable src becomes an empty ColorDrawable, so the builder receives a
                // drawable whenever a src attribute is present.
                val srcDrawable = OptToolBox.optDrawable(context, attribute.value, theme)
                    ?: ColorDrawable()
                drawableBuilder.drawable(srcDrawable)
            }

            "antialias" -> drawableBuilder.antialias(attribute.value.toBoolean())
            "dither" -> drawableBuilder.dither(attribute.value.toBoolean())
            "tint" -> {
                val color = OptToolBox.optColor(context, attribute.value, theme)?.defaultColor ?: 0
                drawableBuilder.tint(color)
            }
            "tintMode" -> drawableBuilder.tintMode(attribute.value.toInt())
            "gravity" -> drawableBuilder.gravity(OptToolBox.optGravity(attribute.value))
            "tileModeX" -> drawableBuilder.tileModeX(attribute.value.toInt())
            "tileModeY" -> drawableBuilder.tileModeY(attribute.value.toInt())
            "isAutoMirrored" -> drawableBuilder.isAutoMirrored(attribute.value.toBoolean())
            "filter" -> drawableBuilder.filter(attribute.value.toBoolean())
            "mipMap" -> drawableBuilder.mipMap(attribute.value.toBoolean())
        }
    }

    // build may return null; the empty ColorDrawable fallback keeps the declared non-null return
    // type.
    return drawableBuilder.build() ?: ColorDrawable()
}

/**
 * 解析clip元素
 *
 * @param context
 * @param element
 * @param theme
 * @return
 */
fun DrawableAssembler.clipDrawableAssemble(
    context: Context,
    element: Element,
    theme: Resources.Theme?
): Drawable {
    val drawableBuilder = ClipDrawableBuilder()

    // The clip element itself is passed to itemAssemble. Its own drawable attribute supplies the
    // content; failing that its first child, and failing that its color attribute.
    val childDrawable = itemAssemble(context, element, theme)
    element.attributes.forEach { attribute ->
        when (attribute.name) {
            "clipOrientation" -> {
                // The "0x" prefix is stripped and the rest is parsed as decimal, so "0x1" becomes
                // 1 and "0x2" becomes 2. A plain "1" passes unchanged.
                drawableBuilder.clipOrientation(
                    attribute.value.replace(
                        "0x", ""
                    ).toInt()
                )
            }
            "gravity" -> {
                drawableBuilder.gravity(OptToolBox.optGravity(attribute.value))
            }
        }
    }

    // A null child is replaced by the transparent placeholder, so the clip always wraps a
    // drawable.
    if (childDrawable != null) {
        drawableBuilder.drawable(childDrawable)
    } else {
        drawableBuilder.drawable(createSpaceDrawable())
    }

    return drawableBuilder.build()
}

/**
 * 解析inset元素，解析完毕生成一个InsetDrawable
 *
 * @param context
 * @param element
 * @param theme
 * @return
 */

fun DrawableAssembler.insetDrawableAssemble(
    context: Context,
    element: Element,
    theme: Resources.Theme?
): Drawable {
    val drawableBuilder = InsetDrawableBuilder()

    // The content is resolved as for clip: the element's own drawable attribute, else its first
    // child, else its color.
    val childDrawable = itemAssemble(context, element, theme)

    // hasPxSign becomes true as soon as any side is a dp value. All four sides are then passed as
    // pixels, and every fraction read for the other sides is dropped. Example: insetLeft=8dp with
    // insetTop=0.1 gives inset(px(8dp), 0, 0, 0).
    var hasPxSign = false
    var leftValue = 0
    var rightValue = 0
    var topValue = 0
    var bottomValue = 0

    var leftFraction = 0f
    var rightFraction = 0f
    var topFraction = 0f
    var bottomFraction = 0f

    element.attributes.forEach { attribute ->
        when (attribute.name) {
            "insetLeft" -> {
                // Values that isDpVale rejects are read with optFloat as fractions. The same split
                // is repeated for each of the four sides.
                if (OptToolBox.isDpVale(context, attribute.value)) {
                    hasPxSign = true
                    leftValue = OptToolBox.optPx(context, attribute.value)
                } else {
                    leftFraction = OptToolBox.optFloat(attribute.value)
                }
            }
            "insetRight" -> {
                if (OptToolBox.isDpVale(context, attribute.value)) {
                    hasPxSign = true
                    rightValue = OptToolBox.optPx(context, attribute.value)
                } else {
                    rightFraction = OptToolBox.optFloat(attribute.value)
                }
            }
            "insetTop" -> {
                if (OptToolBox.isDpVale(context, attribute.value)) {
                    hasPxSign = true
                    topValue = OptToolBox.optPx(context, attribute.value)
                } else {
                    topFraction = OptToolBox.optFloat(attribute.value)
                }
            }
            "insetBottom" -> {
                if (OptToolBox.isDpVale(context, attribute.value)) {
                    hasPxSign = true
                    bottomValue = OptToolBox.optPx(context, attribute.value)
                } else {
                    bottomFraction = OptToolBox.optFloat(attribute.value)
                }
            }
        }
    }

    if (hasPxSign) {
        drawableBuilder.inset(leftValue, topValue, rightValue, bottomValue)
    } else {
        // Used only when no side was a dp value. Sides that were not given stay 0f, so an inset
        // element without inset attributes ends here with four zero fractions.
        drawableBuilder.insetFraction(leftFraction, topFraction, rightFraction, bottomFraction)
    }

    if (childDrawable != null) {
        drawableBuilder.drawable(childDrawable)
    } else {
        drawableBuilder.drawable(createSpaceDrawable())
    }

    return drawableBuilder.build()
}

/**
 * 解析selector元素
 *
 * @param context
 * @param element
 * @param theme
 * @return
 */
fun DrawableAssembler.stateListDrawableAssemble(
    context: Context,
    element: Element,
    theme: Resources.Theme?
): Drawable {
    val drawableBuilder = StateListDrawableBuilder2()
    element.children.forEach { subElement ->
        if (subElement.tag == "item") {
            val drawable = itemAssemble(context, subElement, theme)
            // Only the attribute name decides: any name containing "state_" marks the item as
            // stateful. Without one, the item gets WILD_CARD and matches every state, so in a
            // StateListDrawable it is chosen only when no earlier entry matches.
            val stateAttr = subElement.attributes.firstOrNull {
                it.name.contains("state_")
            }
            val states = if (stateAttr == null) {
                StateSet.WILD_CARD
            } else {
                // Every attribute except drawable and color becomes an entry. Its name is resolved
                // as an attr id, kept positive when the value is "true" in any case and negated
                // otherwise. Example: state_pressed="true" gives +id and state_enabled="false"
                // gives −id, following StateListDrawable's sign convention for required and
                // excluded states.
                subElement.attributes.filter {
                    it.name != "drawable" && it.name != "color"
                }.map { attribute ->
                    var id = OptToolBox.optId(context, attribute.name, "attr")
                    if (!attribute.value.toBoolean()) {
                        id = -id
                    }
                    id
                }.toIntArray()
            }
            // Items whose content resolves to null are dropped, so the remaining entries keep
            // their relative order without a gap.
            if (drawable != null) {
                drawableBuilder.addState(drawable, states)
            }
        }
    }
    return drawableBuilder.build()
}

/**
 * 解析layerlist元素
 *
 * @param context
 * @param element
 * @param theme
 * @return
 */
fun DrawableAssembler.layerListDrawableAssemble(
    context: Context, element: Element, theme: Resources.Theme?
): Drawable {
    val drawableBuilder = LayerDrawableBuilder()

    element.children.forEach { subElement ->
        if (subElement.tag == "item") {
            val drawable = itemAssemble(context, subElement, theme)
            if (drawable != null) {
                // add comes before the item's attribute calls, so gravity, insets and size are
                // passed after the layer they were read from has been added. An item whose content
                // resolves to null skips its attributes as well.
                drawableBuilder.add(drawable)
                subElement.attributes.forEach { attribute ->
                    when (attribute.name) {
                        "gravity" -> drawableBuilder.gravity(
                            OptToolBox.optGravity(
                                attribute.value
                            )
                        )
                        "left" -> drawableBuilder.insetLeft(
                            OptToolBox.optPx(
                                context, attribute.value
                            )
                        )
                        "top" -> drawableBuilder.insetTop(
                            OptToolBox.optPx(
                                context, attribute.value
                            )
                        )
                        "right" -> drawableBuilder.insetRight(
                            OptToolBox.optPx(
                                context, attribute.value
                            )
                        )
                        "bottom" -> drawableBuilder.insetBottom(
                            OptToolBox.optPx(
                                context, attribute.value
                            )
                        )
                        "start" -> drawableBuilder.insetStart(
                            OptToolBox.optPx(
                                context, attribute.value
                            )
                        )

                        "end" -> drawableBuilder.insetEnd(
                            OptToolBox.optPx(
                                context, attribute.value
                            )
                        )
                        "height" -> drawableBuilder.height(
                            OptToolBox.optPx(
                                context, attribute.value
                            )
                        )
                        "width" -> drawableBuilder.width(
                            OptToolBox.optPx(
                                context, attribute.value
                            )
                        )
                    }
                }
            }
        }
    }

    return drawableBuilder.build()
}

/**
 * 解析levellist元素
 *
 * @param context
 * @param element
 * @param theme
 * @return
 */

fun DrawableAssembler.levelListDrawableAssemble(
    context: Context, element: Element, theme: Resources.Theme?
): Drawable {
    val drawableBuilder = LevelListDrawableBuilder()
    element.children.forEach { subElement ->
        if (subElement.tag == "item") {
            val drawable = itemAssemble(context, subElement, theme)
            if (drawable != null) {
                // Level wraps the drawable. min and max keep Level's own values unless minLevel or
                // maxLevel is given; both are parsed as plain integers, so non-numeric text throws
                // NumberFormatException.
                val level = LevelListDrawableBuilder.Level(drawable)
                subElement.attributes.forEach { attribute ->
                    when (attribute.name) {
                        "maxLevel" -> level.max = attribute.value.toInt()
                        "minLevel" -> level.min = attribute.value.toInt()
                    }
                }

                drawableBuilder.addLevel(level)
            }

        }
    }

    return drawableBuilder.build()
}

/**
 * 解析scale元素
 *
 * @param context
 * @param element
 * @param theme
 * @return
 */
fun DrawableAssembler.scaleDrawableAssemble(
    context: Context, element: Element, theme: Resources.Theme?
): Drawable {
    val drawableBuilder = ScaleDrawableBuilder()

    // hasChild is true when the child list is empty, so the branch below runs only when there is
    // at least one child. Only the first child is assembled, and a null result sets nothing.
    val hasChild = element.children.size == 0
    if (!hasChild) {
        val drawable = assemble(context, element.children.first(), theme)
        if (drawable != null) {
            drawableBuilder.drawable(drawable)
        }
    }

    // Attributes are handled after the child. A drawable attribute therefore makes its drawable
    // call after the child's call. An unresolvable reference passes the transparent placeholder.
    element.attributes.forEach { attribute ->
        when (attribute.name) {
            "drawable" -> {
                var srcDrawable = OptToolBox.optDrawable(context, attribute.value, theme)
                if (srcDrawable == null) {
                    srcDrawable = createSpaceDrawable()
                }
                drawableBuilder.drawable(srcDrawable)
            }
            "level" -> drawableBuilder.level(attribute.value.toInt())
            "scaleGravity" -> drawableBuilder.scaleGravity(OptToolBox.optGravity(attribute.value))
            "scaleWidth" -> drawableBuilder.scaleWidth(OptToolBox.optFloat(attribute.value))
            "scaleHeight" -> drawableBuilder.scaleHeight(OptToolBox.optFloat(attribute.value))
        }
    }

    return drawableBuilder.build()

}

/**
 * 解析rotate元素，当元素中的rotate属性有pivotX和pivotY的时候，需要考虑是否包含%
 *
 * @param context
 * @param element
 * @param theme
 * @return
 */
fun DrawableAssembler.rotateDrawableAssemble(
    context: Context,
    element: Element,
    theme: Resources.Theme?
): Drawable {
    val builder = RotateDrawableBuilder()
    val isEmptyElement = element.children.size == 0
    if (!isEmptyElement) {
        val drawable = assemble(context, element.children.first(), theme)
        if (drawable != null) {
            builder.drawable(drawable)
        }
    }
    // The defaults describe a full turn from 0 to 360 degrees around the center, given as relative
    // fractions of 0.5.
    var fromDegrees = 0f
    var toDegrees = 360f
    var pivotX = 0.5f
    var pivotY = 0.5f
    var applyRelative = true
    element.attributes.forEach { attribute ->
        when (attribute.name) {
            "drawable" -> {
                // Processed after the child, so this drawable call follows the child's. An
                // unresolved reference becomes an empty ColorDrawable.
                val drawable = OptToolBox.optDrawable(context, attribute.value, theme)
                    ?: ColorDrawable()
                builder.drawable(drawable)
            }
            "fromDegrees" -> fromDegrees = OptToolBox.optFloat(attribute.value)
            "toDegrees" -> toDegrees = OptToolBox.optFloat(attribute.value)
            "pivotX" -> {
                pivotX = OptToolBox.optFloat(attribute.value)
                // applyRelative follows whichever pivot attribute comes last. For example,
                // pivotX="50%" followed by pivotY="10" gives false, and a single flag is passed
                // for both pivots.
                applyRelative = attribute.value.contains("%")
            }
            "pivotY" -> {
                pivotY = OptToolBox.optFloat(attribute.value)
                applyRelative = attribute.value.contains("%")
            }
        }
    }
    // The collected values are passed to the builder only after the loop, so attribute order
    // changes nothing here except applyRelative.
    builder.degree(fromDegrees, toDegrees)
    builder.pivot(pivotX, pivotY)
    builder.applyRelative(applyRelative)
    return builder.build()
}

/**
 * 解析transition元素，builder有addDrawable方法，
 * 遍历当前的子类，转换后的drawable都往builder中加，最后生成TransitionDrawable
 *
 * @param context
 * @param element
 * @param theme
 * @return
 */

fun DrawableAssembler.transitionDrawableAssemble(
    context: Context, element: Element, theme: Resources.Theme?
): Drawable {
    val drawableBuilder = TransitionDrawableBuilder()

    element.children.forEach { subElement ->
        if (subElement.tag == "item") {
            // Items are added in document order, and null results are skipped.
            val drawable = itemAssemble(context, subElement, theme)
            if (drawable != null) {
                drawableBuilder.addDrawable(drawable)
            }
        }
    }

    return drawableBuilder.build()
}

/**
 * 解析ripple元素,Element中有children
 *
 * @param context
 * @param element
 * @param theme
 * @return
 */
fun DrawableAssembler.rippleDrawableAssemble(
    context: Context, element: Element, theme: Resources.Theme?
): Drawable {
    val drawableBuilder = RippleDrawableBuilder()
    // color passes the resolved ColorStateList as it is, which may be null when the value does not
    // resolve. radius is converted to pixels.
    element.attributes.forEach { attribute ->
        when (attribute.name) {
            "color" -> drawableBuilder.colorStateList(
                OptToolBox.optColor(
                    context, attribute.value, theme
                )
            )
            "radius" -> {
                drawableBuilder.radius(OptToolBox.optPx(context, attribute.value))
            }
        }
    }
    val childCount = element.children.size
    // drawable is called once per item child, with the transparent placeholder standing in for an
    // item that resolves to null. Children with other tags make no call.
    for (idx in 0 until childCount) {
        val subElement = element.children[idx]
        if (subElement.tag == "item") {
            itemAssemble(context, subElement, theme)?.also {
                drawableBuilder.drawable(it)
            } ?: kotlin.run {
                drawableBuilder.drawable(createSpaceDrawable())
            }
        }
    }
    // An element without children still gets one placeholder drawable call. An element whose
    // children are all non-item tags gets none.
    if (element.children.size == 0) {
        drawableBuilder.drawable(createSpaceDrawable())
    }
    return drawableBuilder.build()
}

//
// 不支持的类型
//

private val UNSUPPORTED_ELEMENT = listOf(
    "animated-rotate", "animation-list", "animated-selector"
)

/**
 * Matches only the exact tags in UNSUPPORTED_ELEMENT; the element's attributes and children play
 * no part.
 */
fun DrawableAssembler.isUnsupportedElement(element: Element): Boolean {
    return UNSUPPORTED_ELEMENT.contains(element.tag)
}

/**
 * nine-patch元素不会去解析，直接生成一个透明颜色的drawable。
 *
 * @param context
 * @param element
 * @return
 */
fun DrawableAssembler.ninePatchDrawableAssemble(
    context: Context, element: Element
): Drawable {
    // 不需要解析nine patch
    return createSpaceDrawable()
}
