package com.calverex.smart.android.tangram.api;

import com.calverex.smart.android.tangram.model.ChangeType;

/** One change of a config value: its key, the kind of change and the values before and after. */
public class ValueChangeEvent<T> {
    private final String key;
    private final ChangeType type;
    private final T newValue;
    private final T oldValue;

    public ValueChangeEvent(String key, ChangeType type, T newValue, T oldValue) {
        this.key = key;
        this.type = type;
        this.newValue = newValue;
        this.oldValue = oldValue;
    }

    public String getKey() {
        return key;
    }

    public ChangeType getType() {
        return type;
    }

    public T getNewValue() {
        return newValue;
    }

    public T getOldValue() {
        return oldValue;
    }
}
