package com.calverex.smart.plugin.tunibaseminiprogrammanager.bean;

/**
 * A widget dialog, by its id.
 */
public class MiniWidgetDialogBean {
    public String dialogId;
}
