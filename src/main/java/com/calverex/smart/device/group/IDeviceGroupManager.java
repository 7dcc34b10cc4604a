/*
 * Declares group operations that all return void and answer through callbacks rather than return
 * values. devIds, categories and pcc are wildcard lists, so these signatures check no element
 * type. onDestroy takes no callback.
 */
package com.calverex.smart.device.group;

import com.calverex.smart.android.device.bean.GroupDeviceRespBean;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.interior.device.bean.GroupRespBean;
import com.calverex.smart.sdk.bean.GroupDeviceBean;
import java.util.ArrayList;
import java.util.List;

/** Device groups: standard (Zigbee) groups, mesh local ids and the devices a group can hold. */
public interface IDeviceGroupManager {
    void createZigbeeStandardGroup(long gid, String name, String productId, String meshId, List<?> devIds, Business.ResultListener<GroupRespBean> listener);

    void getMeshGroupLocalId(String meshId, String type, Business.ResultListener<String> listener);

    void onDestroy();

    /**
     * The one query that answers through IThingResultCallback, with a list of GroupDeviceBean,
     * where the other calls use Business.ResultListener.
     */
    void queryStandardGroupDeviceList(long gid, String productId, long groupId, String meshId, IThingResultCallback<List<GroupDeviceBean>> listener);

    void queryZigbeeOrSigMeshGroupDeviceList(int type, long gid, String devId, String meshId, String categoryCode, List<?> categories, List<?> pcc, Business.ResultListener<ArrayList<GroupDeviceRespBean>> listener);

    /**
     * The listener receives only a Boolean, so the caller gets no updated device list back.
     */
    void updateZigbeeOrSigMeshGroupDeviceList(int type, long gid, String devId, List<?> devIds, String categoryCode, int action, boolean allUpdate, Business.ResultListener<Boolean> listener);
}
