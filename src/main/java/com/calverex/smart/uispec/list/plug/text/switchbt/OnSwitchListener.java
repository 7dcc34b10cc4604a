/*
 * Receives the SwitchTextBean of a row whose switch was toggled.
 */
package com.calverex.smart.uispec.list.plug.text.switchbt;

public interface OnSwitchListener {
    void onSwitchChanged(SwitchTextBean bean);
}
