package com.calverex.smart.jsbridge.base.component;

import com.calverex.smart.jsbridge.runtime.HybridContext;

/** A native part of the web container, reached by its id; each action has an id of its own. */
public interface INativeComponent {
    Object doAction(HybridContext hybridContext, int actionID, Object extra);

    int getId();
}
