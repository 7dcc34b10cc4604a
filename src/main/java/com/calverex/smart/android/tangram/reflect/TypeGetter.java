package com.calverex.smart.android.tangram.reflect;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/** The type argument that an anonymous subclass gives its generic superclass (a type token). */
public class TypeGetter {
    private final Type genericType;

    public TypeGetter(Type genericType) {
        this.genericType = genericType;
    }

    public static TypeGetter of(Class<?> subclass) {
        Type superclass = subclass.getGenericSuperclass();
        if (superclass instanceof ParameterizedType) {
            return new TypeGetter(((ParameterizedType) superclass).getActualTypeArguments()[0]);
        }
        return new TypeGetter(Object.class);
    }

    public Type getGenericType() {
        return genericType;
    }
}
