package com.calverex.smart.theme.config.bean;

/** Text level alphas n1-n9; null takes the level's default. */
public class ColorAlphaBean {
    public Float n1;
    public Float n2;
    public Float n3;
    public Float n4;
    public Float n5;
    public Float n6;
    public Float n7;
    public Float n8;
    public Float n9;
}
