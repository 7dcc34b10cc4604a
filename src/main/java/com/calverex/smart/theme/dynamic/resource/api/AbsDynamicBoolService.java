/*
 * Abstract micro service keyed by resource id: isNeedSwap tells whether a dynamic value replaces
 * it.
 */
package com.calverex.smart.theme.dynamic.resource.api;

import com.calverex.smart.api.service.MicroService;

/** Swaps boolean resources for dynamic values. */
public abstract class AbsDynamicBoolService extends MicroService {

    public abstract boolean isNeedSwap(int resId);

    public abstract Boolean swapRes2Boolean(int resId);
}
