/*
 * Runs a Bluetooth firmware upgrade screen for one device. It asks the model for a version check,
 * turns the returned components into an ordered queue, and then downloads and flashes them one at
 * a time. Control passes through handleMessage: the model and the BLE listener post message codes
 * to mHandler, and each code starts the next step (1001 check result, 1004 package ready, 1005
 * failure, 1006 one component done). currentBean (the component in progress) and beanList (the
 * ones still queued) carry state between these steps, and newVersionUpdate must run before
 * downloadUpgradePackage so that currentBean is set. When the queue is empty the presenter
 * reconnects, reports success and closes the page after a short delay.
 */
package com.calverex.smart.bleota.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.ble.IThingBleManager;
import com.calverex.smart.android.ble.api.OnBleUpgradeListener;
import com.calverex.smart.android.blemesh.bean.BLEUpgradeBean;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.device.bean.UpgradeInfoBean;
import com.calverex.smart.android.mvp.bean.Result;
import com.calverex.smart.base.R;
import com.calverex.smart.bleota.model.FirmwareUpgradeBLEModel;
import com.calverex.smart.bleota.model.IFirmwareUpgradeBLEModel;
import com.calverex.smart.bleota.utils.CUtils;
import com.calverex.smart.interior.api.IThingBlePlugin;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.panel.newota.model.OTABaseModel;
import com.calverex.smart.panel.newota.model.OTANormalModel;
import com.calverex.smart.ota.ui.kit.stat.OTALogRecorder;
import com.calverex.smart.panel.newota.presenter.OTAPresenter;
import com.calverex.smart.panel.newota.view.IOtaUpdateView;
import com.calverex.smart.panel.ota.api.IBleOtaUseCase;
import com.calverex.smart.panel.ota.listener.OnlineCheckCallback;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils;
import com.calverex.smart.utils.ProgressUtil;
import com.calverex.smart.utils.ToastUtil;

