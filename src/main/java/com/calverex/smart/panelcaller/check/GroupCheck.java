/*
 * Decides how a tapped device group is opened. onDeal first checks that the group has devices. If
 * it has none, admins get a dialog to manage or dismiss the group, with a mesh variant for mesh
 * groups of type 1 or 3, non-admins get a toast, and 4 is returned. Otherwise dealGroup picks a
 * representative DeviceBean by group type and passes it to the EnvCheck set through setEnvCheck,
 * or else to the next deal, and returns that level. The dismiss dialogs dissolve the group through
 * the device core or the mesh service and then tell the device service, so the home page
 * refreshes.
 */
package com.calverex.smart.panelcaller.check;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.businessinject.BusinessInjectManager;
import com.calverex.smart.commonbiz.api.AbsDeviceService;
import com.calverex.smart.mesh.BlueMeshService;
import com.calverex.smart.network.error.api.NetworkErrorHandler;
import com.calverex.smart.panelcaller.R;
import com.calverex.smart.panelcaller.api.IPanelCallerCallback;
import com.calverex.smart.panelcaller.event.EventDismissGroupManually;
import com.calverex.smart.panelcaller.utils.DevUtils;
import com.calverex.smart.panelcaller.utils.DeviceCoreProxy;
import com.calverex.smart.panelcaller.utils.RNLog;
import com.calverex.smart.sdk.ThingSdk;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;
import com.calverex.smart.uispecs.component.ProgressUtils;
import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils;
import com.calverex.smart.utils.ToastUtil;

import java.util.List;

public class GroupCheck extends BaseClickDeal<GroupBean> {
    private static final String TAG = "GroupCheck";
    protected Activity mActivity;
    /**
     * Selects between a plain toast and the manage/dismiss dialogs when a group is empty.
     */
    private boolean mIsAdmin; //是否是管理员
    /**
     * Optional; when set, dealGroup hands the representative device to it instead of calling the
     * next deal itself.
     */
    private EnvCheck mEnvCheck;

    public GroupCheck(Activity activity, boolean isAdmin, IPanelCallerCallback panelCallerCallback) {
        this.mActivity = activity;
        this.mIsAdmin = isAdmin;
        this.panelCallerCallback = panelCallerCallback;
    }


    @Override
    public void onCancel() {

    }

    @Override
    public int onDeal(GroupBean groupBean) {
        //先判断组内设备是否存在

        int[] dealLevel = new int[1];

        List<DeviceBean> groupDeviceBeans = BusinessInjectManager.getInstance().getDeviceCoreCache().getGroupDeviceList(groupBean.getId());
        // Emptiness depends on ownership: a shared group is judged by its device count, an owned
        // group by the cached list size, and a null list is empty either way. Example: a shared
        // group with count 2 and an empty cached list passes; an owned group with the same data
        // returns 4.
        if (groupDeviceBeans == null
                || groupBean.isShare() && groupBean.getDeviceNum() == 0
                || !groupBean.isShare() && (groupDeviceBeans.size() < 1)) {
            // A non-empty mesh id with type 1 or 3 selects the mesh dismiss flow; everything else
            // uses the generic dialog.
            if (!TextUtils.isEmpty(groupBean.getMeshId()) && (groupBean.getGroupType() == 1 || groupBean.getGroupType() == 3)) {
                showNoMeshDeviceInGroupDialog(groupBean, mActivity.getString(R.string.group_no_device));
            } else {
                showNoDeviceInGroupDialog(groupBean, mActivity.getString(R.string.group_no_device));
            }

            RNLog.e("error:", mActivity.getString(R.string.group_no_device) + "--2");
            return 4;
        }
        dealLevel[0] = dealGroup(groupBean, groupDeviceBeans);
        return dealLevel[0];
    }

    /**
     * Type 3 counts as sig-mesh; the standard and legacy variants below split it by isStandard().
     */
    public boolean isSigMeshGroup(GroupBean groupBean) {
        return groupBean != null && groupBean.getGroupType() == 3;
    }

    public boolean isSigMeshStandardGroup(GroupBean groupBean) {
        return isSigMeshGroup(groupBean) && groupBean.isStandard();
    }

    public boolean isSigMeshLegacyGroup(GroupBean groupBean) {
        return isSigMeshGroup(groupBean) && !groupBean.isStandard();
    }

