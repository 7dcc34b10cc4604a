package com.calverex.smart.panel.usecase.panelmore.bean;

/** A third-party control platform as the cloud lists it. */
public class ThirdControlInnerBean implements java.io.Serializable {
    private int id;
    private String attributeKey;
    private int attributeSign;
    private String iconV2;
    private String remark;
    private String url;
    private String group;
    private boolean isNeedDeal;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getAttributeKey() { return attributeKey; }
    public void setAttributeKey(String attributeKey) { this.attributeKey = attributeKey; }
    public int getAttributeSign() { return attributeSign; }
    public void setAttributeSign(int attributeSign) { this.attributeSign = attributeSign; }
    public String getIconV2() { return iconV2; }
    public void setIconV2(String iconV2) { this.iconV2 = iconV2; }
    public String getRemark() { return remark; }
    public void setRemark(String remark) { this.remark = remark; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getGroup() { return group; }
    public void setGroup(String group) { this.group = group; }
    public boolean isIsNeedDeal() { return isNeedDeal; }
    public void setIsNeedDeal(boolean isNeedDeal) { this.isNeedDeal = isNeedDeal; }
}
