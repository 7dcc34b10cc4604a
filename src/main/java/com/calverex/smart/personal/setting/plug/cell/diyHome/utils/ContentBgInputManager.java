package com.calverex.smart.personal.setting.plug.cell.diyHome.utils;

import android.content.Context;

import com.calverex.smart.theme.ThingTheme;
import com.calverex.smart.uispecs.component.dialog.ContentInputManager;

/** The DIY home feedback dialog's text field: the kit's input on the theme's field background. */
public class ContentBgInputManager extends ContentInputManager {

    public ContentBgInputManager(Context context, String hint, String editName) {
        super(context, hint, editName);
        applyContentBackground(this, context);
    }

    public static void applyContentBackground(ContentBgInputManager manager, Context context) {
        manager.mContentView.setBackgroundColor(ThingTheme.INSTANCE.getColorOf(context, com.calverex.smart.theme.R.color.thing_theme_color_b1));
    }
}
