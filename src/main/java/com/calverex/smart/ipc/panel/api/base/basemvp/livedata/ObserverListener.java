package com.calverex.smart.ipc.panel.api.base.basemvp.livedata;

/**
 * Receives the values that a LiveDataObserver sees on its event key.
 */
public interface ObserverListener {
    void onChanged(String eventKey, Object value);
}
