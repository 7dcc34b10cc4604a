package com.calverex.smart.uibizcomponents.iconfonts

/**
 * An icon font's glyph table (assets iconfont/<style>.json): each glyph's name and its code point
 * in hexadecimal.
 */
class ThingUiBizIconfontBean {
    var name: String? = null
    var glyphs: List<Glyph>? = null

    class Glyph {
        var name: String? = null
        var unicode: String? = null
    }
}

