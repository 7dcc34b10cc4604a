/*
 * Platform on/off switch under the kit's name, with constructors for code and for layout
 * inflation.
 */
package com.calverex.smart.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/** The kit's on/off switch. */
public class ThingSwitch extends Switch {
    public ThingSwitch(Context context) {
        super(context);
    }

    public ThingSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
