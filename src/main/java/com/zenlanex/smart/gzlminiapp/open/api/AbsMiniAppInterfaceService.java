/*
 * Abstract MicroService with openInterface and closeInterface, and isInterfaceActive reporting the
 * current state as a boolean.
 */
package com.zenlanex.smart.gzlminiapp.open.api;

import com.calverex.smart.api.service.MicroService;

public abstract class AbsMiniAppInterfaceService extends MicroService {
    public abstract void closeInterface();

    public abstract boolean isInterfaceActive();

    public abstract void openInterface();
}
