package com.calverex.smart.home.theme.api

import android.graphics.drawable.Drawable

/** A transformer of drawable properties (null for none). */
interface DrawableTransformer : PropertyTransformer<Drawable?>
