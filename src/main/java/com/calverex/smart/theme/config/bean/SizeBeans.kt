/*
 * Kotlin data classes that ThemeConfig.loadSizeConfig fills with fastjson: a SizeConfigBean holds
 * one SizeBean per form factor, which groups nullable token values by kind. Every field defaults
 * to null, so a token absent from the JSON stays null, and @Keep stops shrinking from renaming the
 * fields.
 */
package com.calverex.smart.theme.config.bean

import androidx.annotation.Keep

// DimenTransformer reads these fields by reflection under their DimenType names, case ignored.

@Keep
data class SpaceSizeBean(
    var p1: Float? = null, var p2: Float? = null, var p3: Float? = null, var p4: Float? = null,
    var p5: Float? = null, var p6: Float? = null, var p7: Float? = null, var p8: Float? = null
)

/**
 * Each text token is a TextSizeInfoBean, not a Float, so one token carries several values; a name
 * such as "T6.h" picks one of them.
 */
@Keep
data class TextSizeBean(
    var t1: TextSizeInfoBean? = null, var t2: TextSizeInfoBean? = null, var t3: TextSizeInfoBean? = null,
    var t4: TextSizeInfoBean? = null, var t5: TextSizeInfoBean? = null, var t6: TextSizeInfoBean? = null
)

@Keep
data class ImageSizeBean(
    var i1: Float? = null, var i2: Float? = null, var i3: Float? = null, var i4: Float? = null, var i5: Float? = null
)

@Keep
data class IconFontSize(
    var ic1: Float? = null, var ic2: Float? = null, var ic3: Float? = null, var ic4: Float? = null, var ic5: Float? = null
)

/** The sizes of one form factor. */
@Keep
data class SizeBean(
    var padding: SpaceSizeBean? = null,
    var text: TextSizeBean? = null,
    var image: ImageSizeBean? = null,
    var iconfont: IconFontSize? = null,
    var circle: CornerSizeBean? = null,
    var newCircle: CornerSizeBean? = null
)

/** size_config.json: phone and pad sizes. */
@Keep
data class SizeConfigBean(
    var phone: SizeBean? = null,
    var pad: SizeBean? = null
)
