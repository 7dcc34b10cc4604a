package com.calverex.smart.location.plug;

import com.calverex.smart.uispec.list.plug.text.TextBean;

/** A location access choice (mode 1 allowed, 0 not) with its check mark. */
public class CheckBoxTextBean extends TextBean {
    private boolean select;
    private int mode;

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
