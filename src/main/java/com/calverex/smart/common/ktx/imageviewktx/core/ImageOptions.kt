package com.calverex.smart.common.ktx.imageviewktx.core

/** What an image load shows while loading (placeHolderResId) and for null data (fallbackResId); 0 is none. */
class ImageOptions {
    var placeHolderResId: Int = 0
    var fallbackResId: Int = 0
}
