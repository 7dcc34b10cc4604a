package com.calverex.smart.tab.widget;

import android.content.Context;
import android.widget.TextView;

import com.calverex.smart.appshell.R;
import com.calverex.smart.appshell.widget.TabItemView;

/** A bottom-bar tab item with an icon and a title. */
public class MixedTabItemView extends TabItemView {

    public MixedTabItemView(Context context, String title) {
        super(context);
        ((TextView) findViewById(R.id.thing_tab_item_title)).setText(title);
    }

    public MixedTabItemView(Context context) {
        super(context);
    }
}
