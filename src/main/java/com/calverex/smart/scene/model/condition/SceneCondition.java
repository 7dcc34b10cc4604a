/*
 * Holds one scene condition as a plain serializable bean. It records the watched entity, its
 * sub-ids as one string, the raw expression list and extra settings as an untyped map. The
 * primitive fields entityType and condType start at 0 and 1 rather than null, so a condition built
 * without them still reports numbers. Display fields, including the deletion mark and several icon
 * urls, live in the same object. Every accessor reads or writes its field directly, with no checks
 * and no copies of the list or map.
 */
package com.calverex.smart.scene.model.condition;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * A condition of a scene: an entity (device 1, weather 3, timer 6, geofence 10, ...) and the
 * expression it must match.
 */
public class SceneCondition implements Serializable {
    private String id;
    private String entityId;
    private String entityName;
    private int entityType = 0;
    /**
     * One string despite the plural name; for a weather condition it holds one WeatherType string,
     * such as humidity.
     */
    private String entitySubIds;
    /**
     * Elements are untyped Objects; the bean checks neither their order nor their kinds.
     */
    private List<Object> expr;
    /**
     * Starts at 1, the same value as CONDITION_STYLE_TRIGGER in SceneConstants.
     */
    private int condType = 1;
    private Map<String, Object> extraInfo;
    /**
     * Kept as a string rather than a number; nothing here parses it.
     */
    private String duration;
    private String exprDisplay;
    /** The device of the condition was removed. */
    private boolean devDelMark = false;
    private String productPic;
    private String deleteDevIcon;
    private String defaultIconUrl;
    private String iconUrl;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getEntityId() { return entityId; }
    public void setEntityId(String entityId) { this.entityId = entityId; }
    public String getEntityName() { return entityName; }
    public void setEntityName(String entityName) { this.entityName = entityName; }
    public int getEntityType() { return entityType; }
    public void setEntityType(int entityType) { this.entityType = entityType; }
    public String getEntitySubIds() { return entitySubIds; }
    public void setEntitySubIds(String entitySubIds) { this.entitySubIds = entitySubIds; }
    public List<Object> getExpr() { return expr; }
    public void setExpr(List<Object> expr) { this.expr = expr; }
    public int getCondType() { return condType; }
    public void setCondType(int condType) { this.condType = condType; }
    public Map<String, Object> getExtraInfo() { return extraInfo; }
    public void setExtraInfo(Map<String, Object> extraInfo) { this.extraInfo = extraInfo; }
    public String getDuration() { return duration; }
    public void setDuration(String duration) { this.duration = duration; }
    public String getExprDisplay() { return exprDisplay; }
    public void setExprDisplay(String exprDisplay) { this.exprDisplay = exprDisplay; }
    public boolean isDevDelMark() { return devDelMark; }
    public void setDevDelMark(boolean devDelMark) { this.devDelMark = devDelMark; }
    public String getProductPic() { return productPic; }
    public void setProductPic(String productPic) { this.productPic = productPic; }
    public String getDeleteDevIcon() { return deleteDevIcon; }
    public void setDeleteDevIcon(String deleteDevIcon) { this.deleteDevIcon = deleteDevIcon; }
    public String getDefaultIconUrl() { return defaultIconUrl; }
    public void setDefaultIconUrl(String defaultIconUrl) { this.defaultIconUrl = defaultIconUrl; }
    public String getIconUrl() { return iconUrl; }
    public void setIconUrl(String iconUrl) { this.iconUrl = iconUrl; }
}
