/*
 * Extends EmptyBean with one caption string for the row; the caption is null until setTextContent
 * is called.
 */
package com.calverex.smart.personal.account.security.plug.plug;

import com.calverex.smart.uispec.list.plug.empty.EmptyBean;

/** A spacer row with a caption. */
public class EmptyTextBean extends EmptyBean {
    private String textContent;

    public String getTextContent() {
        return textContent;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }
}
