package com.calverex.smart.jsbridge.base.component;

/** A native object that a web page's JS reaches by name. */
public abstract class JSComponent {
    public abstract String getName();

    /** Whether the page reaches it through the old prompt bridge (hybrid://component:id/method?params). */
    public boolean isFossil() {
        return false;
    }
}
