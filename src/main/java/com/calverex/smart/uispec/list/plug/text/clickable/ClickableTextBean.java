package com.calverex.smart.uispec.list.plug.text.clickable;

import com.calverex.smart.uispec.list.plug.text.TextBean;

/** A row with a title and an arrow that opens something. */
public class ClickableTextBean extends TextBean {
}
