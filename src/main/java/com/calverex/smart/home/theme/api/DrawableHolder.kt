package com.calverex.smart.home.theme.api

import android.graphics.drawable.Drawable

/** A view property that is a drawable (null for none). */
interface DrawableHolder : PropertyHolder<Drawable?>
