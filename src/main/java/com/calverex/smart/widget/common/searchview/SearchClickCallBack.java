package com.calverex.smart.widget.common.searchview;

/** Hears a tap on the search icon with the text typed. */
public interface SearchClickCallBack {
    void onClickCallBack(String text);
}
