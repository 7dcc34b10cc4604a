package com.calverex.smart.uispec.list.plug.text.subheading;

import com.calverex.smart.uispec.list.plug.text.TextBean;

/** A section heading between rows. */
public class SubHeadingTextBean extends TextBean {
}
