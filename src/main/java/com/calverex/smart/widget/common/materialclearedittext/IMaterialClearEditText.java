/*
 * Declares a text field with a clear button: its listeners, the clear icon and tint, hint, text,
 * size, paddings and single-line setting, plus the inherited round-corner settings.
 */
package com.calverex.smart.widget.common.materialclearedittext;

import android.graphics.drawable.Drawable;
import android.text.TextWatcher;
import android.view.View;

import com.calverex.smart.uicommoncomponents.api.IThingCommonRoundCorner;
import com.calverex.smart.widget.ThingEditText;

/** A text field with a clear button, in a box with rounded corners. */
public interface IMaterialClearEditText extends IThingCommonRoundCorner {
    void addEditTextChangedListener(TextWatcher textWatcher);

    void clearEditTextFocus();

    /**
     * Exposes the inner ThingEditText for settings that this interface does not cover.
     */
    ThingEditText getEditText();

    /** The text without the blanks at its ends. */
    String getEditTextContent();

    void setClearClickListener(View.OnClickListener listener);

    void setClearIcon(Drawable etDeleteIcon);

    void setContentViewPadding(int left, int top, int right, int bottom);

    void setEditClearImgTintColor(int imgTintColor);

    void setEditHint(String etHint);

    void setEditTextBackgroundColor(int etBgColor);

    void setEditTextFocusChangeListener(View.OnFocusChangeListener listener);

    void setEditTextSize(float textSize);

    void setEditTextStr(String str);

    void setShowClearButton(boolean show);

    void setSigleOmit(boolean isSingleOmit);
}
