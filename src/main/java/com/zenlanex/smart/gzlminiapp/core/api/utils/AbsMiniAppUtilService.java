/*
 * Abstract MicroService whose subclasses supply one string through getUtilValue.
 */
package com.zenlanex.smart.gzlminiapp.core.api.utils;

import com.calverex.smart.api.service.MicroService;

public abstract class AbsMiniAppUtilService extends MicroService {
    public abstract String getUtilValue();
}
