package com.calverex.smart.panel.usecase.panelmore.data.source;

import android.content.Context;

import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.commonbiz.api.family.AbsFamilyService;
import com.calverex.smart.device.net.usecase.api.service.AbsNetSettingService;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.panel.base.bean.ThirdControlBean;
import com.calverex.smart.panel.usecase.R;
import com.calverex.smart.panel.usecase.panelmore.bean.IMenuBean;
import com.calverex.smart.panel.usecase.panelmore.bean.PanelMoreConfigBean;
import com.calverex.smart.panel.usecase.panelmore.bean.RemoveEnum;
import com.calverex.smart.panel.usecase.panelmore.constant.PanelMoreConfigTag;
import com.calverex.smart.panel.usecase.panelmore.model.PanelMoreApiModel;
import com.calverex.smart.panel.usecase.panelmore.utils.DataTransferUtil;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;
import com.calverex.smart.uispec.list.bean.IUIItemBean;
import com.huawei.hms.adapter.CacheAndLogHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import detail.DetailApi;
import detail.DetailManagerImpl;
import kotlin.jvm.internal.Ref;

/**
 * The menu sources' common part: the device or group the "more" page is for, and one builder a
 * row kind. A builder adds its row with the order it is given; the rows that the cloud must
 * confirm first (third-party control, goods, offline reminder, migration, evaluation, manual,
 * remote controls) are added when the answer comes, and the list is handed on again.
 * handleDataList sorts the rows by their order and hands them to the page as list items.
 */
public abstract class BasePanelMoreSource implements IPanelMoreSource {
    /** The rows of the page's head (picture and name): above every row of either source. */
    private static final float HEAD = -1f;
    /** A section heading sorts just above its rows. */
    private static final float SECTION = 0.1f;

    public final Context mContext;
    public String mDevId;
    public String mPanelName;
    public String mPanelPosition;
    public int mOtaStatus;
    private final PanelMoreApiModel model = new PanelMoreApiModel();

    public BasePanelMoreSource(Context ctx) {
        mContext = ctx;
    }

    @Override
    public void setBaseData(String devId, String panelName, String panelPosition, int otaStatus) {
        mDevId = devId;
        mPanelName = panelName;
        mPanelPosition = panelPosition;
        mOtaStatus = otaStatus;
    }

    public String getMDevId() {
        return mDevId;
    }

    public String getMPanelName() {
        return mPanelName;
    }

    /** Hands the rows, as list items, to the caller of getMenuList. */
    public abstract void callbackData(List<IUIItemBean> data);

    /** Sorts a copy of the rows by their order (rows of one order keep theirs) and hands them on. */
    public void handleDataList(List<IMenuBean> menuBeanList) {
        ArrayList<IMenuBean> sorted = new ArrayList<>(menuBeanList);
        Collections.sort(sorted, (a, b) -> Float.compare(a.getOrder(), b.getOrder()));
        callbackData(DataTransferUtil.INSTANCE.menu2IUIItemBean(sorted));
    }

    public DeviceBean getDeviceInfo(String devId) {
        return CacheAndLogHelper.cachedDevice(devId);
    }

