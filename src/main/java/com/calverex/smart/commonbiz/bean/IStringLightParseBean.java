package com.calverex.smart.commonbiz.bean;

/** A light colour data point: the HSV value, its bounds, and its encoding. */
public interface IStringLightParseBean extends IStringDpParseBean {
    float[] getColorCurrent();

    int[] getColorMax();

    int[] getColorMin();

    String getStringColorHSV(float[] ch, int[] rgb);

    boolean isNewColorData();
}
