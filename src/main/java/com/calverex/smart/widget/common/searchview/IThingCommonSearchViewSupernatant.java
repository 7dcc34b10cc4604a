package com.calverex.smart.widget.common.searchview;

import android.graphics.drawable.Drawable;
import android.text.TextWatcher;

import com.calverex.smart.widget.common.clearedittext.ThingCommonClearEditText;

/** A search box: background, height, icon, the icon's tap and the text typed. */
public interface IThingCommonSearchViewSupernatant {
    void setSearchViewBackground(Drawable bg);

    void setSearchHeight(int heightPx);

    void setSearchIcon(Drawable searchIcon);

    void setSearchClickListener(SearchClickCallBack listener);

    void addEditTextChangedListener(TextWatcher watcher);

    ThingCommonClearEditText getCommonClearEditText();
}
