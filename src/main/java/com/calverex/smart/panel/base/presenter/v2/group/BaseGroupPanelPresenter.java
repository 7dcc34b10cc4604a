/*
 * Base presenter for a device-group panel that answers panel requests on behalf of a group rather
 * than a single device. Property reads and writes go through one RNPanelBusiness instance.
 * Mesh-group subclasses key these calls by the device id; all others key them by the group id. The
 * class listens for group removal and shows a "group unbound" dialog on the home route, unless a
 * SelfRemove event arrived first. Renaming the group makes the panel manager reload device info.
 * Subclasses decide which removal notifications belong to them by implementing checkGroupId.
 */
package com.calverex.smart.panel.base.presenter.v2.group;

import android.app.Activity;
import android.app.Dialog;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.device.api.IPropertyCallback;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.api.router.UrlBuilder;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.panel.base.event.SelfRemove;
import com.calverex.smart.panel.base.presenter.RNPanelPresenter;
import com.calverex.smart.panel.base.utils.InnerDeviceCoreProxy;
import com.calverex.smart.rnplugin.trctpanelmanager.R;
import com.calverex.smart.rnplugin.trctpanelmanager.business.RNPanelBusiness;
import com.calverex.smart.sdk.api.IGroupListener;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingGroup;
import com.calverex.smart.sdk.bean.GroupBean;
import com.calverex.smart.utils.ActivityStackUtil;
import com.calverex.stencil.event.GroupNameEditEvent;
import com.calverex.stencil.event.type.GroupNameEditEventModel;

import java.util.Map;

public abstract class BaseGroupPanelPresenter extends RNPanelPresenter implements IGroupListener, GroupNameEditEvent {

    /**
     * Fixed for the presenter's lifetime; it is the lookup key for the group bean, for the title
     * and for non-mesh property calls.
     */
    protected final long mGroupId;
    protected String mDevId;
    protected GroupBean mGroupBean;
    protected IThingGroup mThingGroup;

    protected final RNPanelBusiness mRNPanelBusiness;

    // if is self remove
    protected boolean isSelfRemove;

    public void onEvent(SelfRemove selfRemove) {
        isSelfRemove = true;
    }

    /**
     * onGroupRemoved calls this to filter out removal notifications for other groups.
     */
    public abstract boolean checkGroupId(long id);

    /**
     * Group panels only log this request.
     */
    @Override
    public void getDp(String dp, IResultCallback callback) {
        L.d("RNPanelPresenter", "rn group getDp:" + dp);
    }

    @Override
    public void getDeviceProperty(final IPropertyCallback<Map> callback) {
        // Adapts the business listener to the panel callback; with a null callback the result is
        // silently dropped.
        Business.ResultListener<Map> listener = new Business.ResultListener<Map>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Map apiResponse, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Map map, String apiName) {
                if (callback != null) {
                    callback.onSuccess(map);
                }
            }
        };

        // The runtime type picks the key: mesh-group presenters query by device id, all others by
        // group id.
        getDeviceProperty(mDevId, this instanceof RNMeshGroupPanelPresenter, listener);
    }

    @Override
    public void saveDeviceProperty(String dpId, String value, final IResultCallback callback) {
        // The Boolean payload is ignored; any success from the business layer is reported as plain
        // success.
        Business.ResultListener<Boolean> listener = new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean aBoolean, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean aBoolean, String apiName) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        };

        saveDeviceProperty(mDevId, dpId, value, this instanceof RNMeshGroupPanelPresenter, listener);
    }

    @Override
    public void sendByInternet(String dps, IResultCallback callback) {
    }

    @Override
    public void sendByIntranet(String dps, IResultCallback callback) {
    }

    public BaseGroupPanelPresenter(Activity activity, long groupId, String devId) {
        super(activity);
        mGroupId = groupId;
        mDevId = devId;
        // Snapshot taken at construction; getTitle does not use it and looks the group up again.
        mGroupBean = InnerDeviceCoreProxy.getGroupBean(groupId);
        mRNPanelBusiness = new RNPanelBusiness();
    }

    @Override
    public String getTitle() {
        // Looked up on every call so a rename is reflected; an unknown group yields an empty title
        // rather than null.
        GroupBean groupBean = InnerDeviceCoreProxy.getGroupBean(mGroupId);
        if (groupBean == null) {
            return "";
        }
        return groupBean.getName();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void getDeviceProperty(String devId, boolean isMesh, Business.ResultListener<Map> resultListener) {
        if (isMesh) {
            mRNPanelBusiness.getDeviceProperty(devId, devId, resultListener);
        } else {
            // Non-mesh requests pass the literal 1 with the group id as a string, e.g. group 42
            // becomes (1, "42"); mesh requests pass the device id in both slots.
            mRNPanelBusiness.getDeviceProperty(1, String.valueOf(mGroupId), resultListener);
        }
    }

    public void saveDeviceProperty(String devId, String dpId, String value, boolean isMesh, final Business.ResultListener<Boolean> resultListener) {
        if (isMesh) {
            mRNPanelBusiness.saveDeviceProperty(devId, devId, dpId, value, resultListener);
        } else {
            mRNPanelBusiness.saveDeviceProperty(1, String.valueOf(mGroupId), dpId, value, resultListener);
        }
    }

    @Override
    public void onDpUpdate(long groupId, String dpStr) {

    }

    @Override
    public void onDpCodeUpdate(long groupId, Map<String, Object> dpCodes) {

    }

    @Override
    public void onGroupInfoUpdate(long groupId) {

    }

    @Override
    public void onGroupRemoved(long groupId) {
        L.d("RNPanelPresenter", "onRemoved" + groupId);
        // The dialog needs four things: the id must match, this must not be a self-removal, the
        // panel activity must not be finishing, and some activity must be in the foreground.
        if (checkGroupId(groupId) && !isSelfRemove) {
            if (!mContext.isFinishing() && ActivityStackUtil.getForeActivity() != null) {
                // The dialog is requested through the "home" route with event, dialog id and
                // localized text parameters, not shown directly.
                UrlBuilder urlBuilder = new UrlBuilder(mContext, "home");
                urlBuilder.putString("event_type", "show_dialog");
                urlBuilder.putString("dialog_id", "devRemove");
                urlBuilder.putString("dialog_txt", mContext.getString(R.string.group_has_unbinded));
                UrlRouter.execute(urlBuilder);
            }
        }
    }

    private Dialog mRemovedDialog = null;

    @Override
    public void onEvent(GroupNameEditEventModel event) {
        // Any group rename event tells the panel manager the device info changed so it can fetch
        // it again.
        mManager.deviceChanged();
    }
}
