/*
 * Builds StateListDrawables for tab icons that show one image while the tab is selected and
 * another otherwise. The two overloads take either drawables or resource ids.
 */
package com.calverex.smart.tab;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import androidx.annotation.DrawableRes;
import androidx.appcompat.content.res.AppCompatResources;

public class TabUtils {

    public static StateListDrawable makeTabDrawable(Context context, Drawable res, Drawable selectedRes) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        // StateListDrawable uses the first entry whose states match. The selected entry must be
        // added before the empty state set, which matches every state, or the selected image would
        // never show.
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, selectedRes);
        stateListDrawable.addState(new int[]{}, res);
        return stateListDrawable;
    }

    public static StateListDrawable makeTabDrawable(Context context, @DrawableRes int res, @DrawableRes int selectedRes) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        // The ids are resolved through AppCompatResources, which can also load vector drawables on
        // older platform versions.
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, AppCompatResources.getDrawable(context,selectedRes));
        stateListDrawable.addState(new int[]{}, AppCompatResources.getDrawable(context,res));
        return stateListDrawable;
    }
}
