/*
 * Carries one number picker page's range, step, scale, unit and value; first keeps the opening
 * value while setCurrent records the user's pick, so the two can be compared.
 */
package com.calverex.smart.uispecs.component.dialog.bean;

/** A stepped value picker: min, max and step in raw units, scale the decimal places shown. */
public class ContentTypeNumberPickerBean extends AbsContentTypeViewBean {
    private final ContentTypeEnum type;
    private int min;
    private int max;
    private int step = 1;
    private int scale;
    private int current;
    private final int first;
    private String unit;
    private boolean wrapSelectorWheel;

    public ContentTypeNumberPickerBean(ContentTypeEnum type, int min, int max, int step, int scale, int current, String unit) {
        this.type = type;
        this.min = min;
        this.max = max;
        // The step given here replaces the default of 1.
        this.step = step;
        // Decimal places shown: a raw 255 with scale 1 reads 25.5.
        this.scale = scale;
        this.current = current;
        // Set once here, so getFirst still gives the opening value after setCurrent changes
        // current.
        this.first = current;
        this.unit = unit;
    }

    @Override
    public ContentTypeEnum getType() {
        return type;
    }

    public int getMin() {
        return min;
    }

    public int getMax() {
        return max;
    }

    public int getStep() {
        return step;
    }

    public int getScale() {
        return scale;
    }

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    /** The value the page opened with. */
    public int getFirst() {
        return first;
    }

    public String getUnit() {
        return unit;
    }

    public boolean isWrapSelectorWheel() {
        return wrapSelectorWheel;
    }

    public void setWrapSelectorWheel(boolean wrapSelectorWheel) {
        this.wrapSelectorWheel = wrapSelectorWheel;
    }
}
