package com.calverex.smart.widget.common.searchview;

import android.view.View;

/** The search box with a cancel button: also the field's colour, the paddings and the cancel tap. */
public interface IThingCommonSearchView extends IThingCommonSearchViewSupernatant {
    void setSearchEditBackgroud(int bgColor);

    void setSearchPaddingTop(int paddingTopPx);

    void setSearchPaddingBottom(int paddingBottomPx);

    void setCancelClickListener(View.OnClickListener cancelClickListener);

    void setEditTextFocusChangeListener(View.OnFocusChangeListener listener);
}
