/*
 * Abstract MicroService that returns two IMiniAppMixFragment instances, one from getMainFragment
 * and one from getSubFragment.
 */
package com.zenlanex.smart.gzlminiapp.open.api;

import com.calverex.smart.api.service.MicroService;

public abstract class AbsMiniAppMixFragmentService extends MicroService {
    public abstract IMiniAppMixFragment getMainFragment();

    public abstract IMiniAppMixFragment getSubFragment();
}