    /**
     * Types 0, 2, 6 and 9, beacon groups and standard sig-mesh groups get a bean built from the
     * group. Type 1 and legacy sig-mesh groups use a member device unless they are non-standard
     * with a product id. Other types only log, leave no device, show the no-device dialog and
     * return 4.
     */
    private int dealGroup(GroupBean groupBean, List<DeviceBean> groupDeviceBeans) {
        DeviceBean currentDevBean = null;
        int dealLevel;

        if (groupBean.getGroupType() == 0
                || groupBean.getGroupType() == 2
                ||  groupBean.isBeaconGroup()
                || isSigMeshStandardGroup(groupBean)
                || groupBean.getGroupType() == 6
                || groupBean.getGroupType() == 9) {
            currentDevBean = DevUtils.getDeviceBeanIntance(groupBean);
        } else if (groupBean.getGroupType() == 1
                || isSigMeshLegacyGroup(groupBean)) {
            // Standard groups, and groups without a product id, take a real member, preferring one
            // that is online.
            if (groupBean.isStandard() || TextUtils.isEmpty(groupBean.getProductId())) {
                if (groupDeviceBeans != null) {
                    currentDevBean = getOnlineDev(groupDeviceBeans);
                }
            } else {
                //非标准组 并且有productId 那么取group的productBean
                currentDevBean = DevUtils.getDeviceBeanIntance(groupBean);
            }
        } else {
            RNLog.e(TAG, "error: Not support groupType: " + groupBean.getGroupType() + " yet!");
        }

        // Level comes from EnvCheck when it is set, else from the next deal, else 3 when the chain
        // has ended.
        if (currentDevBean != null) {
            //构造了一个devBean, 那么判断环境的东西就都可以借用了
            if (this.mEnvCheck != null) {
                //进入判断环境
                dealLevel = mEnvCheck.deal(currentDevBean);
            } else {
                //如果没有设置EnvCheck的话，判断下一个
                if (getNextDeal() != null) {
                    dealLevel = getNextDeal().deal(currentDevBean);
                } else {
                    RNLog.e(TAG, "DEAL_FLOW_OVER");
                    dealLevel = 3;
                }
            }
        } else {
            showNoDeviceInGroupDialog(groupBean, mActivity.getString(R.string.group_no_device));
            RNLog.e("error:", mActivity.getString(R.string.group_no_device) + "--1");
            dealLevel = 4;
        }
        return dealLevel;
    }

    /**
     * Returns the first online non-null device, else the last non-null one, else null for an empty
     * or all-null list. Example: [A offline, null, B offline, C online, D] gives C; [A offline, B
     * offline] gives B.
     */
    private static DeviceBean getOnlineDev(List<DeviceBean> groupDeviceBeans) {
        DeviceBean currentDevBean = null;
        //哪个在线，用哪个；都不在线时用最后一个非空设备
        for (DeviceBean tmpDev : groupDeviceBeans) {
            if (tmpDev != null) {
                if (tmpDev.getIsOnline()) {
                    currentDevBean = tmpDev;
                    break;
                }
                currentDevBean = tmpDev;
            }
        }
        return currentDevBean;
    }

    /**
     * Returns its argument rather than this, so a caller can go on configuring the EnvCheck.
     */
    public EnvCheck setEnvCheck(EnvCheck envCheck){
        this.mEnvCheck = envCheck;
        return envCheck;
    }
    @Override
    @NonNull
    public String toString(){
        // Produces "GroupCheck-" followed by the EnvCheck's text or, failing that, the next deal's
        // text plus a dash; with neither present it stays "GroupCheck-".
        StringBuilder resBuilder = new StringBuilder("GroupCheck-");
        if(mEnvCheck != null){
            resBuilder.append(mEnvCheck);
            resBuilder.append("-");
        }
        else if(getNextDeal() != null){
            resBuilder.append(getNextDeal().toString());
            resBuilder.append("-");
        }
        return resBuilder.toString();
    }

    //跳转编辑群组界面
    private void gotoEditGroupActivity(long groupId) {
        Bundle bundle = new Bundle();
        bundle.putLong("extra_group_id", groupId);
        UrlRouter.execute(UrlRouter.makeBuilder(mActivity, "group")
                .putExtras(bundle));
    }


    //解散群组之后通知Homepage刷新数据
    private void notifyHomepageUpdateWhenDissolved(long groupId) {
        // Looked up by interface name on each call; if no service is registered, no notification
        // is sent.
        AbsDeviceService deviceService = (AbsDeviceService) MicroServiceManager.getInstance().findServiceByInterface(AbsDeviceService.class.getName());
        if (deviceService != null) {
            deviceService.onGroupDissolved(groupId);
        }
    }

