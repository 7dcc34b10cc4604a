/*
 * Holds one scene recommendation for a device: the device and scene ids, a name, a template id, a
 * source, a background, a jump type and URL, and an icon URL and title. Three constructors build
 * on each other, and each one adds a group of fields. Every field can also be replaced later
 * through its setter, and the bean does no validation of its own.
 */
package com.calverex.smart.device.list.api.bean;

import androidx.annotation.NonNull;

/**
 * 设备场景推荐实体bean
 */
public class DeviceSceneRecommendBean {

    /**
     * devId 场景推荐设备实体
     */
    private String devId;
    /**
     * sceneId 场景ID
     */
    private String sceneId;
    /**
     * name
     */
    private String name;
    /**
     * libraryId 场景模板ID
     */
    private String libraryId;
    /**
     * recommendSource 场景推荐来源
     */
    private String recommendSource;
    /**
     * background 场景推荐背景UI
     */
    private String background;

    /**
     * The jump type and URL are only stored and returned; nothing here ties one to the other.
     */
    private String jumpType;
    private String jumpUrl;

    /**
     * The smallest constructor; the other seven fields stay null until a setter or a longer
     * constructor fills them.
     */
    public DeviceSceneRecommendBean(String devId, String sceneId, String name) {
        this.devId = devId;
        this.sceneId = sceneId;
        this.name = name;
    }

    public DeviceSceneRecommendBean(
            String devId, String sceneId, String name,
            String libraryId, String recommendSource, String background,
            String jumpType, String jumpUrl
    ) {
        // Delegates the three core fields to the short constructor, then assigns the template,
        // source, background and jump fields.
        this(devId, sceneId, name);
        this.libraryId = libraryId;
        this.recommendSource = recommendSource;
        this.background = background;
        this.jumpType = jumpType;
        this.jumpUrl = jumpUrl;
    }

    /**
     * The icon fields are filled only by the ten-argument constructor or by their setters.
     */
    private String iconUrl;
    private String iconTitle;

    public DeviceSceneRecommendBean(
            String devId, String sceneId, String name,
            String libraryId, String recommendSource, String background,
            String jumpType, String jumpUrl,
            String iconUrl, String iconTitle
    ) {
        // Reuses the eight-argument constructor, so all ten fields end up set from the arguments
        // in parameter order.
        this(devId, sceneId, name, libraryId, recommendSource, background, jumpType, jumpUrl);
        this.iconUrl = iconUrl;
        this.iconTitle = iconTitle;
    }

    public String getBackground() {
        return background;
    }

    public String getDevId() {
        return devId;
    }

    public String getIconTitle() {
        return iconTitle;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getJumpType() {
        return jumpType;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public String getLibraryId() {
        return libraryId;
    }

    public String getName() {
        return name;
    }

    public String getRecommendSource() {
        return recommendSource;
    }

    public String getSceneId() {
        return sceneId;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public void setIconTitle(String iconTitle) {
        this.iconTitle = iconTitle;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setJumpType(String jumpType) {
        this.jumpType = jumpType;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public void setLibraryId(String libraryId) {
        this.libraryId = libraryId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRecommendSource(String recommendSource) {
        this.recommendSource = recommendSource;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    @NonNull
    @Override
    public String toString() {
        // Lists all ten fields, and a null field appears as the text null inside its quotes.
        return "DeviceSceneRecommendBean{" +
                "devId='" + devId + '\'' +
                ", sceneId='" + sceneId + '\'' +
                ", name='" + name + '\'' +
                ", libraryId='" + libraryId + '\'' +
                ", recommendSource='" + recommendSource + '\'' +
                ", background='" + background + '\'' +
                ", jumpType='" + jumpType + '\'' +
                ", jumpUrl='" + jumpUrl + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                ", iconTitle='" + iconTitle + '\'' +
                '}';
    }
}
