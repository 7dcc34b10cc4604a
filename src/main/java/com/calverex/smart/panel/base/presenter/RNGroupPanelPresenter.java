/*
 * Drives a React Native panel for a device group. It holds an SDK group instance from
 * InnerDeviceCoreProxy, registers itself as that group's listener, forwards panel commands to the
 * group and relays group dp, dp-code and info updates to mManager. getInstance keeps one static
 * presenter and replaces it when a different group id is asked for, and onDestroy unregisters the
 * listener and clears that static slot if it still points here. Device info comes from a
 * DeviceBean built out of the GroupBean, and the alarm and more-menu routes carry the group id
 * alongside the virtual device id.
 */
package com.calverex.smart.panel.base.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.react.bridge.WritableMap;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.panel.base.presenter.v2.group.BaseGroupPanelPresenter;
import com.calverex.smart.panel.base.utils.DeviceRNWrapUtils;
import com.calverex.smart.panel.base.utils.InnerDeviceCoreProxy;
import com.calverex.smart.panel.common.DeviceInfoWrapUtils;
import com.calverex.smart.rnplugin.trctpanelmanager.IGotoAlarm;
import com.calverex.smart.rnplugin.trctpanelmanager.R;
import com.calverex.smart.rnplugin.trctpanelmanager.business.GroupBussiness;
import com.calverex.smart.rnplugin.trctpanelmanager.utils.PanelUtil;
import com.calverex.smart.rnplugin.trctpanelmanager.view.IGroupDpCodeCountCallBack;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;
import com.calverex.smart.sdk.bean.ProductBean;
import com.calverex.smart.sdk.enums.ThingDevicePublishModeEnum;
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils;
import com.calverex.smart.utils.ActivityStackUtil;

import java.util.List;
import java.util.Map;

public class RNGroupPanelPresenter extends BaseGroupPanelPresenter implements IGotoAlarm {

    /**
     * Shared presenter returned by getInstance; volatile so that the null check outside the lock
     * sees a fully built instance.
     */
    private static volatile RNGroupPanelPresenter mInstance;
    /**
     * Set in onPause and cleared in onResume.
     */
    private boolean isPause;

    @Override
    public WritableMap getDevInfo(DeviceBean deviceBean) {
        // isUseNewWrapUtils with the key demotionDeviceInfo picks DeviceInfoWrapUtils or
        // DeviceRNWrapUtils; both receive the group id alongside the bean.
        boolean useWrapUtils = DeviceInfoWrapUtils.isUseNewWrapUtils("demotionDeviceInfo");
        long mGroupId = this.mGroupId;
        return useWrapUtils
                ? DeviceInfoWrapUtils.wrapRNDeviceBeanToWritableMap(deviceBean, false, mGroupId, false)
                : DeviceRNWrapUtils.getGroupInfo(deviceBean, mGroupId);
    }

    /**
     * The group instance is created and this presenter registered as its listener here, so each
     * new presenter adds a listener that only its onDestroy removes.
     */
    public RNGroupPanelPresenter(Activity activity, long groupId, String virDevId) {
        super(activity, groupId, virDevId);
        mThingGroup = InnerDeviceCoreProxy.newGroupInstance(groupId);
        mThingGroup.registerGroupListener(this);
    }

    /**
     * Example: with a cached presenter for group 7, a call for 7 returns it unchanged even from
     * another activity, while a call for 9 builds a new presenter and replaces the static
     * reference; the old one keeps its listener until its own onDestroy.
     */
    public static RNGroupPanelPresenter getInstance(Activity activity, long groupId, String virDevId) {
        if (mInstance == null) {
            synchronized (RNGroupPanelPresenter.class) {
                if(mInstance == null) {
                    mInstance = new RNGroupPanelPresenter(activity, groupId, virDevId);
                }
            }
        } else if (groupId != mInstance.mGroupId) {
            synchronized (RNDevicePanelPresenter.class) {
                mInstance = new RNGroupPanelPresenter(activity, groupId, virDevId);
            }
        }
        return mInstance;
    }

    @Override
    public boolean checkGroupId(long groupId) {
        // Any group id is accepted.
        return true;
    }

    @Override
    public WritableMap getDevInfo() {
        // Returns null when the GroupBean is not cached or PanelUtil derives no DeviceBean from
        // it.
        GroupBean groupBean = InnerDeviceCoreProxy.getGroupBean(mGroupId);
        DeviceBean deviceBean = null;
        if (null != groupBean) {
            deviceBean = PanelUtil.getDeviceBeanInstance(groupBean);
        }
        if (null == deviceBean) {
            return null;
        }
        return getDevInfo(deviceBean);
    }

