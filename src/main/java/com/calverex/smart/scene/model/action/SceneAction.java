/*
 * Holds one scene action as a plain serializable bean. It records the action's ids, the entity it
 * targets, and the executor and strategy strings, with open-ended maps for executor, extra and
 * display properties. Each field has a getter and setter that read or write it directly, with no
 * checks and no copies, so callers share the maps and lists the bean holds. The nested
 * RelationGroup holds a list of maps for batch control. Display fields such as the deletion mark
 * and the icon urls sit in the same object as the data fields.
 */
package com.calverex.smart.scene.model.action;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * An action of a scene: an executor ("dpIssue", "deviceGroupDpIssue", "ruleTrigger", "delay", ...)
 * on an entity (device, group, scene) with its properties.
 */
public class SceneAction implements Serializable {
    private String id;
    private String ruleId;
    private String entityId;
    private String entityName;
    private String actionExecutor;
    private String actionStrategy;
    /**
     * Untyped settings whose keys depend on actionExecutor; the bean neither checks nor copies
     * them.
     */
    private Map<String, Object> executorProperty;
    private Map<String, Object> extraProperty;
    /**
     * Boxed Integer, so it stays null until an order is set, unlike the primitive devDelMark,
     * which starts false.
     */
    private Integer orderNum;
    /**
     * Display data kept apart from executorProperty; nothing in this class keeps the two in step.
     */
    private Map<String, Object> actionDisplayNew;
    /** The device of the action was removed. */
    private boolean devDelMark = false;
    /**
     * This field and the two icon fields below are plain strings, null until set.
     */
    private String productPic;
    private String deleteDevIcon;
    private String defaultIconUrl;
    /** The devices that a batch-control action stretches over. */
    private RelationGroup relationGroup;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getRuleId() { return ruleId; }
    public void setRuleId(String ruleId) { this.ruleId = ruleId; }
    public String getEntityId() { return entityId; }
    public void setEntityId(String entityId) { this.entityId = entityId; }
    public String getEntityName() { return entityName; }
    public void setEntityName(String entityName) { this.entityName = entityName; }
    public String getActionExecutor() { return actionExecutor; }
    public void setActionExecutor(String actionExecutor) { this.actionExecutor = actionExecutor; }
    public String getActionStrategy() { return actionStrategy; }
    public void setActionStrategy(String actionStrategy) { this.actionStrategy = actionStrategy; }
    /**
     * Returns the held map itself, so edits made by the caller change this action too.
     */
    public Map<String, Object> getExecutorProperty() { return executorProperty; }
    public void setExecutorProperty(Map<String, Object> executorProperty) { this.executorProperty = executorProperty; }
    public Map<String, Object> getExtraProperty() { return extraProperty; }
    public void setExtraProperty(Map<String, Object> extraProperty) { this.extraProperty = extraProperty; }
    public Integer getOrderNum() { return orderNum; }
    public void setOrderNum(Integer orderNum) { this.orderNum = orderNum; }
    public Map<String, Object> getActionDisplayNew() { return actionDisplayNew; }
    public void setActionDisplayNew(Map<String, Object> actionDisplayNew) { this.actionDisplayNew = actionDisplayNew; }
    public boolean isDevDelMark() { return devDelMark; }
    public void setDevDelMark(boolean devDelMark) { this.devDelMark = devDelMark; }
    public String getProductPic() { return productPic; }
    public void setProductPic(String productPic) { this.productPic = productPic; }
    public String getDeleteDevIcon() { return deleteDevIcon; }
    public void setDeleteDevIcon(String deleteDevIcon) { this.deleteDevIcon = deleteDevIcon; }
    public String getDefaultIconUrl() { return defaultIconUrl; }
    public void setDefaultIconUrl(String defaultIconUrl) { this.defaultIconUrl = defaultIconUrl; }
    public RelationGroup getRelationGroup() { return relationGroup; }
    public void setRelationGroup(RelationGroup relationGroup) { this.relationGroup = relationGroup; }

    /** The devices of a batch-control action, one map an entity. */
    public static class RelationGroup implements Serializable {
        /**
         * Null until setGroups is called; each map's keys and values are untyped.
         */
        private List<Map<String, Object>> groups;

        public List<Map<String, Object>> getGroups() { return groups; }
        public void setGroups(List<Map<String, Object>> groups) { this.groups = groups; }
    }

}
