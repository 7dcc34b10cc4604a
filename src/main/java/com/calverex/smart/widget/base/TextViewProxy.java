/*
 * Border width and colour are both stored because GradientDrawable.setStroke takes them together,
 * so each border setter reapplies the stored other value. Corner and fill go straight to the
 * background.
 */
package com.calverex.smart.widget.base;

import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.calverex.smart.widget.api.IThingLabelConfig;

/**
 * Draws a kit label's frame: one rounded-rectangle background for the view, made when a border,
 * corner or fill is first set, and kept for the later ones.
 */
public class TextViewProxy implements IThingLabelConfig {
    private final TextView view;
    private GradientDrawable background;
    /**
     * Transparent until set, so a width set first draws a border that cannot be seen.
     */
    private ColorStateList borderColor = ColorStateList.valueOf(0);
    private int borderWidth;
    private String themeId;

    public TextViewProxy(TextView view, AttributeSet attrs) {
        this.view = view;
    }

    private GradientDrawable background() {
        if (background == null) {
            background = new GradientDrawable();
            background.setShape(GradientDrawable.RECTANGLE);
            // Replaces any background the view already had as soon as the first border, corner or
            // fill is set.
            view.setBackground(background);
        }
        return background;
    }

    @Override
    public void setBorderColor(int borderColor) {
        setBorderColor(ColorStateList.valueOf(borderColor));
    }

    @Override
    public void setBorderColor(ColorStateList borderColor) {
        this.borderColor = borderColor;
        background().setStroke(borderWidth, borderColor);
    }

    @Override
    public void setBorderWidthInPx(float borderWidth) {
        // Rounded to whole pixels: 1.5 becomes 2, and 0.4 becomes 0, which draws no border.
        this.borderWidth = Math.round(borderWidth);
        background().setStroke(this.borderWidth, borderColor);
    }

    @Override
    public void setCornerRadiusInPx(float cornerRadius) {
        background().setCornerRadius(cornerRadius);
    }

    @Override
    public void setFillColor(int fillColor) {
        background().setColor(fillColor);
    }

    @Override
    public void setFillColor(ColorStateList fillColor) {
        // A state list lets the fill change with states such as pressed or enabled.
        background().setColor(fillColor);
    }

    @Override
    public void setThemeId(String themeId) {
        this.themeId = themeId;
    }
}
