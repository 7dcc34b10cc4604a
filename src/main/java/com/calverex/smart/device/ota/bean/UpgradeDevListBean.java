/*
 * A plain data holder that pairs a boolean status with a list of device entries. Each entry
 * carries string identity and display fields plus its own list of UpgradeInfoBean items. Fields
 * are public and are also reachable through getters and setters that read and write them directly.
 * @Keep on both classes stops code shrinking from removing or renaming them.
 */
package com.calverex.smart.device.ota.bean;

import androidx.annotation.Keep;

import com.calverex.smart.android.device.bean.UpgradeInfoBean;

import java.util.List;

@Keep
public class UpgradeDevListBean {

    /**
     * This starts null and is never copied: getList and setList hand over the same list object, so
     * changes a caller makes show up in this bean.
     */
    public List<UpgradeDeviceBean> list;
    /**
     * This defaults to false until it is set.
     */
    public boolean status;

    public List<UpgradeDeviceBean> getList() {
        return list;
    }

    public boolean isStatus() {
        return status;
    }

    public void setList(List<UpgradeDeviceBean> list) {
        this.list = list;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    /**
     * Every field starts null until a setter or a direct assignment fills it.
     */
    @Keep
    public static class UpgradeDeviceBean {
        public String devId;
        public String icon;
        public String name;
        public String gwId;
        public String gwName;
        public String productId;
        public List<UpgradeInfoBean> upgradeList;

        public String getDevId() {
            return devId;
        }

        public String getGwId() {
            return gwId;
        }

        public String getGwName() {
            return gwName;
        }

        public String getIcon() {
            return icon;
        }

        public String getName() {
            return name;
        }

        public String getProductId() {
            return productId;
        }

        public List<UpgradeInfoBean> getUpgradeList() {
            return upgradeList;
        }

        public void setDevId(String devId) {
            this.devId = devId;
        }

        public void setGwId(String gwId) {
            this.gwId = gwId;
        }

        public void setGwName(String gwName) {
            this.gwName = gwName;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public void setUpgradeList(List<UpgradeInfoBean> upgradeList) {
            this.upgradeList = upgradeList;
        }

        /**
         * String fields are quoted and upgradeList is printed through its own toString, so a null
         * name shows as name='null' and a null list shows as upgradeList=null.
         */
        @Override
        public String toString() {
            return "UpgradeDeviceBean{" +
                    "devId='" + devId + '\'' +
                    ", icon='" + icon + '\'' +
                    ", name='" + name + '\'' +
                    ", gwId='" + gwId + '\'' +
                    ", gwName='" + gwName + '\'' +
                    ", productId='" + productId + '\'' +
                    ", upgradeList=" + upgradeList +
                    '}';
        }
    }
}
