/*
 * Keeps a switch row's on or off state; getOpen and isOpen return the same flag.
 */
package com.calverex.smart.uispec.list.plug.text.switchbt;

import android.widget.CompoundButton;

import com.calverex.smart.uispec.list.plug.text.TextBean;

/** A row with a title and a switch. */
public class SwitchTextBean extends TextBean {
    private boolean open;
    /**
     * A switch view stored by setmButton; setOpen does not change it.
     */
    private CompoundButton mButton;

    public boolean getOpen() {
        return open;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public CompoundButton getmButton() {
        return mButton;
    }

    public void setmButton(CompoundButton button) {
        this.mButton = button;
    }
}
