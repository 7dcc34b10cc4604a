package com.calverex.smart.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.calverex.smart.ThingThemeUtil;
import com.calverex.smart.widget.api.IThingBaseConfig;

/** The kit's image view: an image view that carries the theme id it is given. */
public class ThingImageView extends AppCompatImageView implements IThingBaseConfig {
    private String themeId;

    public ThingImageView(@NonNull Context context) {
        this(context, null);
    }

    public ThingImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        themeId = ThingThemeUtil.getThingThemeID(context, attrs);
    }

    public ThingImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        themeId = ThingThemeUtil.getThingThemeID(context, attrs);
    }

    @Override
    public void setThemeId(String themeId) {
        this.themeId = themeId;
    }

    /** Shows the drawable tinted with the colour. */
    public void setImageDrawable(android.graphics.drawable.Drawable drawable, int tintColor) {
        setImageDrawable(drawable);
        setColorFilter(tintColor);
    }
}
