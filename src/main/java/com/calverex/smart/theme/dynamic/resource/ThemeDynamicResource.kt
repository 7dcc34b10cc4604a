/*
 * Re-applies themed values to views as they are inflated by registering one
 * ViewAttributesTransformer with the AbsTransformerManagerService that MicroContext finds. While
 * ThingTheme's dynamic toggle is on, the transformer walks each view's inflation attributes. It
 * resolves colors, tints, drawables, a card radius and style-derived values through OptToolBox,
 * and writes each resolved value back onto the view. The transformer calls at most one
 * type-specific handler per view, then handleBackground for every view. Nothing happens until
 * openDynamicTheme has run, and the hasTRRegister flag allows only one registration attempt.
 */
package com.calverex.smart.theme.dynamic.resource

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.ActionBarContainer
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import com.calverex.android.dynamic_resource_api.AbsTransformerManagerService
import com.calverex.android.dynamic_resource_api.ViewAttributesTransformer
import com.calverex.smart.api.MicroContext
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.theme.dynamic.resource.core.OptToolBox
import com.calverex.smart.theme.dynamic.resource.util.Logger
import com.calverex.smart.theme.dynamic.resource.util.ReflectionUtil

object ThemeDynamicResource {
    /**
     * Call before views are inflated: views inflated before registration are not transformed.
     */
    fun openDynamicTheme() {
        // Logging is switched on by every call, including calls after the transformer is already
        // registered.
        Logger.setEnable(true)
        if (!hasTRRegister) {
            MicroContext.findServiceByInterface<AbsTransformerManagerService>(
                AbsTransformerManagerService::class.java.name
            )?.register(
                tr
            )
            hasTRRegister = true
        }
    }

    /**
     * Set after the first openDynamicTheme call whether or not the service lookup returned a
     * transformer manager, so later calls never look it up again.
     */
    private var hasTRRegister = false

    // Re-applies themed attribute values to every inflated view while dynamic theming is on
    private val tr: ViewAttributesTransformer = object : ViewAttributesTransformer {
        // Returns View, the base class of every view, as the handled type.
        override fun getViewType(): Class<out View> {
            return View::class.java
        }

        // Always returns the same view instance it was given and mutates it in place. It does
        // nothing when the toggle is off, when view or attrs is null, or when the set has no
        // attributes.
        override fun transform(view: View?, attrs: AttributeSet?): View? {
            if (ThingTheme.isDynamicToggleOn && view != null && attrs != null && attrs.attributeCount != 0) {
                // Only the first matching type check runs, in the order text, action bar
                // container, image, card. An EditText, being a TextView subclass, takes the text
                // branch.
                if (isTextView(
                        view
                    )
                ) {
                    handleTextView(
                        view,
                        attrs
                    )
                } else if (isActionBarContainer(
                        view
                    )
                ) {
                    handleActionBarContainer(
                        view,
                        attrs
                    )
                } else if (isImageView(
                        view
                    )
                ) {
                    handleImageView(
                        view,
                        attrs
                    )
                } else if (isCardView(
                        view
                    )
                ) {
                    handleCardView(
                        view,
                        attrs
                    )
                }
                // Runs for every view after the type handler. For a TextView with a style
                // attribute, the background can be set twice: once in setTextStyle and again here.
                handleBackground(
                    view,
                    attrs
                )
            }
            return view
        }
    }

    /**
     * isInstance also matches subclasses, so derived widgets are handled like their base type.
     */
    private fun isTextView(view: View): Boolean {
        return TextView::class.java.isInstance(view)
    }

    private fun isEditText(view: View): Boolean {
        return EditText::class.java.isInstance(view)
    }

    private fun isImageView(view: View): Boolean {
        return ImageView::class.java.isInstance(view)
    }

    private fun isCardView(view: View): Boolean {
        return CardView::class.java.isInstance(view)
    }

    private fun isActionBarContainer(view: View): Boolean {
        return ActionBarContainer::class.java.isInstance(view)
    }

