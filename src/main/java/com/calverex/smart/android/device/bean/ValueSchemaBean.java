/*
 * Holds a value data point's range, step, scale and unit as ints and text; no method checks min
 * against max.
 */
package com.calverex.smart.android.device.bean;

/** The property of a value data point. */
public class ValueSchemaBean {
    private String type;
    private String unit;
    private int min;
    private int max;
    private int scale;
    /**
     * All four numbers start at 0, so an unset schema reads as range 0 to 0 with step 0.
     */
    private int step;

    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getUnit() { return unit; }
    public void setUnit(String unit) { this.unit = unit; }
    public int getMin() { return min; }
    public void setMin(int min) { this.min = min; }
    public int getMax() { return max; }
    public void setMax(int max) { this.max = max; }
    public int getScale() { return scale; }
    public void setScale(int scale) { this.scale = scale; }
    public int getStep() { return step; }
    public void setStep(int step) { this.step = step; }
}
