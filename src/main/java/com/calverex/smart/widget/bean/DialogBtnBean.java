package com.calverex.smart.widget.bean;

/** One button of a ThingDialog: its text, and whether it is the confirming one. */
public class DialogBtnBean {
    public String name;
    public boolean isDefine;
}