    /** The group whose id the page was opened with; null for a device's id. */
    public GroupBean getGroupInfo(String devId) {
        try {
            return CacheAndLogHelper.cachedGroup(Long.parseLong(devId));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Whether the user administers the current home. */
    public boolean isAdmin() {
        AbsFamilyService family = MicroContext.findServiceByInterface(AbsFamilyService.class.getName());
        HomeBean home = family == null ? null : family.getCurrentHomeBean();
        return home != null && home.isAdmin();
    }

    public boolean isSharedDevice(DeviceBean deviceBean) {
        return deviceBean.getIsShare();
    }

    private void add(List<IMenuBean> list, int title, int action, float order, String tag) {
        list.add(new IMenuBean(mContext.getString(title), "1", String.valueOf(action), order, tag));
    }

    private void addHeading(List<IMenuBean> list, int title, float order, String tag) {
        IMenuBean heading = new IMenuBean(mContext.getString(title), "0", "", order, tag);
        heading.setMenuTypeEnum(IMenuBean.MenuTypeEnum.SUBHEADING);
        list.add(heading);
    }

    /** The picture and the name, which pick a new picture and rename the device. */
    public void getBaseInfo(List<IMenuBean> list, String iconUrl, String name) {
        // A group's picture and name have no use case in the tree: a device's only.
        if (getGroupInfo(mDevId) != null) return;
        list.add(new IMenuBean(mContext.getString(R.string.thing_activator_dev_img), "1",
                String.valueOf(R.id.action_show_dev_img), HEAD, PanelMoreConfigTag.Companion.getTAG_HEADER(), iconUrl));
        list.add(new IMenuBean(mContext.getString(R.string.thing_activator_dev_name), name, "1",
                String.valueOf(R.id.action_rename), HEAD, PanelMoreConfigTag.Companion.getTAG_HEADER(), null));
    }

    public void getDevInfo(List<IMenuBean> list, DeviceBean deviceBean, float order) {
        add(list, R.string.thing_device_detail_dev_info, R.id.action_dev_info, order, PanelMoreConfigTag.Companion.getTAG_DEV_INFO());
    }

    public void getNetworkCheck(List<IMenuBean> list, DeviceBean deviceBean, float order) {
        // No page or use case of the tree acts on this row: not listed.
    }

    public void getAccessoriesManager(List<IMenuBean> list, DeviceBean deviceBean, float order) {
        add(list, R.string.thing_device_detail_accessories, R.id.action_accessories, order, PanelMoreConfigTag.Companion.getTAG_ACCESSORIES_MANAGER());
    }

    public void getSceneSupport(List<IMenuBean> list, DeviceBean deviceBean, float order) {
        // No page or use case of the tree acts on this row: not listed.
    }

    /** The SIM card (cellular data) of the device. */
    public void getZalriVexSupport(List<IMenuBean> list, DeviceBean deviceBean, float order) {
        // No page or use case of the tree acts on this row: not listed.
    }

    /** The third-party platforms that can control the device: a heading and one web row each. */
    public void getSupportThirdControlList(ArrayList<IMenuBean> list, String devId, float order) {
        model.updateThirdControl(devId, new IThingResultCallback<List<ThirdControlBean>>() {
            @Override
            public void onSuccess(List<ThirdControlBean> result) {
                if (result == null || result.isEmpty()) {
                    return;
                }
                addHeading(list, R.string.thing_device_detail_third_control, order - SECTION, PanelMoreConfigTag.Companion.getTAG_THIRD_CONTROL_SECTION());
                for (ThirdControlBean bean : result) {
                    list.add(new IMenuBean(bean.getRemark(), "1", String.valueOf(R.id.action_goto_web), order, PanelMoreConfigTag.Companion.getTAG_THIRD_CONTROL(), bean.getUrl()));
                }
                handleDataList(list);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
            }
        });
    }

    /** Goods the mall sells for the device's product in the user's country. */
    public void getSupportRecommendGoods(ArrayList<IMenuBean> list, DeviceBean deviceBean, float order) {
        User user = ThingHomeSdk.getUserInstance().getUser();
        if (deviceBean == null || user == null) {
            return;
        }
        model.querySupportRecommendGoods(user.getPhoneCode(), deviceBean.getProductId(), new RecommendGoodsCallback(list, order, this));
    }

    public void isSupportMigration(ArrayList<IMenuBean> list, float order) {
        model.checkSupportMigration(mDevId, new IsSupportMigrationCallback(list, this, order));
    }

    public void isSupportEvaluate(ArrayList<IMenuBean> list, DeviceBean deviceBean, float order) {
        // No page or use case of the tree acts on this row: not listed.
    }

    public void isSupportDeviceInfo(ArrayList<IMenuBean> list, DeviceBean deviceBean, float order) {
        AbsNetSettingService net = MicroContext.findServiceByInterface("com.calverex.smart.device.net.AbsNetSettingService");
        if (net != null && net.isSupportDeviceNetworkSetting(mDevId)) add(list, R.string.thing_device_detail_net_info, R.id.action_device_net_info, order, PanelMoreConfigTag.Companion.getTAG_DEVICE_NET_INFO());
    }

    /** Who shared the device or group (devFrom); only for what is shared with the user. */
    public void getDevFrom(List<IMenuBean> list, String devFrom, boolean isShare, float order) {
        if (isShare) {
            list.add(new IMenuBean(mContext.getString(R.string.thing_device_detail_share_from), devFrom, "1",
                    String.valueOf(R.id.action_dev_from), order, PanelMoreConfigTag.Companion.getTAG_DEV_FROM(), null));
        }
    }

    /** The offline reminder's switch, under its heading, when the cloud offers it for the device. */
    public void getOfflineSupport(ArrayList<IMenuBean> list, String devId, float order) {
        model.getIsSupportOffLine(devId, new OffLineCallbackAdapter(this, list, order));
    }

    public static void handleIsSupportOffLine(float order, BasePanelMoreSource source, List devices, boolean isSupport) {
        if (isSupport) {
            source.model.getOffLineStatus(source.mDevId, new OffLineCallbackAdapter(source, devices, order));
        }
    }

    @SuppressWarnings("unchecked")
    public static void handleOffLineStatus(float order, BasePanelMoreSource source, List devices, boolean offLine) {
        List<IMenuBean> list = devices;
        source.addHeading(list, R.string.thing_device_detail_offline_remind, order - SECTION, PanelMoreConfigTag.Companion.getTAG_OFFLINE_REMIND_SECTION());
        IMenuBean row = new IMenuBean(source.mContext.getString(R.string.thing_device_detail_offline_remind), "1",
                String.valueOf(R.id.action_offline_remind), order, PanelMoreConfigTag.Companion.getTAG_OFFLINE_REMIND());
        row.setMenuTypeEnum(IMenuBean.MenuTypeEnum.SWITCH);
        row.setSwitchMode(offLine ? 1 : 0);
        list.add(row);
        source.handleDataList(list);
    }

    /** The "Other" heading; dropped when no row that can be tapped follows it. */
    public void getSectionOther(List<IMenuBean> list, float order) {
        addHeading(list, R.string.thing_device_detail_other, order, PanelMoreConfigTag.Companion.getTAG_OTHER_SECTION());
    }

    public void getDevLink(List<IMenuBean> list, DeviceBean deviceBean, float order) {
        // No page or use case of the tree acts on this row: not listed.
    }

    public void getDevSync(List<IMenuBean> list, DeviceBean deviceBean, float order) {
        // No page or use case of the tree acts on this row: not listed.
    }

    public void getDevShare(List<IMenuBean> list, DeviceBean deviceBean, float order) {
        add(list, R.string.thing_device_detail_share, R.id.action_share, order, PanelMoreConfigTag.Companion.getTAG_SHARE());
    }

    public void getMultiControl(List<IMenuBean> list, DeviceBean deviceBean, float order) {
        // No page or use case of the tree acts on this row: not listed.
    }

    public void addToDeskTop(List<IMenuBean> list, String devId, float order) {
        // No page or use case of the tree acts on this row: not listed.
    }

    public void getOTA(List<IMenuBean> list, DeviceBean deviceBean, float order) {
        add(list, R.string.check_firmware_update, R.id.action_ota, order, PanelMoreConfigTag.Companion.getTAG_OTA());
    }

    public void getCreateGroup(List<IMenuBean> list, DeviceBean deviceBean, float order) {
        // No page or use case of the tree acts on this row: not listed.
    }

    public void getLocationAccess(List<IMenuBean> list, DeviceBean deviceBean, float order) {
        add(list, R.string.thing_device_detail_location_auth_manage, R.id.action_location_access, order, PanelMoreConfigTag.Companion.getTAG_LOCATION_ACCESS());
    }

    /** The product's manual, when its maker put one up. */
    public void getProductInstruction(ArrayList<IMenuBean> list, String productId, float order) {
        DetailManagerImpl detail = new DetailManagerImpl();
        detail.setDetailApi(new DetailApi());
        detail.isContainProductSpecification(productId, new ProductInstructionListener(list, this, order));
    }

    public void getFeedBack(List<IMenuBean> list, float order) {
        // No page or use case of the tree acts on this row: not listed.
    }

    /** A spacer of height dp. */
    public void getEmptyArea(List<IMenuBean> list, int height, float order) {
        list.add(new IMenuBean("", "0", "", order, PanelMoreConfigTag.Companion.getTAG_EMPTY(), height));
    }

    public void getRemoveItem(List<IMenuBean> list, DeviceBean deviceBean, float order) {
        boolean shared = isSharedDevice(deviceBean);
        list.add(new IMenuBean(mContext.getString(shared ? R.string.thing_device_detail_remove_share : R.string.thing_device_detail_remove), "1",
                String.valueOf(R.id.action_remove), order, PanelMoreConfigTag.Companion.getTAG_REMOVE(), shared ? RemoveEnum.REMOVE_SHARED_DEVICE : RemoveEnum.REMOVE_DEVICE));
    }

    public void getRemoveItem(List<IMenuBean> list, GroupBean groupBean, float order) {
        boolean shared = groupBean.isShare();
        list.add(new IMenuBean(mContext.getString(shared ? R.string.thing_device_detail_remove_share_group : R.string.group_no_device_dismiss), "1",
                String.valueOf(R.id.action_remove), order, PanelMoreConfigTag.Companion.getTAG_REMOVE(), shared ? RemoveEnum.REMOVE_SHARED_GROUP : RemoveEnum.DISMISS_GROUP));
    }

    /** Whether the current home shows the remote controls of this infrared gateway, when it has any. */
    public void getControlShow(ArrayList<IMenuBean> list, DeviceBean deviceBean, float order) {
        AbsFamilyService family = MicroContext.findServiceByInterface(AbsFamilyService.class.getName());
        Ref.LongRef homeId = new Ref.LongRef();
        homeId.element = family == null ? 0L : family.getCurrentHomeId();
        model.checkSupportInfraredSubDev(deviceBean.getDevId(), new GetControlShowCallback(homeId, this, list, order));
    }

    /** No file says which devices take a cloud activation, nor what it shows: no row. */
    public void getSupportConnectCloudActivation(List<IMenuBean> list, DeviceBean deviceBean, float order) {
    }

    /** A config entry of a type the sources don't know, with a URL: a row that opens the page. */
    public void gotoWeb(List<IMenuBean> list, PanelMoreConfigBean configBean) {
        list.add(new IMenuBean(configBean.getTitle(), "1", String.valueOf(R.id.action_goto_web), configBean.getOrder(),
                PanelMoreConfigTag.Companion.getTAG_H5(), configBean.getUrl()));
    }

    public void getGroupDeviceManage(List<IMenuBean> list, GroupBean groupBean, float order) {
        // No page or use case of the tree acts on this row: not listed.
    }

    public void getGroupShare(List<IMenuBean> list, GroupBean groupBean, float order) {
        add(list, R.string.thing_device_detail_group_share, R.id.action_share, order, PanelMoreConfigTag.Companion.getTAG_SHARE());
    }

    public void getGroupSceneAuto(List<IMenuBean> list, float order) {
        // No page or use case of the tree acts on this row: not listed.
    }
}
