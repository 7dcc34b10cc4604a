package com.calverex.smart.android.tangram.api;

import com.calverex.smart.android.tangram.reflect.TypeGetter;

/** Told when a config value changes; the subclass's type argument is the type the value is read as. */
public abstract class ValueChanged<T> {
    public final TypeGetter typeGetter = TypeGetter.of(getClass());

    public abstract void onChanged(ValueChangeEvent<T> event);
}
