package com.calverex.smart.widget.common.searchview.api;

/** What every search box has: the text typed, the search listener, the hint and the length limit. */
public interface IThingCommonSearchWidget {
    String getInputText();

    void setOnSearchListener(OnSearchListener listener);

    void setSearchInputHint(String hint);

    void setSearchInputMaxCount(int count);
}
