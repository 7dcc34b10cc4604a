package com.calverex.smart.common.ktx.imageviewktx

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.calverex.smart.common.ktx.imageviewktx.core.ImageOptions

/** Loads [data] (a URL, a file or a drawable resource id) into this view through Glide. */
fun ImageView.load(data: Any?, block: ImageOptions.() -> Unit = {}) {
    val options = ImageOptions().apply(block)
    var request = Glide.with(this).load(data)
    if (options.placeHolderResId != 0) request = request.placeholder(options.placeHolderResId)
    if (options.fallbackResId != 0) request = request.fallback(options.fallbackResId)
    request.into(this)
}
