package com.calverex.smart.widget.bean;

/** The theme ids a dialog style gives its title, body and buttons. */
public class DialogConfigSubBean {
    public String titleThemeID;
    public String bodyThemeID;
    public String btnCancelThemeID;
    public String btnDefineThemeID;
}
