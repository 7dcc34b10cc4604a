/*
 * A compound view that inflates an icon-and-title layout into itself and keeps both child views
 * for the setters. Icon drawables and tint colours can be given as a normal/selected pair. Each
 * pair is applied at once according to isSelected() and stored, so setSelected can swap it later.
 * The title colour follows the selected state through a ColorStateList instead.
 */
package com.calverex.smart.gallery.preview.widget.bar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.content.res.AppCompatResources;

import com.calverex.smart.gallery.preview.R;

/**
 * 功能按钮：包括一个图标和文案
 *
 */
public class FuncItemView extends RelativeLayout implements IFuncItemUi {
    protected int normalColor;

    protected ImageView iconView;

    protected TextView titleView;

    protected int selectedColor;

    /**
     * Set to true by the first pair setter and never cleared. From then on, every setSelected call
     * reapplies the stored pair.
     */
    protected boolean splitColorSet = false;

    protected boolean splitDrawableSet = false;

    protected Drawable selectedDrawable;

    protected Drawable normalDrawable;

    protected View redPointView;

    public FuncItemView(Context context) {
        super(context);
        init(context);
    }

    public FuncItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FuncItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi
    public FuncItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Called from init() during construction. A subclass override therefore runs before the
     * subclass's own field initializers and must not depend on them.
     */
    public int getLayoutId() {
        return R.layout.thing_func_item;
    }

    /**
     * The inflated layout must contain the ids icon and title. If either is missing, the matching
     * field stays null and its setters silently do nothing.
     */
    public void init(Context context) {
        inflate(context, getLayoutId(), this);

        iconView = findViewById(R.id.icon);
        titleView = findViewById(R.id.title);
    }


    @Override
    public void setIconColorFilter(int normal, int selected) {
        normalColor = normal;
        this.selectedColor = selected;
        if (iconView != null) {
            iconView.setColorFilter(isSelected() ? selectedColor : normalColor);
        }
        this.splitColorSet = true;
    }

    @Override
    public void setIconDrawable(Drawable drawable) {
        if (iconView != null) {
            iconView.setImageDrawable(drawable);
        }
    }

    /**
     * The drawables are resolved through AppCompatResources so that vector resources also load.
     * The current selection picks which one is shown now.
     */
    @Override
    public void setIconDrawable(int normalRes, int selectedRes) {
        this.normalDrawable = AppCompatResources.getDrawable(getContext(), normalRes);
        this.selectedDrawable = AppCompatResources.getDrawable(getContext(), selectedRes);
        if (iconView != null) {
            iconView.setImageDrawable(isSelected() ? selectedDrawable : normalDrawable);
        }
        this.splitDrawableSet = true;
    }

    @Override
    public void setIconDrawable(Drawable normalDrawable, Drawable selectedDrawable) {
        this.normalDrawable = normalDrawable;
        this.selectedDrawable = selectedDrawable;
        if (iconView != null) {
            iconView.setImageDrawable(isSelected() ? this.selectedDrawable : this.normalDrawable);
        }
        this.splitDrawableSet = true;
    }

    /**
     * Like the single-drawable setter, this does not clear splitDrawableSet. If a pair was set
     * earlier, the next setSelected replaces this image with the stored pair.
     */
    @Override
    public void setIconImageResource(int iconRes) {
        if (iconView != null) {
            iconView.setImageResource(iconRes);
        }
    }

    @Override
    public void setSelected(boolean selected) {
        // super runs first so the view's selected state changes before the icon is updated. That
        // state change is also what makes the title ColorStateList switch colours.
        super.setSelected(selected);
        if (iconView == null) {
            return;
        }
        if (splitDrawableSet) {
            iconView.setImageDrawable(selected ? selectedDrawable : normalDrawable);
        }
        if (splitColorSet) {
            iconView.setColorFilter(selected ? selectedColor : normalColor);
        }
    }

    @Override
    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    @Override
    public void setTitle(int titleRes) {
        if (titleView != null) {
            titleView.setText(titleRes);
        }
    }

    @Override
    public void setTitleColor(int normal, int selected) {
        if (titleView == null) {
            return;
        }

        // ColorStateList uses the first entry whose states all match, and a negated attribute
        // means the state must be absent. For example, a selected view fails the first entry and
        // matches the second, so it gets the selected colour.
        int[][] states = new int[][]{
                new int[]{-android.R.attr.state_selected},
                new int[]{android.R.attr.state_selected}
        };
        int[] colors = new int[]{
                normal,selected
        };
        ColorStateList colorStateList = new ColorStateList(states, colors);
        titleView.setTextColor(colorStateList);
    }

    @Override
    public void setTitleColor(ColorStateList colorStateList) {
        if (titleView != null) {
            titleView.setTextColor(colorStateList);
        }
    }

    @Override
    public void setContext(Context context) {
    }

    /**
     * The view is itself the content, so callers add this object directly.
     */
    @Override
    public View getContentView() {
        return this;
    }

    @Override
    public TextView getTitleView() {
        return titleView;
    }

    @Override
    public ImageView getIconView() {
        return iconView;
    }
}
