/*
 * A text view whose border, fill and corner styling all go through a TextViewProxy. A theme id is
 * read from the XML attributes at construction and pushed to the proxy once more just before the
 * first draw. Each IThingLabelConfig setter forwards directly to the proxy, so the proxy holds all
 * drawing state and this class keeps only the current theme id.
 */
package com.calverex.smart.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Px;
import androidx.appcompat.widget.AppCompatTextView;

import com.calverex.smart.ThingThemeUtil;
import com.calverex.smart.widget.api.IThingLabelConfig;
import com.calverex.smart.widget.base.TextViewProxy;

public class ThingTextView extends AppCompatTextView implements IThingLabelConfig {
    /**
     * Kept so that the pre-draw callback applies whichever id was set last, not just the one read
     * from XML.
     */
    private String themeId;
    private TextViewProxy mProxy;

    public ThingTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public ThingTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    /**
     * Passes null attrs, so no theme id is read and no pre-draw hook is registered.
     */
    public ThingTextView(@NonNull Context context) {
        this(context, null);
    }

    private void init(AttributeSet attrs) {
        // The proxy is created before the null check, so the setters work even for views built in
        // code.
        mProxy = new TextViewProxy(this, attrs);
        if (attrs == null) return;
        themeId = ThingThemeUtil.getThingThemeID(getContext(), attrs);
        mProxy.setThemeId(themeId);
        // The id is applied again before the first frame, by which point the view is attached and
        // sized.
        registerOnPreDrawOnce();
    }

    private void registerOnPreDrawOnce() {
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                //避免重复回调,此处移除观察者,保证只回调一次
                getViewTreeObserver().removeOnPreDrawListener(this);
                // The call goes through setThemeId, so an id set between construction and the
                // first draw replaces the one from XML.
                setThemeId(themeId);
                // Returning true lets the current frame draw normally.
                return true;
            }
        });
    }

    @Override
    public void setBorderColor(@ColorInt int borderColor) {
        mProxy.setBorderColor(borderColor);
    }

    /**
     * 设置边框宽度
     * px
     *
     * @param borderWidth
     */
    @Override
    public void setBorderWidthInPx(@Px float borderWidth) {
        mProxy.setBorderWidthInPx(borderWidth);
    }

    /**
     * 设置边框圆角大小
     * px
     *
     * @param cornerRadius
     */
    @Override
    public void setCornerRadiusInPx(@Px float cornerRadius) {
        mProxy.setCornerRadiusInPx(cornerRadius);
    }

    /**
     * 设置填充色
     *
     * @param fillColor
     */
    @Override
    public void setFillColor(@ColorInt int fillColor) {
        mProxy.setFillColor(fillColor);
    }

    /**
     * 设置填充色
     *
     * @param fillColor
     */
    @Override
    public void setFillColor(ColorStateList fillColor) {
        mProxy.setFillColor(fillColor);
    }

    /**
     * 设置边框颜色
     *
     * @param borderColor
     */
    @Override
    public void setBorderColor(ColorStateList borderColor) {
        mProxy.setBorderColor(borderColor);
    }

    @Override
    public void setThemeId(String themedId) {
        // The field is updated first, so a pending pre-draw callback re-applies this value rather
        // than an older one.
        this.themeId = themedId;
        mProxy.setThemeId(themedId);
    }
}
