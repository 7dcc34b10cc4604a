/*
 * Holds two configs and returns one by type name: "oper" and "maint" give their fields, while
 * "diffprivacy" and "preins" give null without logging.
 */
package com.huawei.hms.hatool;

public class InstDataConfig {
    public DataConfig maintConfig;
    public DataConfig operConfig;

    /**
     * The type must be non-null, because equals is called on it.
     */
    public final DataConfig getConfig(String str) {
        if (str.equals("oper")) {
            return this.operConfig;
        }
        if (str.equals("maint")) {
            return this.maintConfig;
        }
        if (str.equals("diffprivacy")) {
            return null;
        }
        if (str.equals("preins")) {
            return null;
        }
        // Other types, including case variants like "Oper", are logged and return null.
        LogUtil.d("hmsSdk", "HiAnalyticsInstData.getConfig(type): wrong type: " + str);
        return null;
    }
}