    /**
     * Each attribute is listed under both its bare name and its prefixed name, so either form
     * returned by getAttributeName matches. Comparison is exact and case-sensitive.
     */
    private const val attributeTextColor = "textColor"
    private const val attributeAndroidTextColor = "android:textColor"
    private const val attributeTextColorHint = "textColorHint"
    private const val attributeAndroidTextColorHint = "android:textColorHint"
    private const val attributeDrawableTint = "drawableTint"
    private const val attributeAndroidDrawableTint = "android:drawableTint"
    private const val attributeTint = "tint"
    private const val attributeAndroidTint = "android:tint"
    private const val attributeAppTint = "app:tint"
    private const val attributeCardCornerRadius = "cardCornerRadius"
    private const val attributeCardBackgroundColor = "cardBackgroundColor"
    private const val attributeStyle = "style"
    private const val attributeBackground = "background"
    private const val attributeAndroidBackground = "android:background"
    private const val attributeBackgroundTint = "backgroundTint"
    private const val attributeAndroidBackgroundTint = "android:backgroundTint"
    private const val attributeForegroundTint = "foregroundTint"
    private const val attributeAndroidForegroundTint = "android:foregroundTint"
    /**
     * Walks every attribute. The raw attribute string goes to OptToolBox, and a null result leaves
     * the view's current value unchanged.
     */
    private fun handleTextView(view: View, attrs: AttributeSet) {
        for (i in 0 until attrs.attributeCount) {
            val attrName = attrs.getAttributeName(i)
            if (attributeTextColor == attrName || attributeAndroidTextColor == attrName) {
                val value = attrs.getAttributeValue(i)
                setTextColor(
                    view,
                    value
                )
            } else if (attributeTextColorHint == attrName || attributeAndroidTextColorHint == attrName
            ) {
                // The hint color is resolved against the view's own theme, like the text color.
                val value = attrs.getAttributeValue(i)
                OptToolBox.optColor(
                    view.context,
                    value,
                    view.context.theme
                )?.let {
                    (view as TextView).setHintTextColor(
                        it
                    )
                }
            } else if (attributeDrawableTint == attrName || attributeAndroidDrawableTint == attrName
            ) {
                val value = attrs.getAttributeValue(i)
                setTextDrawableTint(
                    view,
                    value
                )
            } else if (attributeStyle == attrName) {
                // Gets the whole attribute set rather than the value at index i, because the style
                // is resolved through obtainStyledAttributes.
                setTextStyle(
                    view,
                    attrs
                )
            }
        }
    }

    /**
     * Only the card radius and card background color are read here. Other card attributes fall
     * through to handleBackground.
     */
    private fun handleCardView(view: View, attrs: AttributeSet) {
        for (i in 0 until attrs.attributeCount) {
            val attrName = attrs.getAttributeName(i)
            if (attributeCardCornerRadius == attrName) {
                // optPx is used without a null check. Its pixel result is converted to a float
                // because CardView.radius is a Float.
                val value = attrs.getAttributeValue(i)
                (view as CardView).radius =
                    OptToolBox.optPx(view.getContext(), value).toFloat()
            } else if (attributeCardBackgroundColor == attrName) {
                val value = attrs.getAttributeValue(i)
                OptToolBox.optColor(
                    view.getContext(),
                    value,
                    view.getContext().theme
                )?.let {
                    (view as CardView).setCardBackgroundColor(
                        it
                    )
                }
            }
        }
    }

    private fun setTextColor(view: View, value: String) {
        OptToolBox.optColor(
            view.context,
            value,
            view.getContext().theme
        )?.let {
            (view as TextView).setTextColor(
                it
            )
        }
    }

    /**
     * Any of the three tint spellings (bare, android: and app:) sets the image tint list.
     */
    private fun handleImageView(view: View, attrs: AttributeSet) {
        for (i in 0 until attrs.attributeCount) {
            val attrName = attrs.getAttributeName(i)
            if (attributeTint == attrName || attributeAndroidTint == attrName || attributeAppTint == attrName) {
                val value = attrs.getAttributeValue(i)
                OptToolBox.optColor(
                    view.getContext(),
                    value,
                    view.getContext().theme
                )?.let {
                    (view as ImageView).setImageTintList(
                        it
                    )
                }
            }
        }
    }

    /**
     * Background, background tint and foreground tint are each resolved independently. A style
     * attribute additionally re-resolves android:background from the style.
     */
    private fun handleBackground(view: View, attrs: AttributeSet) {
        for (i in 0 until attrs.attributeCount) {
            val attrName = attrs.getAttributeName(i)
            if (attributeBackground == attrName || attributeAndroidBackground == attrName) {
                val value = attrs.getAttributeValue(i)
                OptToolBox.optDrawable(
                    view.getContext(),
                    value,
                    view.getContext().theme
                )?.let {
                    view.setBackground(
                        it
                    )
                }
            } else if (attributeBackgroundTint == attrName || attributeAndroidBackgroundTint == attrName) {
                val value = attrs.getAttributeValue(i)
                OptToolBox.optColor(
                    view.getContext(),
                    value,
                    view.getContext().theme
                )?.let {
                    view.setBackgroundTintList(
                        it
                    )
                }
            } else if (attributeForegroundTint == attrName || attributeAndroidForegroundTint == attrName
            ) {
                val value = attrs.getAttributeValue(i)
                OptToolBox.optColor(
                    view.getContext(),
                    value,
                    view.getContext().theme
                )?.let {
                    view.setForegroundTintList(
                        it
                    )
                }
            } else if (attributeStyle == attrName) {
                // defStyleAttr 0 and defStyleRes DefaultDynamicThemeStyle make values come from
                // attrs first, then the referenced style, then the default style, under the
                // standard Android resolution order.
                val array = view.getContext().obtainStyledAttributes(
                    attrs,
                    R.styleable.DynamicThemeStyle,
                    0,
                    R.style.DefaultDynamicThemeStyle
                )
                val tv = TypedValue()
                array.getValue(
                    R.styleable.DynamicThemeStyle_android_background,
                    tv
                )
                OptToolBox.optDrawable(
                    view.getContext(),
                    tv,
                    view.getContext().theme
                )?.let {
                    view.setBackground(
                        it
                    )
                }
                // The array is recycled only after the drawable has been built from the copied
                // TypedValue. It must not be read after this.
                array.recycle()
            }
        }
    }

