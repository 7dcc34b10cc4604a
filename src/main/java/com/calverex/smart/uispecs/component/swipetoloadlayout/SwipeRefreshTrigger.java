package com.calverex.smart.uispecs.component.swipetoloadlayout;

/** Told when the pull has started a refresh. */
public interface SwipeRefreshTrigger {
    void onRefresh();
}
