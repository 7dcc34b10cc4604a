package com.calverex.smart.commonbiz.bean;

/** A numeric data point: range, step, scale and unit. */
public interface INumDpParseBean extends IDpParseBean {
    int getMax();

    int getMin();

    int getScale();

    int getStep();

    String getUnit();
}