import logging.DebugLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class NewFirmwareUpgradeBLEPresenter extends OTAPresenter{

    private static final String TAG = "NewFirmwareUpgradeBLEPresenter";
    private final String mDevId;
    /**
     * Built with mHandler, so the check and download work it does reports back through
     * handleMessage rather than through direct callbacks.
     */
    private IFirmwareUpgradeBLEModel iFirmwareUpgradeBLEModel;

    /**
     * Posted 300 ms after otaSuccess to close the page; the timeout code below is posted when a
     * connect attempt reports the device offline.
     */
    public static final int MSG_OTA_FINISH = 1007;
    public static final int MSG_FIRMWARE_UPGRADE_CONN_TIMEOUT = 1008;

    private IOtaUpdateView mView;
    /**
     * Components still waiting after currentBean, in flash order; case 1006 takes them from the
     * front.
     */
    private List<BLEUpgradeBean> beanList;
    /**
     * The component being downloaded or flashed now; null until newVersionUpdate pops the first
     * entry of the queue.
     */
    private BLEUpgradeBean currentBean;
    /**
     * Last percent sent to the view, so repeated callbacks with the same value do not refresh the
     * UI.
     */
    private int currentProgress = 0;

    /**
     * Passed to startUpgrade. Failure and success are not handled here: they are posted as 1005
     * (with a Result holding code and error) and 1006, so all flow changes happen in
     * handleMessage.
     */
    private OnBleUpgradeListener mListener = new OnBleUpgradeListener() {
        @Override
        public void onFail(String code, String error) {
            L.d(TAG, "FirmwareUpgradeBLEPresenter onFail..." + error);
            Message msg = new Message();
            msg.what = 1005;
            msg.obj = new Result(code, error);
            mHandler.sendMessage(msg);
        }

        @Override
        public void onSuccess() {
            L.d(TAG, "FirmwareUpgradeBLEPresenter onSuccess...");
            mHandler.sendEmptyMessage(1006);
        }

        @Override
        public void onUpgrade(int percent) {
            DebugLogger.logWithValue(
                    percent,
                    "onUpgrade percent ",
                    "NewFirmwareUpgradeBLEPresenter"
            );
            // Only changes are pushed: callbacks of 40, 40, 41 give two view updates. Status 2 is
            // set each time, matching the value downloadUpgradePackage uses while upgrading.
            if (currentProgress != percent) {
                currentProgress = percent;
                mView.setCurrentProgress(percent);
                mView.setOTAStatus(2);
            }

        }
    };

    /**
     * Set by check() and cleared by cases 1001 and 1002, so only one version request runs at a
     * time.
     */
    private AtomicBoolean isChecking = new AtomicBoolean(false);

    /**
     * 验证蓝牙设备是否本地在线
     * @param deviceId 设备id
     * @return 蓝牙管理器存在且设备本地在线时为true
     */
    private boolean checkBleOnlineStatus(final String deviceId) {
        IThingBleManager bleManager = getBleManager();
        // A missing BLE manager counts as offline.
        if (bleManager == null) return false;
        return bleManager.isBleLocalOnline(deviceId);
    }

    public NewFirmwareUpgradeBLEPresenter(Context context, String devId, IOtaUpdateView view) {
        super(context, devId, view);
        mDevId = devId;
        iFirmwareUpgradeBLEModel = new FirmwareUpgradeBLEModel(context, devId, mHandler);
        mView = view;
    }

    /**
     * Shared by the failed-check (1002) and failed-download (1003) paths. It clears the progress
     * bar, the button and its texts, then shows the failure description with the no-network hint.
     */
    private void checkErrorUpdateUI() {
        // 显示 升级不可用 界面
        mView.hideProgressBar();
        mView.hideOperationButton();
        mView.setSubTitle("");
        mView.setOperationButtonText("");
        mView.setProgressBarLeftText(false, "");
        mView.setProgressBarRightText(false, "");
        mView.setDescription(mContext.getString(R.string.firmware_upgrade_failure));
        mView.setBottomText(mContext.getString(R.string.thing_no_net_info));
    }

    /**
     * Builds the queue in a fixed order: the type 9 entry first, then every other type sorted by
     * ascending type, then the type 1 entry last. Only upgrade status 1 or 2 counts. Example:
     * [type 1 status 1, type 3 status 2, type 9 status 0, type 2 status 1] gives [type 2, type 3,
     * type 1], and type 9 is left out because its status is 0.
     */
    private void checkVersionSuccess(Message msg) {
        // 刷新UI
        List<BLEUpgradeBean> upgradeInfoBeans = (ArrayList<BLEUpgradeBean>) ((Result) msg.obj).getObj();

        // A missing list is treated as empty, which leads to the latest-version UI.
        if(upgradeInfoBeans == null) {
            upgradeInfoBeans = new ArrayList<>();
        }

        List<BLEUpgradeBean> newVersions = new ArrayList<>();
        // 首先判断IM版本是否是需要升级的
        for (BLEUpgradeBean bean : upgradeInfoBeans) {

            // 如果不是IM则跳过, IM只有一个
            if(bean.getType() != 9) {
                // Types other than 9 are skipped; the break below stops at the first type 9 entry
                // even if it is not upgradeable, so later duplicates are ignored.
                continue;
            }

            // 若IM需要升级则加入升级列表
            if(bean.getUpgradeStatus() == 1 ||
                    bean.getUpgradeStatus() == 2) {
                newVersions.add(bean);
            }

            // 保证对象的唯一性
            break;
        }

        // 将所有需要升级的配件放入需要升级的列表
        List<BLEUpgradeBean> accessoryReadyUpgrades = getAccessoryReadyUpgradeList(upgradeInfoBeans);
        if(accessoryReadyUpgrades.size() != 0) {
            newVersions.addAll(sortAccessoryFirmwares(accessoryReadyUpgrades));
        }

        // 最后判断Device是否需要升级
        for (BLEUpgradeBean bean : upgradeInfoBeans) {

            //如果不是Device则跳过, Device只有一个
            if(bean.getType() != 1) {
                // As with type 9, only the first type 1 entry is considered.
                continue;
            }

            // 若Device需要升级则加入升级列表
            if (bean.getUpgradeStatus() == 1
                    || bean.getUpgradeStatus() == 2) {
                newVersions.add(bean);
            }

            // 保证对象的唯一性
            break;
        }

        // 打印当前新版本的列表, 用以测试多个需要升级的版本是否按顺序传上来
        printNewVersionList(newVersions);

        // 传上来的列表为空, 则认为没有需要升级的版本UI显示最新版本
        if(newVersions.size() == 0) {
            L.d(TAG, "checkVersionSuccess: no new versions left");
            // 无新版本 显示最新版本UI
            mView.hideUpdatingUI();
            mView.showLatestVersionUI(getLatestVersionTips(upgradeInfoBeans));
        } else {
            // 有可升级的版本则显示升级UI
            L.d(TAG, "checkVersionSuccess: has new versions");
            mView.hideLatestVersionUI();
            // newVersionUpdate pops the first entry into currentBean, so the list must be
            // non-empty here.
            newVersionUpdate(newVersions, upgradeInfoBeans);
        }
    }

    /**
     * Handles case 1004. The Result holds a string that must split on '#' into exactly two parts,
     * passed in order as the two string arguments of startUpgrade. "a#b#c" gives three parts and
     * "abc#" gives one, because split drops trailing empty strings; either case, or a missing
     * currentBean or device, posts 1003 (download failure).
     */
    private void downloadOverRequestFirmwareUpgrade(Message msg) {

        L.d(TAG, "downloadOverRequestFirmwareUpgrade() called with: msg = [" + msg + "]");

        String info = (String) ((Result) msg.obj).getObj();
        String[] infos = info.split("#");

        if (infos.length != 2 || currentBean == null) {
            mHandler.sendEmptyMessage(1003);
            return;
        }

        DeviceBean deviceBean = getDeviceBean(mDevId);

        if (deviceBean == null) {
            mHandler.sendEmptyMessage(1003);
            return;
        }

        String uuid = deviceBean.getUuid();
        // currentBean is known to be non-null here because of the check above.
        int type = obtainOtaType();

        IBleOtaUseCase bleOtaUseCase = iFirmwareUpgradeBLEModel.obtainBleOtaUseCase();
        // When the model returns no use case, the upgrade is not started and no message is posted.
        if (bleOtaUseCase != null) {
            bleOtaUseCase.startUpgrade(uuid,
                    type,
                    infos[0],
                    infos[1],
                    mListener
            );
        }
    }

    /**
     * Returns every entry whose type is neither 9 nor 1 and whose status is 1 or 2, keeping the
     * input order; sortAccessoryFirmwares orders it afterwards.
     */
    private List<BLEUpgradeBean> getAccessoryReadyUpgradeList(List<BLEUpgradeBean> upgradeInfoBeans) {
        List<BLEUpgradeBean> result = new ArrayList<>();

        for (BLEUpgradeBean upgradeInfoBean : upgradeInfoBeans) {
            // 如果是IM或Device这种type就跳过, 筛选出所有需要升级的配件
            if(upgradeInfoBean.getType() == 9 || upgradeInfoBean.getType() == 1) {
                continue;
            }
            // 筛选出ota状态是需要升级的
            if(upgradeInfoBean.getUpgradeStatus() == 1 ||
                    upgradeInfoBean.getUpgradeStatus() == 2) {
                result.add(upgradeInfoBean);
            }
        }

        return result;
    }

    /**
     * Shows the ready-to-upgrade UI and then turns newVersions into the queue. The caller passes
     * only a non-empty list. After the first element is removed into currentBean, the same list
     * object becomes beanList.
     */
    private void newVersionUpdate(List<BLEUpgradeBean> newVersions, List<BLEUpgradeBean> upgradeInfoBeans) {
        //显示新版本信息
        L.d(TAG, "newVersionUpdate");

        // 首先需要隐藏进度条
        mView.hideProgressBar();
        //显示升级中的UI
        mView.showUpdatingUI();
        //展现operation button
        mView.showOperationButton();
        //设置operation button的文字
        mView.setOperationButtonText(mContext.getString(com.calverex.smart.ota.ui.kit.R.string.ota_upgrade));
        //设置进度条左右字符串
        mView.setProgressBarLeftText(false, "");
        mView.setProgressBarRightText(false, "");
        //把setting当前的描述刷新成最新的描述
        mView.setDescription(mContext.getString(com.calverex.smart.bleota.R.string.thing_ota_ble_content));

        int newVerCount = newVersions.size();
        // The version number goes in the subtitle only when exactly one component is pending.
        if (newVerCount == 1) {
            mView.setSubTitle(mContext.getString(com.calverex.smart.ota.ui.kit.R.string.ota_has_new_version) + ": V" + newVersions.get(0).getVersion());
        } else {
            mView.setSubTitle(mContext.getString(com.calverex.smart.ota.ui.kit.R.string.ota_has_new_version));
        }
        mView.setBottomText(getUpdateTips(newVersions));

        // Any component with canUpgrade explicitly false disables the button; null counts as
        // allowed. The loop stops at the first such component that has a non-empty remind text,
        // and shows that text as the not-update tip.
        for (UpgradeInfoBean infoBean : upgradeInfoBeans) {
            if (infoBean.getCanUpgrade() != null && !infoBean.getCanUpgrade()) {
                mView.setUpdateBtnUnClick();
                mView.setAutoUpgradeDescText(mContext.getResources().getString(com.calverex.ota.R.string.thing_firmware_auto_upgrade_switch_desc_when_possible));

                if (!TextUtils.isEmpty(infoBean.getRemind())) {
                    mView.setShowNotUpdateTip();
                    mView.setNotUpdateTipText(infoBean.getRemind());
                    break;
                }
            }
        }

        // Done after the UI calls so that getUpdateTips above still sees the full list.
        currentBean = newVersions.remove(0);
        beanList = newVersions;
    }

    private void resetOtaStatus() {
        // -1 is the reset status used when Bluetooth is off or the device is not locally online.
        mView.setOTAStatus(-1);
    }

    // 获取OTA的具体子类型
    private int obtainOtaType() {
        int result = 0;
        if (currentBean.getType() == 9) {
            result = 1;
        } else if (currentBean.getType() == 1) {
            result = 0;
        } else {
            result = currentBean.getType();
        }

        return result;
    }

    /**
     * Logs each queued bean as JSON, separated by ", ", to check the order.
     */
    private void printNewVersionList(List<BLEUpgradeBean> newVersions) {
        StringBuilder builder = new StringBuilder();
        for (BLEUpgradeBean updateInfoBean : newVersions) {
            builder.append(JSON.toJSONString(updateInfoBean)).append(", ");
        }
        L.d(TAG, "printNewVersionList: " + builder.toString());
    }

    /**
     * One component gets the short form, because its version is already in the subtitle; several
     * get one block per component with versions.
     */
    private String getUpdateTips(List<BLEUpgradeBean> upgradeInfoBeans) {
        int upgradeSize = upgradeInfoBeans.size();
        //设置说明
        if (upgradeSize == 1) {
            return getSingleVersionTips(upgradeInfoBeans.get(0));
        } else {
            return getMultiVersionTips(upgradeInfoBeans);
        }
    }

    /**
     * Produces "typeDesc new-version-label:\ndesc" with no version number, because
     * newVersionUpdate already puts "V" plus the version in the subtitle when only one is pending.
     */
    private String getSingleVersionTips(BLEUpgradeBean result) {
        if (result == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        builder.append(result.getTypeDesc());
        builder.append(" ");
        builder.append(mContext.getString(com.calverex.smart.ota.ui.kit.R.string.ota_new_version));
        builder.append(":\n");
        builder.append(result.getDesc());
        return builder.toString();
    }

    /**
     * Filters on status 1 or 2 again and writes each match as "typeDesc label:
     * V<version>\n<desc>\n"; other entries are left out.
     */
    private String getMultiVersionTips(List<BLEUpgradeBean> result) {
        StringBuilder builder = new StringBuilder();
        for (UpgradeInfoBean infoBean : result) {
            if (infoBean.getUpgradeStatus() == 2 || infoBean.getUpgradeStatus() == 1) {
                builder.append(infoBean.getTypeDesc());
                builder.append(" ");
                builder.append(mContext.getString(com.calverex.smart.ota.ui.kit.R.string.ota_new_version));
                builder.append(":  V");
                builder.append(infoBean.getVersion());
                builder.append("\n");
                builder.append(infoBean.getDesc());
                builder.append("\n");
            }
        }
        return builder.toString();
    }

    /**
     * Used by updatingCurrentUI for the bottom text while a component is being flashed.
     */
    private String getSingleUpdatingTips(BLEUpgradeBean infoBean) {
        StringBuilder builder = new StringBuilder();
            builder.append(infoBean.getTypeDesc());
            builder.append(":\n");
            builder.append(infoBean.getDesc());
            builder.append("\n");
        return builder.toString();
    }

    /**
     * More than one component gives one "typeDesc: V<current>" line each; exactly one gives
     * "V<current>" alone; an empty list gives an empty string.
     */
    private String getLatestVersionTips(List<BLEUpgradeBean> upgradeInfoBeans) {
        int upgradeSize = upgradeInfoBeans.size();
        StringBuilder builder = new StringBuilder();
        if (upgradeSize > 1) {
            //多组件显示：设备、IM、x配件: 版本号
            for (UpgradeInfoBean bean : upgradeInfoBeans) {
                builder.append(bean.getTypeDesc());
                builder.append(": V");
                builder.append(bean.getCurrentVersion());
                builder.append("\n");
            }
        } else if (upgradeSize == 1) {
            //单组件，显示：版本号
            builder.append("V");
            builder.append(upgradeInfoBeans.get(0).getCurrentVersion());
            builder.append("\n");
        }

        return builder.toString();
    }

    /**
     * 配件升级优先级按固件的type由小到大排序
     * @param accessoryReadyUpgrades 需要升级的配件列表
     * @return 已经排好序的列表，按type由小到大排列
     */
    private List<BLEUpgradeBean> sortAccessoryFirmwares(List<BLEUpgradeBean> accessoryReadyUpgrades) {
        // Sorts the given list in place by ascending type and returns the same list object.
        Collections.sort(accessoryReadyUpgrades, new Comparator<UpgradeInfoBean>(){
            @Override
            public int compare(UpgradeInfoBean first, UpgradeInfoBean second) {
                return first.getType()-second.getType();
            }
        });

        return accessoryReadyUpgrades;
    }

    private DeviceBean getDeviceBean(String devId) {
        // Returns null when the device plugin is not registered, and the callers treat that as a
        // missing device.
        IThingDevicePlugin devService = PluginManager.service(IThingDevicePlugin.class);
        if (devService == null) {
            return null;
        }

        return devService.getDevListCacheManager().getDev(devId);
    }

    private IThingBleManager getBleManager() {
        // Returns null when the BLE plugin is not registered.
        IThingBlePlugin service = PluginManager.service(IThingBlePlugin.class);
        if (service == null) {
            return null;
        }

        return service.getThingBleManager();
    }

    @Override
    public OTABaseModel getModel(Context context, String devId, IOtaUpdateView view){
        // Passes mHandler and this presenter to the normal OTA model used by the base presenter.
        return new OTANormalModel(context, mHandler, devId, this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Every code falls through to super.handleMessage after the switch, so the base presenter
        // also sees each message and its result is returned.
        switch (msg.what) {
            case 1001:
                // 首先结束当前的loading.
                isChecking.set(false);
                ProgressUtil.hideLoading();
                // 验证版本信息
                checkVersionSuccess(msg);
                break;
            case 1002:
                // 请求固件升级信息接口失败
                isChecking.set(false);
                ProgressUtil.hideLoading();
                ToastUtil.shortToast(mContext, mContext.getString(R.string.thing_no_net_info));
                checkErrorUpdateUI();
                break;
            case 1003:
                // 升级包下载失败
                checkErrorUpdateUI();
                showDownloadFailDialog();
                break;
            case 1004:
                // 下载完成后下发到设备端进行升级
                downloadOverRequestFirmwareUpgrade(msg);
                break;
            // Failure from mListener; msg.obj is the Result that otaFailed logs.
            case 1005:
                otaFailed(-1, mDevId, msg.obj);
                break;
            case 1006:
                // One component finished: pop the next one and download it, or, if the queue is
                // empty, reconnect and report success.
                if (beanList!= null && beanList.size()>0) {
                    currentBean = beanList.remove(0);
                    L.d(TAG, "start next firmware upgrading: " + JSON.toJSONString(currentBean));
                    // Status 3 is set before the next download; downloadUpgradePackage sets it
                    // back to 2 once the pre-checks pass.
                    mView.setOTAStatus(3);
                    downloadUpgradePackage();
                } else {
                    L.d(TAG, "all firmwares upgraded");
                    reconnect();
                    otaSuccess(-1, mDevId, null);
                }
                break;
            case MSG_OTA_FINISH:
                mView.finishActivity();
                break;
            case MSG_FIRMWARE_UPGRADE_CONN_TIMEOUT:
                mView.setOTAStatus(4);
                showFailDialog(mContext.getString(com.calverex.smart.bleota.R.string.thing_ota_ble_device_connect_timeout_tip));
                break;
        }
        return super.handleMessage(msg);
    }

    private void showDownloadFailDialog() {
        // Both confirm and dismiss call check(). When both fire, isChecking makes the second call
        // return while the first request is pending.
        FamilyDialogUtils.showConfirmAndCancelDialog(mContext, null, mContext.getString(com.calverex.smart.bleota.R.string.bluetooth_firmware_downloadfailure),
                mContext.getResources().getString(R.string.thing_confirm), "", false, new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onCancel(Object o) {
                        return true;
                    }

                    @Override
                    public boolean onConfirm(Object o) {
                        check();
                        return true;
                    }
                }).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                check();
            }
        });
    }

    /**
     * obtainBleOtaUseCase is called twice; reconnect runs only if it returns a use case.
     */
    private void reconnect() {
        if (iFirmwareUpgradeBLEModel.obtainBleOtaUseCase() != null) {
            iFirmwareUpgradeBLEModel.obtainBleOtaUseCase().reconnect();
        }
    }

    /**
     * Synchronized and guarded by isChecking. It shows the loading dialog before the request. A
     * missing device posts 1002, so it ends in the same failure UI as a failed request and clears
     * the flag.
     */
    public synchronized void check() {
        if(isChecking.getAndSet(true))
            return;

        ProgressUtil.showLoading(mContext, mContext.getString(R.string.upgrade_get_infoing));
        final DeviceBean deviceBean = getDeviceBean(mDevId);
        if (deviceBean != null) {
            iFirmwareUpgradeBLEModel.bleFirmwareUpgradeCheck(mDevId);
        } else {
            mHandler.sendEmptyMessage(1002);
        }
    }

    @Override
    public void otaStart(int type, String devId, Object data) {

    }

    @Override
    public void otaProgress(int type, String devId, Object data) {

    }

    /**
     * Logs the result event with status 1, fills the progress bar to 100 and posts MSG_OTA_FINISH
     * after 300 ms, so the success toast is briefly visible before the page closes.
     */
    @Override
    public void otaSuccess(int type, String devId, Object data) {
        // 升级成功后界面渲染
        HashMap<String, Object> extras = new HashMap<>();
        extras.put("status", 1);
        OTALogRecorder.getInstance().handleLog("thing_dvz64qryjsr3gzhyxnob9r4zqbbkbko9", extras);
        mView.showStatusToast(mContext.getString(R.string.firmware_upgrade_success));
        mView.setOTAStatus(3);
        mView.setCurrentProgress(100);
        // 300毫秒过后再结束当前页面
        mHandler.sendEmptyMessageDelayed(MSG_OTA_FINISH, 300);
    }

    @Override
    public void otaFailed(int errorType, String devId, Object data) {
        // Logs the result event with status 0. When data is a Result, it also logs the code and
        // reason, with null values sent as empty strings.
        HashMap<String, Object> extras = new HashMap<>();
        extras.put("status", 0);
        OTALogRecorder.getInstance().handleLog("thing_dvz64qryjsr3gzhyxnob9r4zqbbkbko9", extras);

        if (data instanceof Result) {
            Result result = (Result) data;
            HashMap<String, Object> pilotInfos = new HashMap<>();
            if (result.errorCode == null) {
                pilotInfos.put("errorCode", "");
            } else {
                pilotInfos.put("errorCode", result.errorCode);
            }
            if (result.error == null) {
                pilotInfos.put("errorReason", "");
            } else {
                pilotInfos.put("errorReason", result.error);
            }
            OTALogRecorder.getInstance().handleLog("thing_xzrzuq6tj7fbacedepnajgp80chsqwoi", pilotInfos);
        }

        showFailDialog(mContext.getString(R.string.bluetooth_firmware_upgradefailure));
        mView.setOTAStatus(4);
    }

    @Override
    public void otaWaitWaking(int type, String devId, Object data) {

    }

    /**
     * The same retry pattern as the download-failure dialog, with a caller-supplied message:
     * confirm or dismiss starts a new check().
     */
    public void showFailDialog(String content) {
        FamilyDialogUtils.showConfirmAndCancelDialog(mContext, null, content,
                mContext.getString(R.string.cancel_tip), "", false, new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onCancel(Object o) {

                        return true;
                    }

                    @Override
                    public boolean onConfirm(Object o) {
                        check();
                        return true;
                    }
                }).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                check();
            }
        });
    }

    /**
     * Runs two pre-checks in order: Bluetooth enabled, then device locally online. A failed check
     * resets the status and shows a dialog whose confirm starts a new check(). After both pass it
     * needs currentBean, as set by newVersionUpdate or case 1006.
     */
    public void downloadUpgradePackage() {
        // 蓝牙升级
        if (!CUtils.isBluetoothEnabled()) {
            resetOtaStatus();
            FamilyDialogUtils.showConfirmAndCancelDialog((Activity) mContext, null, mContext.getString(com.calverex.smart.bleota.R.string.bluemesh_please_open_bluetooth),
                    mContext.getString(R.string.cancel_tip), "", true, new BooleanConfirmAndCancelListener() {
                        @Override
                        public boolean onCancel(Object o) {
                            return true;
                        }

                        @Override
                        public boolean onConfirm(Object o) {
                            check();
                            return true;
                        }
                    });
            return;
        }

        if (!checkBleOnlineStatus(mDevId)) {
            resetOtaStatus();
            FamilyDialogUtils.showConfirmAndCancelDialog((Activity) mContext, null, mContext.getString(com.calverex.smart.bleota.R.string.thing_ota_ble_device_connect_timeout_tip),
                    mContext.getString(R.string.cancel_tip), "", true, new BooleanConfirmAndCancelListener() {
                        @Override
                        public boolean onCancel(Object o) {
                            return true;
                        }

                        @Override
                        public boolean onConfirm(Object o) {
                            check();
                            return true;
                        }
                    });
            return;
        }

        if (currentBean != null) {
            // 开始升级并显示UI
            updatingCurrentUI(currentBean);
            // iView, not mView, receives status 2 here.
            iView.setOTAStatus(2);

            IThingBleManager bleManager = getBleManager();
            // A device already online starts at once; otherwise the use case connects and its
            // callback either starts the upgrade or posts the connection-timeout message.
            if (bleManager != null && bleManager.isBleLocalOnline(mDevId)) {
                startOta();
            } else if (iFirmwareUpgradeBLEModel.obtainBleOtaUseCase() != null) {
                iFirmwareUpgradeBLEModel.obtainBleOtaUseCase().connect(new OnlineCheckCallback() {
                    @Override
                    public void onResult(boolean isOnline) {
                        if (isOnline) {
                            startOta();
                        } else {
                            mHandler.sendEmptyMessage(MSG_FIRMWARE_UPGRADE_CONN_TIMEOUT);
                        }
                    }
                });
            }
        }
    }

    public boolean checkIfBleReady() {
        // The same two conditions as the pre-checks in downloadUpgradePackage, but without dialogs
        // or status changes.
        return CUtils.isBluetoothEnabled() && checkBleOnlineStatus(mDevId);
    }

    public boolean isForceUpdate() {
        // With no current component, the upgrade is never reported as forced; upgradeType 2 marks
        // a forced one.
        if (currentBean == null) {
            return false;
        }

        return currentBean.getUpgradeType() == 2;
    }

    /**
     * Shows the same Bluetooth-off or device-offline dialogs as downloadUpgradePackage, but never
     * starts an upgrade.
     */
    public void showBleConnectionTip() {
        if (!CUtils.isBluetoothEnabled()) {
            resetOtaStatus();
            FamilyDialogUtils.showConfirmAndCancelDialog((Activity) mContext, null, mContext.getString(com.calverex.smart.bleota.R.string.bluemesh_please_open_bluetooth),
                    mContext.getString(R.string.cancel_tip), "", true, new BooleanConfirmAndCancelListener() {
                        @Override
                        public boolean onCancel(Object o) {
                            return true;
                        }

                        @Override
                        public boolean onConfirm(Object o) {
                            check();
                            return true;
                        }
                    });

            return;
        }

        if (!checkBleOnlineStatus(mDevId)) {
            resetOtaStatus();
            FamilyDialogUtils.showConfirmAndCancelDialog((Activity) mContext, null, mContext.getString(com.calverex.smart.bleota.R.string.thing_ota_ble_device_connect_timeout_tip),
                    mContext.getString(R.string.cancel_tip), "", true, new BooleanConfirmAndCancelListener() {
                        @Override
                        public boolean onCancel(Object o) {
                            return true;
                        }

                        @Override
                        public boolean onConfirm(Object o) {
                            check();
                            return true;
                        }
                    });
        }
    }

    /**
     * Logs the start event, refreshes the upgrading UI and asks the model to download the package
     * for currentBean. A finished download is handled by case 1004 and a failed one by case 1003
     * of handleMessage.
     */
    private void startOta() {
        if (currentBean == null) {
            return;
        }

        HashMap<String, Object> extras = new HashMap<>();
        OTALogRecorder.getInstance().handleLog("thing_ueynwdnrsvf1bk5jodk02zqflmks0p6b", extras);
        updatingCurrentUI(currentBean);
        iFirmwareUpgradeBLEModel.downloadUpgradePackage(currentBean);
    }

    @Override
    public boolean moduleCheckSupport() {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Switches the page to the upgrading layout for one component and resets progress to 0.
     */
    private void updatingCurrentUI(BLEUpgradeBean currentOtaBeans) {
        L.d(TAG, "updatingCurrentUI");
        mView.showProgressBar();

        mView.hideOperationButton();

        mView.setSubTitle(mContext.getString(com.calverex.smart.ota.ui.kit.R.string.ota_upgrading_to) + ": V" + currentOtaBeans.getVersion());
        L.i("NewFirmwareUpgradeBLEPresenter_progress_time", "updatingCurrentUI");

        mView.setProgressBarLeftText(true, mContext.getString(com.calverex.smart.ota.ui.kit.R.string.ota_upgrading_firmware));
        //设置进度条右半部分
        if (beanList != null && beanList.size() > 0) {
            String subTitleStr = String.format(mContext.getString(com.calverex.smart.ota.ui.kit.R.string.ota_need_upgrade_count), beanList.size());
            mView.setProgressBarRightText(true, subTitleStr);
        } else {
            mView.setProgressBarRightText(true, mContext.getString(R.string.bluetooth_firmware_upgrade));
        }
        //设置说明
        mView.setDescription(currentOtaBeans.getUpgradingDesc());

        mView.setBottomText(getSingleUpdatingTips(currentOtaBeans));

        mView.setCurrentProgress(0);
    }
}
