/*
 * Opens a group panel by group id once the group can be found. isDataExist tells whether the
 * lookup finds it, and each goPanel looks the group up again and passes it with the stored isAdmin
 * to the service.
 */
package com.calverex.smart.panelcaller.manager;

import android.app.Activity;
import android.os.Bundle;

import com.calverex.smart.panelcaller.api.AbsPanelCallerService;
import com.calverex.smart.sdk.bean.GroupBean;

public class WaitForGroupDataManager extends AbsWaitForDataManager {
    private final long groupId;
    private final AbsPanelCallerService service;
    /**
     * Fixed at construction and passed on every goPanel call.
     */
    private final boolean isAdmin;

    public WaitForGroupDataManager(long groupId, AbsPanelCallerService service, boolean isAdmin) {
        this.groupId = groupId;
        this.service = service;
        this.isAdmin = isAdmin;
    }

    private GroupBean group() {
        return com.huawei.hms.adapter.CacheAndLogHelper.cachedGroup(groupId);
    }

    @Override
    public boolean isDataExist() {
        return group() != null;
    }

    @Override
    public void goPanel(Activity activity) {
        service.goPanel(activity, group(), isAdmin);
    }

    @Override
    public void goPanel(Activity activity, Bundle bundle) {
        // bundle goes to the service's group goPanel as its params argument.
        service.goPanel(activity, group(), isAdmin, bundle);
    }
}
