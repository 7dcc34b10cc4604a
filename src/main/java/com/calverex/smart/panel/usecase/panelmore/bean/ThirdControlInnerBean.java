package com.calverex.smart.panel.usecase.panelmore.bean;

import com.calverex.smart.panel.base.bean.ThirdControlBean;

/**
 * A third-party control platform as the cloud lists it: the panel's entry, with the cloud's own
 * icon (iconV2) and whether its URL takes the app's and home's parameters (isNeedDeal).
 */
public class ThirdControlInnerBean extends ThirdControlBean {
    private String iconV2;
    private boolean isNeedDeal;

    public String getIconV2() { return iconV2; }
    public void setIconV2(String iconV2) { this.iconV2 = iconV2; }
    public boolean isIsNeedDeal() { return isNeedDeal; }
    public void setIsNeedDeal(boolean isNeedDeal) { this.isNeedDeal = isNeedDeal; }
}
