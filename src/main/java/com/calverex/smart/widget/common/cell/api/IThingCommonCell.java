/*
 * Declares the calls a list cell offers for its icon, main function button, title, caption, info
 * area and arrow, mostly as setter and getter pairs. It extends the round-corner interface, so a
 * cell takes the corner settings declared there as well. Images can be given as a URI string, a
 * resource id or a Drawable. Button and custom-view slots take a View, with or without
 * FrameLayout.LayoutParams. The value passed to setInfoType picks which of the info members (text,
 * switch, common button, function button or custom view) the area shows.
 */
package com.calverex.smart.widget.common.cell.api;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import com.calverex.smart.uicommoncomponents.api.IThingCommonRoundCorner;

/**
 * The standard cell: icon, main function button, title, caption, an info area (info type 0 text,
 * 1 switch, 2 common button, 3 function button, 4 a custom view) and an arrow.
 */
public interface IThingCommonCell extends IThingCommonRoundCorner {
    /**
     * A single colour int applies in every state; the ColorStateList form below lets the colour
     * follow the view's states, such as pressed or disabled.
     */
    void setCellBackgroundColor(int color);

    void setCellBackgroundColor(ColorStateList colors);

    void setIcon(String uri);

    void setIcon(Drawable drawable);

    void setIcon(int resId);

    Drawable getIconDrawable();

    /**
     * Sets both sides in one call; the two calls below change one side and leave the other as it
     * was.
     */
    void setIconSize(int width, int height);

    void setIconWidth(int value);

    void setIconHeight(int value);

    int getIconWidth();

    int getIconHeight();

    void setShowIcon(boolean value);

    boolean getShowIcon();

    void setShowMainFunctionButton(boolean value);

    boolean getShowMainFunctionButton();

    void setMainFunctionButton(View view);

    /**
     * The layout params overload places the view inside a FrameLayout slot; the one-argument form
     * leaves the params to the implementation.
     */
    void setMainFunctionButton(View view, FrameLayout.LayoutParams layoutParams);

    View getMainFunctionButtonView();

    void setMainFunctionButtonImage(String uri);

    void setMainFunctionButtonImage(int resId);

    void setMainFunctionButtonImage(Drawable drawable);

    Drawable getMainFunctionButtonImageDrawable();

    View.OnClickListener getOnMainFunctionButtonClickListener();

    void setOnMainFunctionButtonClickListener(View.OnClickListener value);

    void setTitle(CharSequence value);

    CharSequence getTitle();

    void setCaption(CharSequence value);

    CharSequence getCaption();

    /**
     * Takes one of the info type numbers listed in the interface comment, for example 1 for the
     * switch.
     */
    void setInfoType(int value);

    int getInfoType();

    void setInfoText(CharSequence value);

    CharSequence getInfoText();

    /** Shows the text in the info area, or in the caption's place when one line cannot hold it. */
    void setInfoTextByDynamic(CharSequence value);

    CharSequence getInfoTextByDynamic();

    void setInfoTextColor(ColorStateList colors);

    void setInfoTextColor(int color);

    /**
     * Mirrors TextView's two setTextSize forms: one takes a unit constant with the size, the other
     * a size alone.
     */
    void setInfoTextSize(int unit, float size);

    void setInfoTextSize(float size);

    void setInfoTextEllipsizeEnd(boolean value);

    boolean getInfoTextEllipsizeEnd();

    void setInfoSwitchChecked(boolean value);

    boolean getInfoSwitchChecked();

    void setOnInfoSwitchCheckedChangeListener(CompoundButton.OnCheckedChangeListener value);

    CompoundButton.OnCheckedChangeListener getOnInfoSwitchCheckedChangeListener();

    void setInfoCommonButtonText(CharSequence value);

    CharSequence getInfoCommonButtonText();

    void setOnInfoCommonButtonClickListener(View.OnClickListener value);

    View.OnClickListener getOnInfoCommonButtonClickListener();

    void setInfoFunctionButton(View view);

    void setInfoFunctionButton(View view, FrameLayout.LayoutParams layoutParams);

    View getInfoFunctionButtonView();

    void setInfoFunctionButtonImage(String uri);

    void setInfoFunctionButtonImage(int resId);

    void setInfoFunctionButtonImage(Drawable drawable);

    Drawable getInfoFunctionButtonImageDrawable();

    void setOnInfoFunctionButtonClickListener(View.OnClickListener value);

    View.OnClickListener getOnInfoFunctionButtonClickListener();

    void setInfoCustomView(View view);

    void setInfoCustomView(View view, FrameLayout.LayoutParams layoutParams);

    View getInfoCustomView();

    void setShowArrow(boolean value);

    boolean getShowArrow();

    void setArrowImage(int resId);

    void setArrowImage(Drawable drawable);

    /**
     * Takes the tint as a primitive int, so this form cannot express "no tint"; the boxed Integer
     * in the resource form can.
     */
    void setArrowImage(Drawable drawable, int tintColor);

    /** Keeps the tint for later resource arrows too; null takes it away. */
    void setArrowImage(int resId, Integer tintColor);

    Drawable getArrowImageDrawable();
}
