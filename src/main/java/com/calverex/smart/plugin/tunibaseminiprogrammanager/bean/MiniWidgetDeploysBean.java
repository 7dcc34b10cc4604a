package com.calverex.smart.plugin.tunibaseminiprogrammanager.bean;

/**
 * openMiniWidget: the widget's mini app and page, its device or group, style, version and how it shows.
 */
public class MiniWidgetDeploysBean extends MiniWidgetDialogBean {
    public String appId;
    public String pagePath;
    public String deviceId;
    public String groupId;
    public String style;
    public String version;
    public Integer versionType;
    public Boolean autoCache;
    public String position;
    public Boolean autoDismiss;
}
