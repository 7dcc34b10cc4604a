package com.calverex.stencil.debug;

import com.calverex.smart.api.service.MicroService;

/**
 * The debug build's choice of cloud environment (service registry).
 */
public abstract class AbstractDebugConfigService extends MicroService {

    public enum Env { Daily, Preview, Online }

    public abstract Env getEnv();
}
