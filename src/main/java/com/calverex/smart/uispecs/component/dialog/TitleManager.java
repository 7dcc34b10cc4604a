package com.calverex.smart.uispecs.component.dialog;

import android.content.Context;

/** A dialog head with a title alone (bold or not), as {@link TitleAndTipManager} shows it. */
public class TitleManager extends TitleAndTipManager {

    public TitleManager(Context context, String title, boolean bold) {
        super(context, title, null, bold);
    }
}
