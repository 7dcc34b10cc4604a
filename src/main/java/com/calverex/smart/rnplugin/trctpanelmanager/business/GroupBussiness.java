package com.calverex.smart.rnplugin.trctpanelmanager.business;

import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;

/** A shared group's counts, asked of the cloud (its devices are not in this user's cache). */
public class GroupBussiness extends Business {

    /** How many of the group's devices have the standard data point code. */
    public void standardDpCount(long groupId, String dpCode, ResultListener<Integer> listener) {
        ApiParams params = new ApiParams("thing.m.group.standard.dp.count", "1.0");
        params.putPostData("groupId", groupId);
        params.putPostData("dpCode", dpCode);
        params.setSessionRequire(true);
        asyncRequest(params, Integer.class, listener);
    }
}
