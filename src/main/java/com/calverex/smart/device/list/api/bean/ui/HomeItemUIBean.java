/*
 * A mutable card model with plain accessors. hasSameContent compares two cards by reflection over
 * the Field values of HomeItemUIBeanKt.getFieldMap, then asks HomeItemUIBeanKt.sameExtras about
 * the rest. Most fields start at Java defaults, but switchType starts at -9999 and
 * mBleOnlineStatus at INVISIBLE.
 */
package com.calverex.smart.device.list.api.bean.ui;

import com.calverex.smart.device.list.api.bean.BleOnlineStatus;
import com.calverex.smart.device.list.api.bean.ClientDpUiBean;
import com.calverex.smart.device.list.api.bean.DeviceCardHint;
import com.calverex.smart.device.list.api.bean.MonitorUIBean;
import com.calverex.smart.device.list.api.bean.SceneRecommendUIBean;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * One card of the home's device list: a device or a group, its online state, its switch and the
 * data points shown on it. The fields that HomeItemUIBeanKt.getFieldMap names are its content.
 */
public class HomeItemUIBean implements IHomeUIItem {

    /**
     * DeviceDataService sets it to "dev-" plus the devId, and DeviceListController passes it
     * through removeHomePrefix before using it.
     */
    private String id;
    private String title;
    private String nodeId;
    private boolean isGroup;
    private boolean isOnline;
    private boolean isUpdating;
    private boolean isShared;
    /** The switch: 1 on, 2 off, 0 none. */
    private int switchStatus;
    /**
     * -9999 marks a switch type that was never set; DeviceDataService leaves it that way when the
     * parser offers no switch dp ids.
     */
    private int switchType = -9999;
    /**
     * Null until a switch is found; the setter stores the given list itself.
     */
    private List<String> switchDpIds;
    private boolean isShowAllSubItems;
    private String iconUrl;
    /**
     * 0 for a card in no room. DeviceDataService copies it from the previous card whenever a push
     * remaps the card.
     */
    private long roomId;
    /**
     * Neither sort key is set by DeviceDataService, so its cards keep 0 here and in roomSortId.
     */
    private long clientSortId;
    private long roomSortId;
    private List<ClientDpUiBean> deviceUiBeanList;
    private MonitorUIBean mMonitorUIBean;
    private List<ClientDpUiBean> mSensorUIBeanList;
    private SceneRecommendUIBean mSceneRecommendUIBean;
    /**
     * Starts at INVISIBLE instead of null.
     */
    private BleOnlineStatus mBleOnlineStatus = BleOnlineStatus.INVISIBLE;
    /**
     * A nullable Integer, so it is null until set.
     */
    private Integer bleXDeviceStatus;
    private boolean isLocalDev;
    private boolean haveTranslatableDp;
    private DeviceCardHint deviceCardHint;
    /**
     * The whole card is also passed to sameExtras at the end of hasSameContent.
     */
    private ArrayList<Object> extras;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getNodeId() { return nodeId; }
    public void setNodeId(String nodeId) { this.nodeId = nodeId; }
    public boolean isGroup() { return isGroup; }
    public void setGroup(boolean group) { isGroup = group; }
    public boolean isOnline() { return isOnline; }
    public void setOnline(boolean online) { isOnline = online; }
    public boolean isUpdating() { return isUpdating; }
    public void setUpdating(boolean updating) { isUpdating = updating; }
    public boolean isShared() { return isShared; }
    public void setShared(boolean shared) { isShared = shared; }
    /**
     * DeviceListController treats only 1 as on, so 0 and 2 both lead to a turn-on request.
     */
    public int getSwitchStatus() { return switchStatus; }
    public void setSwitchStatus(int switchStatus) { this.switchStatus = switchStatus; }
    public int getSwitchType() { return switchType; }
    public void setSwitchType(int switchType) { this.switchType = switchType; }
    public List<String> getSwitchDpIds() { return switchDpIds; }
    public void setSwitchDpIds(List<String> switchDpIds) { this.switchDpIds = switchDpIds; }
    public boolean isShowAllSubItems() { return isShowAllSubItems; }
    public void setShowAllSubItems(boolean showAllSubItems) { isShowAllSubItems = showAllSubItems; }
    public String getIconUrl() { return iconUrl; }
    public void setIconUrl(String iconUrl) { this.iconUrl = iconUrl; }
    public long getRoomId() { return roomId; }
    public void setRoomId(long roomId) { this.roomId = roomId; }
    public long getClientSortId() { return clientSortId; }
    public void setClientSortId(long clientSortId) { this.clientSortId = clientSortId; }
    public long getRoomSortId() { return roomSortId; }
    public void setRoomSortId(long roomSortId) { this.roomSortId = roomSortId; }
    public List<ClientDpUiBean> getDeviceUiBeanList() { return deviceUiBeanList; }
    public void setDeviceUiBeanList(List<ClientDpUiBean> list) { deviceUiBeanList = list; }
    public MonitorUIBean getMonitorUIBean() { return mMonitorUIBean; }
    public void setMonitorUIBean(MonitorUIBean bean) { mMonitorUIBean = bean; }
    public List<ClientDpUiBean> getSensorUIBeanList() { return mSensorUIBeanList; }
    public void setSensorUIBeanList(List<ClientDpUiBean> list) { mSensorUIBeanList = list; }
    public SceneRecommendUIBean getSceneRecommendUIBean() { return mSceneRecommendUIBean; }
    public void setSceneRecommendUIBean(SceneRecommendUIBean bean) { mSceneRecommendUIBean = bean; }
    public BleOnlineStatus getBleOnlineStatus() { return mBleOnlineStatus; }
    public void setBleOnlineStatus(BleOnlineStatus status) { mBleOnlineStatus = status; }
    public Integer getBleXDeviceStatus() { return bleXDeviceStatus; }
    public void setBleXDeviceStatus(Integer status) { bleXDeviceStatus = status; }
    public boolean isLocalDev() { return isLocalDev; }
    public void setLocalDev(boolean localDev) { isLocalDev = localDev; }
    public boolean isHaveTranslatableDp() { return haveTranslatableDp; }
    public void setHaveTranslatableDp(boolean have) { haveTranslatableDp = have; }
    public DeviceCardHint getDeviceCardHint() { return deviceCardHint; }
    public void setDeviceCardHint(DeviceCardHint hint) { deviceCardHint = hint; }
    public ArrayList<Object> getExtras() { return extras; }
    public void setExtras(ArrayList<Object> extras) { this.extras = extras; }

    /** Same content: every field of the field map and the extras are equal. */
    public boolean hasSameContent(HomeItemUIBean other) {
        // A null other never has the same content.
        if (other == null) {
            return false;
        }
        try {
            // Only the fields this map lists are read in the loop.
            for (Field field : HomeItemUIBeanKt.getFieldMap().values()) {
                // Needed because the fields are private; access is granted again on every
                // comparison, not once.
                field.setAccessible(true);
                // Objects.equals lets two nulls match, boxes primitives and compares lists element
                // by element. For example, a switchStatus of 1 against 2 returns false at once.
                if (!Objects.equals(field.get(this), field.get(other))) {
                    return false;
                }
            }
        } catch (IllegalAccessException e) {
            // A field that can't be read counts as a difference instead of throwing.
            return false;
        }
        // Reached only when every listed field matched; any non-null result from sameExtras means
        // the cards differ.
        return HomeItemUIBeanKt.sameExtras(this, other) == null;
    }
}
