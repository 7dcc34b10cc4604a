/*
 * Builds the "more" panel menu rows for a single device or a group, from a list of entry types
 * read from the bundled asset configList.json. The constructor parses that asset once, and the
 * resulting list is shared state that every menu and support query walks in order. For each
 * configured type the code looks up cached device or group data and the room from a service found
 * through MicroServiceManager. It then turns the collected IMenuBean rows into MenuBean lists
 * through MenuUtils.
 */
package com.calverex.smart.panel.usecase.panelmore.data.source;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONReader;
import com.calverex.device.base.info.api.AbsDevBaseInfoService;
import com.calverex.device.base.info.api.bean.RoomBean;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.commonbiz.api.family.FamilyConfigUtil;
import com.calverex.smart.panel.usecase.R;
import com.calverex.smart.panel.usecase.panelmore.bean.PanelMoreConfigBean;
import com.calverex.smart.sdk.ThingSdk;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;
import com.calverex.stencil.bean.IMenuBean;
import com.calverex.stencil.bean.MenuBean;
import com.calverex.smart.personal.account.security.plug.util.MenuUtils;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class DevBaseInfoSource {

    /**
     * Asset file name opened through the context's AssetManager.
     */
    private final String JSON_FILE = "configList.json";

    /**
     * Key in the asset's root JSON object whose value is the array of config entries.
     */
    private final String JSON_LOCATION = "devBaseInfo";

    private Context mContext;

    /**
     * Entry order here sets row order in both menus, and a type listed twice produces two rows; it
     * stays an empty list if reading the asset fails.
     */
    protected List<PanelMoreConfigBean> mJsonConfigList = new ArrayList<>();

    public DevBaseInfoSource(Context context) {
        mContext = context;
        // Parsing runs synchronously on the constructing thread, so every getter sees the loaded
        // list as soon as the object exists.
        readJsonConfig();
    }

    private void readJsonConfig() {
        // try-with-resources closes the reader on every path; any exception is swallowed and
        // leaves mJsonConfigList at its previous value.
        try (InputStreamReader is = new InputStreamReader(
                mContext.getAssets().open(JSON_FILE),
                "utf-8"
        )) {
            JSONReader reader = new JSONReader(is);
            String strJson = reader.readString();
            JSONObject jsonObject = JSON.parseObject(strJson);
            String strConfigList = jsonObject.getString(JSON_LOCATION);
            // fastjson can return null here (for example when the key is absent), which is why
            // each reader of this list checks for null.
            mJsonConfigList = JSON.parseArray(strConfigList, PanelMoreConfigBean.class);
        } catch (Exception e) {}
    }

    /**
     * Returns rows for the config types set_icon, set_name and set_position; other types are
     * ignored, and a null config list gives an empty list.
     */
    public List<MenuBean> getDevMenuList(String deviceId, boolean isSupportOffLine) {
        ArrayList<IMenuBean> iMenuBeans = new ArrayList<>();
        DeviceBean devBean = com.huawei.hms.adapter.CacheAndLogHelper.cachedDevice(deviceId);
        // Passes groupId 0 and the device id because this is the device form of the room lookup.
        RoomBean roomBean = getRoomBean(false, 0, deviceId);

        if (mJsonConfigList == null) {
            return new ArrayList<>();
        }

        for (PanelMoreConfigBean bean : mJsonConfigList) {
            if (TextUtils.equals(bean.getType(), "set_icon")) {
                // Icon and name rows are added only when the cached device exists and that field
                // is non-empty.
                if (devBean != null && !TextUtils.isEmpty(devBean.getIconUrl())) {
                    // Validity is "1" when offline use is supported and "0" otherwise, and the
                    // same value is attached to every row.
                    String validity = isSupportOffLine ? "1" : "0";
                    iMenuBeans.add(new IMenuBean(ThingSdk.getApplication().getString(R.string.thing_activator_dev_img), devBean.getIconUrl(), validity, String.valueOf(R.id.action_show_dev_img)));
                }
            }
            if (TextUtils.equals(bean.getType(), "set_name")) {
                if (devBean != null && !TextUtils.isEmpty(devBean.getName())) {
                    String validity = isSupportOffLine ? "1" : "0";
                    iMenuBeans.add(new IMenuBean(ThingSdk.getApplication().getString(R.string.thing_activator_dev_name), devBean.getName(), validity, String.valueOf(R.id.action_rename)));
                }
            }
            // Position rows depend on home management being supported, checked again on each
            // entry.
            if (FamilyConfigUtil.isSupportHomeManager()) {
                if (TextUtils.equals(bean.getType(), "set_position")) {
                    String validity = isSupportOffLine ? "1" : "0";
                    // With a room named "Kitchen" the row shows "Kitchen"; with a room whose name
                    // is empty no row is added; with no room at all a row with an empty value is
                    // still added.
                    if (roomBean != null) {
                        if (!TextUtils.isEmpty(roomBean.getName())) {
                            iMenuBeans.add(new IMenuBean(ThingSdk.getApplication().getString(R.string.thing_activator_dev_position), roomBean.getName(), validity, String.valueOf(com.calverex.smart.base.R.id.action_dev_position)));
                        }
                    } else {
                        iMenuBeans.add(new IMenuBean(ThingSdk.getApplication().getString(R.string.thing_activator_dev_position), "", validity, String.valueOf(com.calverex.smart.base.R.id.action_dev_position)));
                    }
                }
            }
        }
        return MenuUtils.IMenuBeansChangeToMenuBeen(iMenuBeans);
    }

    /**
     * Returns an empty list when the group is not cached or the config is null; otherwise builds
     * rows for the same three types.
     */
    public List<MenuBean> getGroupMenuList(long groupId, boolean isSupportOffLine) {

        GroupBean groupBean = com.huawei.hms.adapter.CacheAndLogHelper.cachedGroup(groupId);
        if (groupBean == null) {
            return new ArrayList<>();
        }
        // Group form of the room lookup: the flag is true and the device id is null.
        RoomBean roomBean = getRoomBean(true, groupId, null);
        String roomName = "";
        if (roomBean != null) {
            roomName = roomBean.getName();
        }
        String iconUrl = groupBean.getIconUrl();
        ArrayList<IMenuBean> menuBeans = new ArrayList<>();
        String validity = isSupportOffLine ? "1" : "0";
        if (mJsonConfigList == null) {
            return new ArrayList<>();
        }
        for (PanelMoreConfigBean bean : mJsonConfigList) {
            if (TextUtils.equals(bean.getType(), "set_icon")) {
                // Unlike the device menu, icon and name rows are added without checking that the
                // values are non-empty.
                menuBeans.add(new IMenuBean(ThingSdk.getApplication().getString(R.string.thing_activator_dev_img), iconUrl, validity, String.valueOf(R.id.action_show_group_img)));
            }
            if (TextUtils.equals(bean.getType(), "set_name")) {
                menuBeans.add(new IMenuBean(ThingSdk.getApplication().getString(com.calverex.smart.base.R.string.group_rename), groupBean.getName(), validity, String.valueOf(R.id.action_group_rename)));
            }
            if (FamilyConfigUtil.isSupportHomeManager()) {
                if (TextUtils.equals(bean.getType(), "set_position")) {
                    menuBeans.add(new IMenuBean(ThingSdk.getApplication().getString(com.calverex.smart.base.R.string.group_position), roomName, validity, String.valueOf(com.calverex.smart.base.R.id.action_group_position)));
                }
            }
        }
        // Wraps the rows as one section, because this converter takes a list of row lists.
        ArrayList<List<IMenuBean>> iMenuBeanList = new ArrayList<>();
        iMenuBeanList.add(menuBeans);
        return MenuUtils.IMenuBeansChangeToMenuBeans(iMenuBeanList);
    }

    /**
     * True only when some entry has type "dev_icon", a type distinct from the "set_icon" used for
     * menu rows.
     */
    public boolean getIsSupportIcon() {
        if (mJsonConfigList == null) {
            return false;
        }
        for (PanelMoreConfigBean bean : mJsonConfigList) {
            if (TextUtils.equals(bean.getType(), "dev_icon")) {
                return true;
            }
        }
        return false;
    }

    public RoomBean getRoomBean(boolean isGroup, long groupId, String devId) {
        // Resolves the service by its interface class name on every call, then passes the flag and
        // both ids through unchanged.
        AbsDevBaseInfoService absDevBaseInfoService = (AbsDevBaseInfoService) MicroServiceManager.getInstance().findServiceByInterface(AbsDevBaseInfoService.class.getName());
        return absDevBaseInfoService.getRoomName(isGroup, groupId, devId);
    }

}
