package com.calverex.smart.uispecs.component.iview;

/** A view that picks an int value between a minimum and a maximum, in steps. */
public interface IValueView {
    int getCurrentValue();

    void setCurrentValue(int value);

    void setMaxValue(int max);

    void setMinValue(int min);

    void setStep(int step);

    void setOnChangeListener(OnChangeListener onChangeListener);

    String getFormatString();

    void setFormatter(UIFormatter formatter);

    interface OnChangeListener {
        void onChange(int value);
    }
}