    //群组为空，解散群组
    private void showConfirmDismissDialog(final long groupId) {
        // On confirm, the manual-dismiss event is posted before the dismiss request, so it goes
        // out whatever the request's result. Success shows a toast and notifies the device
        // service; failure shows the network error tip.
        FamilyDialogUtils.showConfirmAndCancelDialog(mActivity,
                mActivity.getString(R.string.thing_simple_confirm_title),
                mActivity.getString(R.string.group_dismiss_dialog_title),
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onCancelClick() {

                    }

                    @Override
                    public void onConfirmClick() {
                        //点击解散群组 发送手动解散群组事件
                        EventDismissGroupManually eventDismissGroupManually = new EventDismissGroupManually(groupId);
                        ThingSdk.getEventBus().post(eventDismissGroupManually);
                        DeviceCoreProxy.newGroupInstance(groupId).dismissGroup(new IResultCallback() {
                            @Override
                            public void onError(String code, String error) {
                                NetworkErrorHandler.showErrorTip(mActivity, code, error);
                            }

                            @Override
                            public void onSuccess() {
                                ToastUtil.showToast(mActivity, mActivity.getString(R.string.group_dismiss_success));
                                notifyHomepageUpdateWhenDissolved(groupId);
                            }
                        });
                    }
                });
    }

    private void showMeshConfirmDismissDialog(GroupBean meshGroupBean) {
        FamilyDialogUtils.showConfirmAndCancelDialog(mActivity,
                mActivity.getString(R.string.thing_simple_confirm_title),
                mActivity.getString(R.string.group_dismiss_dialog_title),
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onCancelClick() {

                    }

                    @Override
                    public void onConfirmClick() {
                        // With no mesh service registered, confirming does nothing; otherwise the
                        // full-page loading view is hidden on both the success and error paths.
                        final BlueMeshService tmpService = (BlueMeshService) MicroContext.getServiceManager().findServiceByInterface(BlueMeshService.class.getName());
                        if (tmpService != null) {
                            ProgressUtils.showLoadingViewFullPage(mActivity);
                            tmpService.getBlueMeshMoreManager().dismissMeshGroup(meshGroupBean, new IResultCallback() {

                                @Override
                                public void onError(String code, String error) {
                                    ProgressUtils.hideLoadingViewFullPage();
                                    NetworkErrorHandler.showErrorTip(mActivity, code, error);
                                }

                                @Override
                                public void onSuccess() {
                                    ProgressUtils.hideLoadingViewFullPage();
                                    notifyHomepageUpdateWhenDissolved(meshGroupBean.getId());
                                    ToastUtil.showToast(mActivity, mActivity.getString(R.string.group_dismiss_success));
                                }
                            });
                        }
                    }
                });
    }

    private void showNoMeshDeviceInGroupDialog(final GroupBean groupBean, String title) {
        // Non-admins get only a toast. For admins, position 0 opens group editing and position 1
        // asks to confirm a mesh dismissal; cancel does nothing.
        if (!mIsAdmin) {
            ToastUtil.showToast(mActivity, R.string.group_no_device);
        } else {
            FamilyDialogUtils.showBottomChooseDialog(mActivity, null, title, new String[]{mActivity.getString(R.string.group_no_device_manage), mActivity.getString(R.string.group_no_device_dismiss)},
                    mActivity.getString(R.string.action_cancel), new FamilyDialogUtils.SingleChooseListener() {
                        @Override
                        public void onCancelClick() {

                        }

                        @Override
                        public void onChoose(int position) {
                            if (position == 0) {
                                gotoEditGroupActivity(groupBean.getId());
                            } else if (position == 1) {
                                showMeshConfirmDismissDialog(groupBean);
                            }
                        }
                    });
        }

    }


    /**
     * 显示组内没有设备的弹窗
     */
    private void showNoDeviceInGroupDialog(final GroupBean groupBean, String title) {
        // A null group gets no feedback at all.
        if (groupBean == null) {
            return;
        }

        if (!mIsAdmin) {
            ToastUtil.showToast(mActivity, R.string.group_no_device);
        } else {
            // Shared groups get an informational dialog whose confirm does nothing. Owned groups
            // get dismiss as the confirm action and manage as the cancel action, and both handlers
            // return true.
            if (groupBean.isShare()) {
                FamilyDialogUtils.showConfirmAndCancelDialog(mActivity,
                        title,
                        "",
                        new FamilyDialogUtils.ConfirmListener() {
                            @Override
                            public void onConfirmClick() {
                            }
                        });
            } else {
                FamilyDialogUtils.showConfirmAndCancelDialog(mActivity,
                        "",
                        title,
                        mActivity.getString(R.string.group_no_device_dismiss),
                        mActivity.getString(R.string.group_no_device_manage),
                        true,
                        new BooleanConfirmAndCancelListener() {
                            @Override
                            public boolean onConfirm(Object args) {
                                showConfirmDismissDialog(groupBean.getId());
                                return true;
                            }

                            @Override
                            public boolean onCancel(Object args) {
                                gotoEditGroupActivity(groupBean.getId());
                                return true;
                            }
                        });
            }

        }
    }
}
