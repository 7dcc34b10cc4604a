package com.calverex.smart.eaa.api;

import com.calverex.smart.api.service.MicroService;

/** The accessibility (easy) mode: whether it is on, and its switch. */
public abstract class EaaService extends MicroService {

    public abstract boolean isAccessibilityModeEnabled();

    public abstract AccessibilityModeManager getAccessibilityModeManager();

    public interface AccessibilityModeManager {
        void setAccessibilityModeEnabled(boolean enabled);
    }
}
