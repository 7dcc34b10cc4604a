/*
 * Abstract micro service keyed by resource id: isNeedSwap tells whether a replacement exists,
 * returned as a Drawable or Uri.
 */
package com.calverex.smart.theme.dynamic.resource.api;

import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.calverex.smart.api.service.MicroService;

/** Swaps drawable resources for dynamic images. */
public abstract class AbsDynamicDrawableService extends MicroService {

    public abstract boolean isNeedSwap(int resId);

    public abstract Drawable swapRes2Drawable(int resId);

    public abstract Uri swapRes2Uri(int resId);
}
