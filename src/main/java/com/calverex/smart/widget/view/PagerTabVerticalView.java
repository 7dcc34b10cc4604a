package com.calverex.smart.widget.view;

import android.content.Context;

/** One tab of ThingTabsVertical: a PagerTabView whose background has no corners or padding. */
public class PagerTabVerticalView extends PagerTabView {

    public PagerTabVerticalView(Context context) {
        super(context);
    }

    public void updateStyle(float textSize, int color, int style, float iconSize, boolean iconColorFilter, int backgroundColor) {
        updateStyle(textSize, color, style, iconSize, iconColorFilter, backgroundColor, 0, 0, 0, Integer.MAX_VALUE);
    }
}
