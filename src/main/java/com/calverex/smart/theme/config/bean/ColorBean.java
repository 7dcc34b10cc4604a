package com.calverex.smart.theme.config.bean;

/** Theme colors as "#RRGGBB" strings: backgrounds b1-b5, main colors m1-m5. */
public class ColorBean {
    public String b1;
    public String b2;
    public String b3;
    public String b4;
    public String b5;
    public String m1;
    public String m2;
    public String m3;
    public String m4;
    public String m5;
}