    public void getDeviceNumWithDpCode(final String dpCode, final IGroupDpCodeCountCallBack callBack) {
        GroupBean groupBean = InnerDeviceCoreProxy.getGroupBean(mGroupId);
        // Shared groups ask the server through GroupBussiness and answer later through the
        // callback; other groups are counted locally, and onSuccess is called before this method
        // returns.
        if (null != groupBean && groupBean.isShare()) {
            new GroupBussiness().standardDpCount(mGroupId, dpCode, new Business.ResultListener<Integer>() {
                @Override
                public void onFailure(BusinessResponse bizResponse, Integer integer, String s) {
                    callBack.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }

                @Override
                public void onSuccess(BusinessResponse bizResponse, Integer integer, String s) {
                    callBack.onSuccess(integer);
                }
            });
            return;
        }

        List<DeviceBean> deviceBeanList = InnerDeviceCoreProxy.getGroupDeviceList(mGroupId);
        int count = 0;
        // Counts devices whose product schema has dpCode as a key; devices without a product or
        // schema are skipped, and a null or empty list gives 0. Example: three devices, one
        // lacking a schema, one whose schema holds the code and one whose schema lacks it, yield
        // 1.
        if (null != deviceBeanList && deviceBeanList.size() > 0) {
            for (DeviceBean deviceBean : deviceBeanList) {
                ProductBean productBean = deviceBean.getProductBean();
                if (null == productBean) {
                    continue;
                }
                ProductBean.SchemaInfo schemaInfo = productBean.getSchemaInfo();
                if (null == schemaInfo) {
                    continue;
                }
                if (schemaInfo.getDpCodeSchemaMap().containsKey(dpCode)) {
                    count++;
                }
            }
        }
        callBack.onSuccess(count);
    }

    /**
     * Returns 0 when the group bean is not cached, otherwise the device count stored in the bean.
     */
    public int getGroupDeviceNum() {
        GroupBean groupBean = InnerDeviceCoreProxy.getGroupBean(mGroupId);
        if (null == groupBean) {
            return 0;
        }
        return groupBean.getDeviceNum();
    }

    @Override
    public int getMenuType() {
        // Group panels return 5 when shared and 3 otherwise, so they never return the device
        // values 1, 2 or 4.
        if(isShare()){
            return 5;
        }
        return 3;
    }

    @Override
    public void gotoAlarmActivity(String dpId) {
        // Each group alarm route adds extra_group_id to the device extras; groupAlarm is used only
        // by this method.
        Bundle extras = new Bundle();
        extras.putString("extra_gwid", mDevId);
        extras.putString("extra_devid", mDevId);
        extras.putString("extra_dp", dpId);
        extras.putLong("extra_group_id", mGroupId);
        UrlRouter.execute(UrlRouter.makeBuilder(mContext, "groupAlarm", extras));
    }

    @Override
    public void gotoBleAlarmActivity(String dpId, String taskName, int repeatMode, int color) {
        Bundle extras = new Bundle();
        extras.putString("extra_gwid", mDevId);
        extras.putString("extra_devid", mDevId);
        extras.putString("extra_dp", dpId);
        extras.putString("extra_task_name", taskName);
        extras.putInt("extra_repeat_mode", repeatMode);
        extras.putLong("extra_group_id", mGroupId);
        extras.putInt("extra_title_background_color",color);
        UrlRouter.execute(UrlRouter.makeBuilder(mContext, "bleAlarm", extras));
    }

    @Override
    public void gotoBleAlarmActivityWithFilter(String dpId, String taskName, int repeatMode, boolean enableFilter,int color) {
        Bundle extras = new Bundle();
        extras.putString("extra_gwid", mDevId);
        extras.putString("extra_devid", mDevId);
        extras.putBoolean("enableFilter", enableFilter);
        extras.putString("extra_dp", dpId);
        extras.putString("extra_task_name", taskName);
        extras.putInt("extra_repeat_mode", repeatMode);
        extras.putLong("extra_group_id", mGroupId);
        extras.putInt("extra_title_background_color",color);
        UrlRouter.execute(UrlRouter.makeBuilder(mContext, "bleAlarm", extras));
    }

    @Override
    public void gotoDpAlarmActivity(String dpId, String taskName, int repeatMode, int color) {
        Bundle extras = new Bundle();
        extras.putString("extra_gwid", mDevId);
        extras.putString("extra_devid", mDevId);
        extras.putString("extra_dp", dpId);
        extras.putString("extra_task_name", taskName);
        extras.putInt("extra_repeat_mode", repeatMode);
        extras.putLong("extra_group_id", mGroupId);
        extras.putInt("extra_title_background_color",color);
        UrlRouter.execute(UrlRouter.makeBuilder(mContext, "newAlarm", extras));
    }