    private fun setTextDrawableTint(view: View, value: String) {
        OptToolBox.optColor(
            view.context,
            value,
            view.getContext().theme
        )?.let {
            (view as TextView).setCompoundDrawableTintList(
                it
            )
        }
    }

    /**
     * Applies the style's text color and background to a TextView. Both are read from one
     * styled-attribute array built the same way as in handleBackground.
     */
    private fun setTextStyle(view: View, attrs: AttributeSet) {
        val array = view.getContext().obtainStyledAttributes(
            attrs,
            R.styleable.DynamicThemeStyle,
            0,
            R.style.DefaultDynamicThemeStyle
        )
        val tv = TypedValue()
        array.getValue(R.styleable.DynamicThemeStyle_android_textColor, tv)
        // This optColor overload gets no theme argument, unlike the direct textColor path.
        OptToolBox.optColor(view.getContext(), tv)?.let {
            (view as TextView).setTextColor(
                it
            )
        }
        array.getValue(R.styleable.DynamicThemeStyle_android_background, tv)
        OptToolBox.optDrawable(
            view.getContext(),
            tv,
            view.getContext().theme
        )?.let {
            view.setBackground(
                it
            )
        }
        array.recycle()
    }

    /**
     * Reads the style's title text style and background, then defers applying them to the toolbar
     * until layout.
     */
    private fun handleActionBarContainer(view: View, attrs: AttributeSet) {
        for (i in 0 until attrs.attributeCount) {
            val name = attrs.getAttributeName(i)
            if (attributeStyle == name) {
                val array = view.context.obtainStyledAttributes(
                    attrs,
                    R.styleable.DynamicThemeStyle,
                    0,
                    R.style.DefaultDynamicThemeStyle
                )
                val titleStyle = TypedValue()
                array.getValue(R.styleable.DynamicThemeStyle_android_titleTextStyle, titleStyle)
                val background = TypedValue()
                array.getValue(R.styleable.DynamicThemeStyle_android_background, background)
                // Recycling here is safe because titleStyle and background already hold copies of
                // the values.
                array.recycle()
                // Title color and toolbar background are applied only when titleTextStyle is a
                // style reference. For any other type of value, neither is applied.
                if (titleStyle.type == TypedValue.TYPE_REFERENCE) {
                    val typedArray = view.context.obtainStyledAttributes(
                        titleStyle.resourceId, R.styleable.DynamicTitleTextStyle
                    )
                    // Overwrites titleStyle with the text color from the referenced title style.
                    // From here on it holds a color, not the style reference.
                    typedArray.getValue(
                        R.styleable.DynamicTitleTextStyle_android_textColor,
                        titleStyle
                    )
                    // The listener fires on every layout change. Each time it re-resolves the
                    // captured color and background and reapplies them to the toolbar. One
                    // listener is added per transform of this container.
                    view.addOnLayoutChangeListener { v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int ->
                        val color = OptToolBox.optColor(
                            view.context,
                            titleStyle
                        )
                        // The toolbar is looked up by R.id.action_bar inside the container at
                        // layout time, not at inflation.
                        val toolbar = view.findViewById<Toolbar>(R.id.action_bar)
                        if (color != null) {
                            toolbar.setTitleTextColor(color)
                        }
                        val drawable = OptToolBox.optDrawable(
                            view.context,
                            background,
                            view.context.theme
                        )
                        if (drawable != null) {
                            toolbar.background = drawable
                        }

                        // Clear the title text view's own background so the toolbar background shows through
                        val fieldValue = ReflectionUtil.getFieldValue<Any>(
                            toolbar,
                            "mTitleTextView"
                        )
                        if (fieldValue is TextView) {
                            fieldValue.background = null
                        }
                    }
                    // The listener only captures the copied TypedValues, so the nested array can
                    // be recycled before the listener runs.
                    typedArray.recycle()
                }
            }
        }
    }
}
