package com.calverex.smart.android.network.audit.api;

import com.calverex.smart.api.service.MicroService;

/**
 * Checks a web page's host before the app opens it: 1 asks the user to open it in the system
 * browser; any other answer opens it in the app.
 */
public abstract class AbsCheckDomainService extends MicroService {
    public abstract int checkDomain(String host);
}
