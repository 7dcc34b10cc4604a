package com.calverex.smart.panel.usecase.panelmore.bean;

/** What the "more" page's bottom button removes; the button's tag names it. */
public enum RemoveEnum {
    REMOVE_DEVICE, REMOVE_SHARED_DEVICE, DISMISS_GROUP, REMOVE_SHARED_GROUP
}
