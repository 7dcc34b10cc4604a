package com.calverex.smart.uispec.list.operate;

/** Wires a row's listeners when its holder is bound. */
public interface IOperator<V> {
    void listenerBind(V holder);
}
