/*
 * A serializable bean holding one condition. Each field has a getter and a setter, and each
 * ICondition accessor of the same name returns the same field, so values set through the setters
 * are read back through the interface. Every field but entityType starts null.
 */
package com.calverex.scene.core.bean;

import com.calverex.scene.core.model.ICondition;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/** The plain condition that the condition builders fill. */
public class ConditionBase implements ICondition, Serializable {
    private String id;
    private String entityId;
    /**
     * A primitive int, so an unset entity type reads 0, while condType is boxed and stays null
     * until set.
     */
    private int entityType;
    private String entitySubIds;
    private List<Object> expr;
    private Integer condType;
    private Map<String, Object> extraInfo;
    private String duration;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getEntityId() { return entityId; }
    public void setEntityId(String entityId) { this.entityId = entityId; }
    public int getEntityType() { return entityType; }
    public void setEntityType(int entityType) { this.entityType = entityType; }
    public String getEntitySubIds() { return entitySubIds; }
    public void setEntitySubIds(String entitySubIds) { this.entitySubIds = entitySubIds; }
    public List<?> getExpr() { return expr; }
    /**
     * Generics are erased, so this cast never fails at runtime; the caller's list itself is
     * stored, getExpr hands it back as List<?> and expr() as List<Object>.
     */
    @SuppressWarnings("unchecked")
    public void setExpr(List<?> expr) { this.expr = (List<Object>) expr; }
    public Integer getCondType() { return condType; }
    public void setCondType(Integer condType) { this.condType = condType; }
    public Map<String, Object> getExtraInfo() { return extraInfo; }
    public void setExtraInfo(Map<String, Object> extraInfo) { this.extraInfo = extraInfo; }
    public String getDuration() { return duration; }
    public void setDuration(String duration) { this.duration = duration; }

    /**
     * These accessors read the same fields as the getters above, so the two views never disagree.
     */
    @Override public Integer condType() { return condType; }
    @Override public String duration() { return duration; }
    @Override public String entityId() { return entityId; }
    @Override public String entitySubIds() { return entitySubIds; }
    @Override public int entityType() { return entityType; }
    @Override public List<Object> expr() { return expr; }
    @Override public Map<String, Object> extraInfo() { return extraInfo; }
    @Override public String id() { return id; }
}
