package com.zenlanex.smart.gzlminiapp.open.callback;

/**
 * Receives what a mini-app service made (a widget's dialog, ...).
 */
public interface IMiniAppResultCallback<T> {
    void result(T t);
}
