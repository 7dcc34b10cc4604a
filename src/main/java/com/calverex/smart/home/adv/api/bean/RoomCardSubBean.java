/*
 * Turns either a device (HomeItemUIBean) or a scene rule (SceneRuleInRoomBean) into one item for a
 * room card. The type field tells the two apart: devices get TYPE_DEVICE (0), and scenes keep the
 * rule's own type, such as a light scene type or TYPE_SCENE. Device items fill the online, BLE,
 * name and switch fields, while scene items fill the rule name, background, scene code and timer
 * flag. The id holds the device id or the rule id. getSwitchStatus returns 0 whenever switchType
 * is -2, and sameId matches two items by id.
 */
package com.calverex.smart.home.adv.api.bean;

import com.calverex.smart.device.list.api.bean.BleOnlineStatus;
import com.calverex.smart.device.list.api.bean.ui.HomeItemUIBean;

import java.io.Serializable;

public class RoomCardSubBean implements Serializable {
    public static int TYPE_LIGHT_SCENE_CLOSE = 1;
    public static int TYPE_LIGHT_SCENE_OPEN = 2;
    public static int TYPE_LIGHT_SCENE = 3;

    /**
     * TYPE_DEVICE is 0, the same value that simplify(HomeItemUIBean) writes as a literal.
     */
    public static int TYPE_SCENE = 10;
    public static int TYPE_DEVICE = 0;

    /**
     * TYPE_LIGHT_SCENE_CLOSE  (灯设备的场景类型) 灯灭
     * TYPE_LIGHT_SCENE_OPEN （灯设备的场景类型） 灯亮
     * TYPE_SCENE 普通场景
     */
    private int type;
    private String icon;
    private String background;
    private String ruleName;
    //非设备是规则ID
    //设备是DeviceId
    private String id;

    /**
     * 场景规则的code
     */
    private String scenecode;

    /*设备所需参数*/
    /**
     * BleOnlineStatus
     */
    private BleOnlineStatus bleOnlineStatus;
    private boolean isOnline;
    /**
     * This is a boxed Integer and stays null unless it is set.
     */
    private Integer bleXDeviceStatus;
    private String deviceName;
    /**
     * 开关
     */
    private int switchStatus = 0;
    /**
     * 开关类别
     */
    private int switchType = -9999;
    //是否有定时任务
    private Boolean hasTimer;


    /**
     * 将homeItemuUiBean 简化为RoomCardSubBean
     */
    public static RoomCardSubBean simplify(HomeItemUIBean bean) {
        // Device items leave ruleName, background, scenecode and hasTimer null.
        RoomCardSubBean bean1 = new RoomCardSubBean();
        bean1.setIcon(bean.getIconUrl());
        bean1.setId(bean.getId());
        // 0 is the value of TYPE_DEVICE.
        bean1.setType(0);

        bean1.setOnline(bean.isOnline());
        bean1.setDeviceName(bean.getTitle());
        bean1.setBleOnlineStatus(bean.getBleOnlineStatus());
        bean1.setBleXDeviceStatus(bean.getBleXDeviceStatus());
        bean1.setSwitchStatus(bean.getSwitchStatus());
        bean1.setSwitchType(bean.getSwitchType());

        return bean1;
    }

    public static RoomCardSubBean simplify(SceneRuleInRoomBean rule) {
        // Scene items keep the device defaults: isOnline false, switchStatus 0, switchType -9999,
        // and the BLE fields null.
        RoomCardSubBean bean1 = new RoomCardSubBean();
        bean1.setIcon(rule.getIcon());
        bean1.setId(rule.getRuleId());

        // The rule's type is copied without a check, so any value it carries, whether 1, 2, 3, 10
        // or another, is passed on as it is.
        bean1.setType(rule.getType());
        bean1.setRuleName(rule.getRuleName());
        bean1.setBackground(rule.getBackground());
        bean1.setScenecode(rule.getCode());
        bean1.setHasTimer(rule.getHasTimer());

        return bean1;
    }

    public RoomCardSubBean() {
    }

    /**
     * Sets only the display fields. The device fields keep their defaults, so switchType stays
     * -9999.
     */
    public RoomCardSubBean(int type, String id, String ruleName, String icon, String background) {
        this.type = type;
        this.icon = icon;
        this.background = background;
        this.ruleName = ruleName;
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getRuleName() {
        return ruleName;
    }

    public void setRuleName(String ruleName) {
        this.ruleName = ruleName;
    }

    public BleOnlineStatus getBleOnlineStatus() {
        return bleOnlineStatus;
    }

    public void setBleOnlineStatus(BleOnlineStatus bleOnlineStatus) {
        this.bleOnlineStatus = bleOnlineStatus;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public void setOnline(boolean status) {
        this.isOnline = status;
    }

    public Integer getBleXDeviceStatus() {
        return bleXDeviceStatus;
    }

    public void setBleXDeviceStatus(Integer bleXDeviceStatus) {
        this.bleXDeviceStatus = bleXDeviceStatus;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getScenecode() {
        return scenecode;
    }

    public void setScenecode(String scenecode) {
        this.scenecode = scenecode;
    }

    public Boolean getHasTimer() {
        return hasTimer;
    }

    public void setHasTimer(Boolean hasTimer) {
        this.hasTimer = hasTimer;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public int getSwitchStatus() {
        //开关类别为-2时,开关状态按0处理
        if (switchType == -2) {
            // If switchType is -2 and switchStatus is 1, this returns 0. The stored 1 is kept, so
            // changing switchType to another value makes this return 1 again.
            return 0;
        }
        return switchStatus;
    }

    public void setSwitchStatus(int switchStatus) {
        this.switchStatus = switchStatus;
    }

    public int getSwitchType() {
        return switchType;
    }

    public void setSwitchType(int switchType) {
        this.switchType = switchType;
    }

    public boolean sameId(RoomCardSubBean that) {
        // A null id never matches, not even another null id. that must not be null. Ids "a" and
        // "a" match.
        return this.id != null && this.id.equals(that.getId());
    }

    @Override
    public String toString() {
        // deviceName, the switch fields and hasTimer are not part of this string.
        return "RoomCardSubBean{" +
                "type=" + type +
                ", icon='" + icon + '\'' +
                ", background='" + background + '\'' +
                ", ruleName='" + ruleName + '\'' +
                ", id='" + id + '\'' +
                ", scenecode='" + scenecode + '\'' +
                ", bleOnlineStatus=" + bleOnlineStatus +
                ", isOnline=" + isOnline +
                ", bleXDeviceStatus=" + bleXDeviceStatus +
                '}';
    }
}
