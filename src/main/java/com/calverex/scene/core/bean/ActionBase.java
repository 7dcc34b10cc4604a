/*
 * A serializable bean holding one action. Each field has a getter and a setter, and each IAction
 * accessor of the same name returns the same field, so values set through the setters are read
 * back through the interface. Every field starts null, orderNum included, because it is a boxed
 * Integer.
 */
package com.calverex.scene.core.bean;

import com.calverex.scene.core.model.IAction;

import java.io.Serializable;
import java.util.Map;

/** The plain action that the action builders fill. */
public class ActionBase implements IAction, Serializable {
    private String id;
    private String ruleId;
    private String entityId;
    private String actionExecutor;
    private String actionStrategy;
    /**
     * The maps are stored as passed, not copied, so later changes to them by the caller show
     * through both the getter and the interface accessor. Serializing the bean succeeds only when
     * these maps and their values are serializable themselves.
     */
    private Map<String, Object> executorProperty;
    private Map<String, Object> extraProperty;
    /**
     * Boxed, so an action whose order was never set reads null, not 0.
     */
    private Integer orderNum;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getRuleId() { return ruleId; }
    public void setRuleId(String ruleId) { this.ruleId = ruleId; }
    public String getEntityId() { return entityId; }
    public void setEntityId(String entityId) { this.entityId = entityId; }
    public String getActionExecutor() { return actionExecutor; }
    public void setActionExecutor(String actionExecutor) { this.actionExecutor = actionExecutor; }
    public String getActionStrategy() { return actionStrategy; }
    public void setActionStrategy(String actionStrategy) { this.actionStrategy = actionStrategy; }
    public Map<String, Object> getExecutorProperty() { return executorProperty; }
    public void setExecutorProperty(Map<String, Object> executorProperty) { this.executorProperty = executorProperty; }
    public Map<String, Object> getExtraProperty() { return extraProperty; }
    public void setExtraProperty(Map<String, Object> extraProperty) { this.extraProperty = extraProperty; }
    public Integer getOrderNum() { return orderNum; }
    public void setOrderNum(Integer orderNum) { this.orderNum = orderNum; }

    /**
     * These accessors read the same fields as the getters above, so the two views never disagree.
     */
    @Override public String actionExecutor() { return actionExecutor; }
    @Override public String actionStrategy() { return actionStrategy; }
    @Override public String entityId() { return entityId; }
    @Override public Map<String, Object> executorProperty() { return executorProperty; }
    @Override public Map<String, Object> extraProperty() { return extraProperty; }
    @Override public String id() { return id; }
    @Override public Integer orderNum() { return orderNum; }
    @Override public String ruleId() { return ruleId; }
}
