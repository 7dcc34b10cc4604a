package com.calverex.smart.android.network.audit;

import com.calverex.smart.android.network.audit.api.AbsCheckDomainService;
import com.calverex.smart.jsbridge.data.WhiteListData;
import com.calverex.smart.jsbridge.utils.UrlMatchUtils;
import com.calverex.smart.jsbridge.utils.WhiteListDataManageUtils;
import com.calverex.smart.thingmodule_annotation.ThingService;

/**
 * Checks a web page's host against the web container's white list: 0 (opens in the app) for a
 * host on it, or for any host while no list is in force; 1 (offered to the system browser) else.
 */
@ThingService("com.calverex.smart.android.network.audit.api.AbsCheckDomainService")
public class CheckDomainServiceImpl extends AbsCheckDomainService {
    @Override
    public int checkDomain(String host) {
        WhiteListData whiteList = WhiteListDataManageUtils.getCurrentWhiteListData();
        return whiteList == null || UrlMatchUtils.match(whiteList, host).first ? 0 : 1;
    }
}
