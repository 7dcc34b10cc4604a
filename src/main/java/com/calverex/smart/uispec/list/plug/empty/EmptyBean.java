package com.calverex.smart.uispec.list.plug.empty;

import androidx.annotation.ColorRes;

import com.calverex.smart.uispec.list.bean.IUIItemBean;

/** A spacer row: its height in dp and its colour (a colour resource). */
public class EmptyBean implements IUIItemBean {
    private int heightDp;
    @ColorRes
    private int color;

    public int getHeightDp() {
        return heightDp;
    }

    public void setHeightDp(int heightDp) {
        this.heightDp = heightDp;
    }

    public int getColor() {
        return color;
    }

    public void setColor(@ColorRes int color) {
        this.color = color;
    }
}
