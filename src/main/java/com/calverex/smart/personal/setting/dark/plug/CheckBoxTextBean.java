package com.calverex.smart.personal.setting.dark.plug;

import com.calverex.smart.uispec.list.plug.text.TextBean;

/** A dark-mode choice (mode 1 dark, 2 light) with its check mark. */
public class CheckBoxTextBean extends TextBean {
    private boolean open;
    private int mode;

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
