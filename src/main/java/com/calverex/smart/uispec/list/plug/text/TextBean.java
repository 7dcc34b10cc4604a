package com.calverex.smart.uispec.list.plug.text;

import com.calverex.smart.uispec.list.bean.IUIItemBean;

/** A row with a title; the tag tells the rows apart in a click listener. */
public class TextBean implements IUIItemBean {
    private String text;
    private String tag;
    private boolean hasNew;
    /** The row's action id, and what the action takes (e.g. a page's "url"). */
    private int id;
    private android.os.Bundle bundle;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public android.os.Bundle getBundle() {
        return bundle;
    }

    public void setBundle(android.os.Bundle bundle) {
        this.bundle = bundle;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public boolean hasNew() {
        return hasNew;
    }

    public boolean getHasNew() {
        return hasNew;
    }

    public boolean isHasNew() {
        return hasNew;
    }

    public void setHasNew(boolean hasNew) {
        this.hasNew = hasNew;
    }
}
