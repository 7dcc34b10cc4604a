/*
 * Serializable answer of getDeviceSupportMultiControlDps: a list of DpBean entries, each with a
 * code, a name and an int id.
 */
package com.calverex.smart.device.multicontrol.bean;

import java.util.List;

/** The data points of a device that multi control supports. */
public class ControlDeviceDpBean implements java.io.Serializable {
    private List<DpBean> dps;

    public List<DpBean> getDps() {
        return dps;
    }

    public void setDps(List<DpBean> dps) {
        this.dps = dps;
    }

    public static class DpBean implements java.io.Serializable {
        private String dpCode;
        private String dpName;
        /**
         * A primitive int, so a missing id reads as 0 rather than null, unlike the Integer dpId
         * fields of the other beans in this package.
         */
        private int dpId;

        public String getDpCode() {
            return dpCode;
        }

        public void setDpCode(String dpCode) {
            this.dpCode = dpCode;
        }

        public String getDpName() {
            return dpName;
        }

        public void setDpName(String dpName) {
            this.dpName = dpName;
        }

        public int getDpId() {
            return dpId;
        }

        public void setDpId(int dpId) {
            this.dpId = dpId;
        }
    }
}
