package com.calverex.smart.appshell.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.calverex.smart.appshell.R;

/**
 * An item of the app's bottom tab bar: the layout getLayoutId gives (an icon, and a title in the
 * plain item), inflated into this view; its selected state reaches the icon's state drawable.
 */
public class TabItemView extends FrameLayout {

    public TabItemView(Context context) {
        this(context, null);
    }

    public TabItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public TabItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        LayoutInflater.from(context).inflate(getLayoutId(), this);
    }

    public int getLayoutId() {
        return R.layout.thing_tab_item;
    }
}
