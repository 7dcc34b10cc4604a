/*
 * Abstract MicroService subclass that declares no members of its own.
 */
package com.zenlanex.smart.gzlminiapp.open.api.platformconfig;

import com.calverex.smart.api.service.MicroService;

public abstract class AbsPlatformConfigService extends MicroService {
}
