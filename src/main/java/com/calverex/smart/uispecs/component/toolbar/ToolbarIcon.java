/*
 * Maps each toolbar icon choice to its drawable resource id, which getResId returns for the
 * toolbar to set.
 */
package com.calverex.smart.uispecs.component.toolbar;

import com.calverex.smart.uispecs.R;

/** The icons a screen's toolbar shows. */
public enum ToolbarIcon {
    BACK(R.drawable.uispecs_toolbar_back),
    BACK_WHITE(R.drawable.uispecs_toolbar_back_white),
    CLOSE(R.drawable.uispecs_toolbar_close),
    ADD_PRIMARY_COLOR(R.drawable.uispecs_toolbar_add);

    private final int resId;

    ToolbarIcon(int resId) {
        this.resId = resId;
    }

    public int getResId() {
        return resId;
    }
}
