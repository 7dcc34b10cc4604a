/*
 * Declares id-keyed lookups of resource values for a subclass of MicroService to provide; each
 * result is a boxed number, a Boolean or an object, so every lookup can answer null.
 */
package com.calverex.android.dynamic_resource_api;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.calverex.smart.api.service.MicroService;

/**
 * Dynamic resources: the themed value of a resource id, or null when the resource keeps its
 * packaged value.
 */
public abstract class AbsThingResourceService extends MicroService {

    /**
     * A caller that unboxes this result without a null check throws NullPointerException when the
     * packaged value applies.
     */
    public abstract Boolean getBoolean(int id);

    public abstract Integer getColor(int id);

    public abstract Integer getColor(int id, Resources.Theme theme);

    public abstract ColorStateList getColorStateList(int id);

    public abstract ColorStateList getColorStateList(int id, Resources.Theme theme);

    public abstract Float getDimension(int id);

    public abstract Integer getDimensionPixelOffset(int id);

    public abstract Integer getDimensionPixelSize(int id);

    public abstract Drawable getDrawable(int id);

    public abstract Drawable getDrawable(int id, Resources.Theme theme);
}
