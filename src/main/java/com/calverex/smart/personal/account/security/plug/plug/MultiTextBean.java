package com.calverex.smart.personal.account.security.plug.plug;

import com.calverex.smart.uispec.list.plug.text.subtitle.SubTitleClickableBean;

/** A clickable row with a title, a value on the right and a description under the title. */
public class MultiTextBean extends SubTitleClickableBean {
    private String descInfo;

    public String getDescInfo() {
        return descInfo;
    }

    public void setDescInfo(String descInfo) {
        this.descInfo = descInfo;
    }
}
