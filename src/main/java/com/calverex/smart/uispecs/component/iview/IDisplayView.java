package com.calverex.smart.uispecs.component.iview;

/** A view that shows a value, with a left and a right button beside it. */
public interface IDisplayView {
    void setCurrentValue(String value);

    String getFormatString();

    void setFormatter(UIFormatter formatter);

    void setOnLRClickListener(OnLRClickListener onLRClickListener);

    interface OnLRClickListener {
        void onLeftClick();

        void onRightClick();
    }
}
