package com.calverex.smart.paneltab.api;

/** Told when the panel in a tab has rendered. */
public interface IPanelTabFragLifecycle {
    void onRenderSuccess();
}
