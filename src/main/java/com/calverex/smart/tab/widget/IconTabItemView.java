/*
 * Tab item view whose only change from TabItemView is the layout resource id returned by
 * getLayoutId. Every constructor passes its arguments straight to the matching superclass
 * constructor.
 */
package com.calverex.smart.tab.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import androidx.annotation.RequiresApi;

import com.calverex.smart.appshell.R;
import com.calverex.smart.appshell.widget.TabItemView;

public class IconTabItemView extends TabItemView {

    public IconTabItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only callable on API 21 and above, because the platform View constructor that takes
     * defStyleRes appeared in Lollipop.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public IconTabItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public IconTabItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IconTabItemView(Context context) {
        super(context);
    }

    /**
     * Overrides the layout id supplied by the parent to use the icon tab item layout.
     */
    @Override
    public int getLayoutId() {
        return R.layout.thing_tab_item_icon;
    }

}
