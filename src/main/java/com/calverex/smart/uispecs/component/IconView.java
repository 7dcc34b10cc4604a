/*
 * Draws a small icon on a circle background tinted with a theme color. The constructor reads XML
 * attributes: the theme color for the circle, then either an explicit drawable or an IconType code
 * mapped to a built-in drawable. Both icon paths end in setIconRes, which applies a fixed theme
 * tint, while setData with a resource id derives its tint from the given color instead.
 */
package com.calverex.smart.uispecs.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.calverex.smart.theme.ThingTheme;
import com.calverex.smart.theme.dynamic.resource.ThingThemeViewHelper;
import com.calverex.smart.uispecs.R;
import com.calverex.smart.uispecs.component.util.DrawableUtils;

public class IconView extends AppCompatImageView {

    public enum IconType {
        TICK(0),
        WARN(1),
        ADD(2),
        MINUS(3),
        CLOSE(4);

        private int code;

        IconType(int code) {
            this.code = code;
        }

        /**
         * Unknown codes give null, which setIconType treats as no change, so the view keeps
         * whatever image it had.
         */
        public static IconType valueByCode(int code) {
            switch (code) {
                case 0:
                    return TICK;
                case 1:
                    return WARN;
                case 2:
                    return ADD;
                case 3:
                    return MINUS;
                case 4:
                    return CLOSE;
                default:
                    break;
            }
            return null;
        }

        public int getCode() {
            return code;
        }
    }

    /**
     * Same effect as the constructor's type path: sets the built-in icon, then retints the circle.
     */
    public void setData(IconType iconType, int themeColor) {
        setIconType(iconType);
        setThemeBackground(themeColor);
    }

    public IconView(Context context,  @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IconView(Context context) {
        this(context, null);
    }

    public IconView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // FIT_XY stretches the icon to fill the view's bounds.
        setScaleType(ScaleType.FIT_XY);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.IconView);
        int color = ThingThemeViewHelper.getColor(typedArray, R.styleable.IconView_iv_theme_color, ThingTheme.INSTANCE.getM1());
        setThemeBackground(color);
        Drawable drawable = ThingThemeViewHelper.getDrawable(typedArray, R.styleable.IconView_iv_icon_res);
        // An explicit iv_icon_res wins; only without it is iv_icon_type read, defaulting to TICK.
        if (drawable != null) {
            setIconRes(drawable);
        } else {
            int code = typedArray.getInt(R.styleable.IconView_iv_icon_type, IconType.TICK.getCode());
            setIconType(IconType.valueByCode(code));
        }
        typedArray.recycle();
    }

    private void setIconRes(Drawable drawable) {
        setImageDrawable(drawable);
        setColorFilter(getContext().getColor(com.calverex.smart.theme.R.color.thing_theme_color_m1_n1),
                PorterDuff.Mode.SRC_IN);
    }

    private void setIconType(IconType iconType) {
        if (iconType == null) {
            return;
        }
        int res;
        switch (iconType) {
            case WARN:
                res = R.drawable.uispecs_icon_warn;
                break;
            case ADD:
                res = R.drawable.uispecs_icon_add;
                break;
            case MINUS:
                res = R.drawable.uispecs_icon_minus;
                break;
            case CLOSE:
                res = R.drawable.uispecs_icon_close;
                break;
            default:
                // TICK and any other value fall through to the tick drawable.
                res = R.drawable.uispecs_icon_tick;
        }
        setIconRes(getContext().getDrawable(res));
    }

    private void setThemeBackground(@ColorInt int themeColor) {
        Drawable drawable = getContext().getDrawable(R.drawable.uispecs_bg_circle);
        // If the circle drawable is missing, the background is cleared rather than left as before.
        if (drawable != null) {
            drawable = DrawableUtils.tintDrawable(drawable,themeColor);
        }
        setBackground(drawable);
    }

    public void setData(@DrawableRes int iconRes, int themeColor) {
        setImageDrawable(getContext().getDrawable(iconRes));
        // The tint is the N1 color of the rule built from themeColor, so icon and circle follow
        // the same passed color, unlike setData with an IconType, whose icon keeps the fixed M1 N1
        // tint.
        int themeDrawableRes = ThingTheme.INSTANCE.CustomMRuleColor(themeColor).getN1();
        setColorFilter(themeDrawableRes, PorterDuff.Mode.SRC_IN);
        setThemeBackground(themeColor);
    }
}
