/*
 * Abstract MicroService whose subclasses report an int state from getPermissionState.
 */
package com.zenlanex.smart.gzlminiapp.open.api;

import com.calverex.smart.api.service.MicroService;

public abstract class AbsMiniAppPermissionService extends MicroService {
    public abstract int getPermissionState();
}
