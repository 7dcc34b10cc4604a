package com.calverex.smart.uispec.list.plug.text.icontitle;

import com.calverex.smart.uispec.list.plug.text.clickable.ClickableTextBean;

/** A clickable row with an icon: an http(s) URL, else a drawable resource. */
public class IconTitleBean extends ClickableTextBean {
    private String iconUrl;
    private int iconResId;

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }
}
