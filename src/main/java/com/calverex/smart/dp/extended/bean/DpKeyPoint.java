package com.calverex.smart.dp.extended.bean;

/** One point of a translate rule: a raw data-point value and the value shown for it, with its unit. */
public class DpKeyPoint {
    private double originalValue;
    private double displayValue;
    private String unit = "";

    public double getOriginalValue() {
        return originalValue;
    }

    public void setOriginalValue(double originalValue) {
        this.originalValue = originalValue;
    }

    public double getDisplayValue() {
        return displayValue;
    }

    public void setDisplayValue(double displayValue) {
        this.displayValue = displayValue;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
