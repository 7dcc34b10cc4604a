/*
 * Declares a function button's setters for icon, title and selection, with overloads that take
 * resources, drawables or colours, and getters for the root view and its title and icon views.
 */
package com.calverex.smart.gallery.preview.widget.bar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/** A function button: an icon and a title, each with a normal and a selected look. */
public interface IFuncItemUi {
    void setIconColorFilter(int normal, int selected);

    void setIconDrawable(Drawable drawable);

    /**
     * Resource ids for the normal icon and the selected icon.
     */
    void setIconDrawable(int normalRes, int selectedRes);

    void setIconDrawable(Drawable normalDrawable, Drawable selectedDrawable);

    void setIconImageResource(int iconRes);

    void setSelected(boolean selected);

    void setTitle(String title);

    void setTitle(int titleRes);

    /**
     * Colours for the two states; the ColorStateList overload takes them in one object.
     */
    void setTitleColor(int normal, int selected);

    void setTitleColor(ColorStateList colorStateList);

    void setContext(Context context);

    View getContentView();

    TextView getTitleView();

    ImageView getIconView();
}
