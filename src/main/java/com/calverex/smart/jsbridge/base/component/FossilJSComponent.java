package com.calverex.smart.jsbridge.base.component;

/** A JS component of the old prompt bridge: a method name and its query string. */
public abstract class FossilJSComponent extends JSComponent {
    @Override
    public boolean isFossil() {
        return true;
    }

    public abstract void execute(String method, String params);
}
