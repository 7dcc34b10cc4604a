package com.calverex.smart.uispecs.component.dialog;

import android.content.Context;
import android.view.View;

/** A dialog body made of a view the caller built. */
public class ContentCustomManager extends IContentManager {
    public ContentCustomManager(Context context, View view) {
        super(context);
        mContentView = view;
    }
}
