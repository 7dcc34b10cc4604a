package com.calverex.smart.widget.api;

import android.content.res.ColorStateList;

/** A label's frame: border, corners and fill, in pixels and colours. */
public interface IThingLabelConfig extends IThingBaseConfig {
    void setBorderColor(int borderColor);

    void setBorderColor(ColorStateList borderColor);

    void setBorderWidthInPx(float borderWidth);

    void setCornerRadiusInPx(float cornerRadius);

    void setFillColor(int fillColor);

    void setFillColor(ColorStateList fillColor);
}
