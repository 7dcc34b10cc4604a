package com.calverex.smart.ipc.panel.api.base.basemvp.livedata;

import androidx.lifecycle.Observer;

/**
 * Observer of one ThingLiveBus event key that hands each value, with its key, to the listener.
 */
public class LiveDataObserver<T> implements Observer<T> {
    private final String eventKey;
    private final ObserverListener listener;

    public LiveDataObserver(String eventKey, ObserverListener listener) {
        this.eventKey = eventKey;
        this.listener = listener;
    }

    @Override
    public void onChanged(T value) {
        listener.onChanged(eventKey, value);
    }
}
