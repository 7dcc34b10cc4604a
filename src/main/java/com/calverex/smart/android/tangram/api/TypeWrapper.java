package com.calverex.smart.android.tangram.api;

import com.calverex.smart.android.tangram.reflect.TypeGetter;

import java.lang.reflect.Type;

/** The type a value is read as: new TypeWrapper<List<String>>() {}. */
public class TypeWrapper<T> {
    public final TypeGetter typeGetter;

    protected TypeWrapper() {
        typeGetter = TypeGetter.of(getClass());
    }

    public TypeWrapper(Type type) {
        typeGetter = new TypeGetter(type);
    }
}