    @Override
    public void gotoDpAlarmActivityWithFilter(String dpId, String taskName, int repeatMode, boolean enableFilter,int color) {
        Bundle extras = new Bundle();
        extras.putString("extra_gwid", mDevId);
        extras.putString("extra_devid", mDevId);
        extras.putBoolean("enableFilter", enableFilter);
        extras.putString("extra_dp", dpId);
        extras.putString("extra_task_name", taskName);
        extras.putInt("extra_repeat_mode", repeatMode);
        extras.putLong("extra_group_id", mGroupId);
        extras.putInt("extra_title_background_color",color);
        UrlRouter.execute(UrlRouter.makeBuilder(mContext, "newAlarm", extras));
    }

    @Override
    public void gotoMoreActivity() {
        Bundle bundle = new Bundle();
        bundle.putString("action", "gotoPanelMore");
        // The more page receives the menu type, so a shared group opens it with 5 and any other
        // group with 3.
        bundle.putInt("extra_panel_more_type", getMenuType());
        bundle.putString("extra_panel_dev_id", mDevId);
        bundle.putLong("extra_panel_group_id", mGroupId);
        bundle.putString("extra_panel_name", getTitle());
        UrlRouter.execute(UrlRouter.makeBuilder(mContext, "panelAction", bundle));
    }

    /**
     * The group is torn down and unregistered after the base teardown. Clearing the static
     * instance, when it is still this presenter, makes the next getInstance build a new presenter.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mThingGroup != null) {
            mThingGroup.onDestroy();
            mThingGroup.unRegisterGroupListener();
        }
        if (mInstance == this) {
            mInstance=null;
        }
    }

    @Override
    public void onDpCodeUpdate(long groupId, Map<String, Object> dpCodeMap) {
        // Dp-code and raw dp updates go straight to the panel without checking groupId against
        // mGroupId.
        mManager.publishDpCode(dpCodeMap);
    }

    @Override
    public void onDpUpdate(long groupId, String data) {
        mManager.publishDps(data);
    }

    @Override
    public void onGroupInfoUpdate(long groupId) {
        // Compares the cached mGroupBean with the fresh bean: a changed product id asks the user
        // to return to the device list, an unchanged one only refreshes the panel, and nothing
        // happens when either bean is missing.
        GroupBean groupBean = InnerDeviceCoreProxy.getGroupBean(groupId);
        if (mGroupBean != null && groupBean != null) {
            if (!TextUtils.equals(mGroupBean.getProductId(), groupBean.getProductId())) {
                // The dialog is attached to the foreground activity from ActivityStackUtil rather
                // than mContext, and is skipped once mContext is finishing.
                if (!mContext.isFinishing()) {
                    FamilyDialogUtils.showDefaultConfirmDialog(
                            ActivityStackUtil.getForeActivity(),
                            "",
                            mContext.getString(R.string.group_dp_info_update),
                            new FamilyDialogUtils.ConfirmAndCancelListener() {
                                @Override
                                public void onConfirmClick() {
                                    // The device list is opened from the application context, so
                                    // the route does not depend on the panel activity.
                                    UrlRouter.execute(UrlRouter.makeBuilder(MicroContext.getApplication(), "devList"));
                                }

                                // Cancel leaves the panel open on its current data.
                                @Override
                                public void onCancelClick() {

                                }
                            });
                }
            } else {
                mManager.deviceChanged();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isPause=true;
    }

    @Override
    public void onResume() {
        super.onResume();
        isPause=false;
    }

    public void publishDpCodes(Map<String, Object> dpMap, IResultCallback callback) {
        // Publishes by dp code rather than dp id, through the group instance created in the
        // constructor.
        mThingGroup.publishDpCodes(dpMap, callback);
    }

    @Override
    public void send(String commandStr, IResultCallback callback) {
        // Group sends go through mThingGroup and record no RN dp event; the two variants below
        // force internet or local publish mode.
        mThingGroup.publishDps(commandStr, callback);
    }

    @Override
    public void sendByInternet(String commandStr, IResultCallback callback) {
        mThingGroup.publishDps(commandStr, ThingDevicePublishModeEnum.ThingDevicePublishModeInternet, callback);
    }

    @Override
    public void sendByIntranet(String commandStr, IResultCallback callback) {
        mThingGroup.publishDps(commandStr, ThingDevicePublishModeEnum.ThingDevicePublishModeLocal, callback);
    }
}
