package com.calverex.smart.jsbridge.utils;

import com.calverex.smart.jsbridge.data.WhiteListData;

/** The white list in force (the last one the cloud gave). */
public class WhiteListDataManageUtils {
    private static WhiteListData current;

    public static WhiteListData getCurrentWhiteListData() {
        return current;
    }

    public static void setCurrentWhiteListData(WhiteListData data) {
        current = data;
    }
}
