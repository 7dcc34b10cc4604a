package com.calverex.smart.widget.common.clearedittext;

import android.widget.TextView;

import com.calverex.smart.widget.common.materialclearedittext.IMaterialClearEditText;

/** The plain clear edit text: the material one's calls, and the field's own settings. */
public interface IClearEditText extends IMaterialClearEditText {
    void setEnable(boolean enable);

    void setImeOptions(int imeOptions);

    void setMaxInputCount(int maxCount);

    void setOnEditorActionListener(TextView.OnEditorActionListener listener);
}
