package com.calverex.smart.widget.common.searchview.api;

/** Hears the keyboard's search action with the text typed. */
public interface OnSearchListener {
    void onSearch(String text);
}
