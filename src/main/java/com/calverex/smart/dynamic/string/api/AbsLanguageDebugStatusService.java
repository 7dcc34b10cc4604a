package com.calverex.smart.dynamic.string.api;

import com.calverex.smart.api.service.MicroService;

/**
 * Tells whether the dynamic-language debug mode is on; with none registered, panels read it as off.
 */
public abstract class AbsLanguageDebugStatusService extends MicroService {
    public abstract boolean isDebugMode();
}
