package com.calverex.smart.uispecs.component.swipetoloadlayout;

/** The stages of a pull that a refresh header follows. */
public interface SwipeTrigger {
    void onPrepare();

    void onMove(int y, boolean isComplete, boolean automatic);

    void onRelease();

    void onComplete();

    void onReset();
}
