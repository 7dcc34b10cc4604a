/*
 * Abstract MicroService that pairs clearCache with getCachedKeys, which returns a list of string
 * keys.
 */
package com.zenlanex.smart.gzlminiapp.open.api;

import com.calverex.smart.api.service.MicroService;

import java.util.List;

public abstract class AbsMiniAppClearCacheService extends MicroService {
    public abstract void clearCache();

    public abstract List<String> getCachedKeys();
}
