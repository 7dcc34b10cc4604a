/*
 * Deprecated subclass of MixedTabItemView that adds no behavior. Both constructors only forward to
 * the superclass.
 */
package com.calverex.smart.tab.widget;

import android.content.Context;

@Deprecated
public class ThingTabItemView extends MixedTabItemView {
    public ThingTabItemView(Context context, String title) {
        super(context, title);
    }

    public ThingTabItemView(Context context) {
        super(context);
    }
}
