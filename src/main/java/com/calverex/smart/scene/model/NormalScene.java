/*
 * Holds a home's scene or automation as a serializable bean, with a getter and setter for each
 * field. No setter checks or copies its value, so ruleGenre, matchType and outOfWork keep any int
 * they are given, and the lists are the caller's own objects. The lists start null rather than
 * empty, so readers must test them. sceneType is the only value derived from the fields.
 */
package com.calverex.smart.scene.model;

import com.calverex.smart.scene.model.action.SceneAction;
import com.calverex.smart.scene.model.condition.SceneCondition;
import com.calverex.smart.scene.model.constant.SceneType;
import com.calverex.smart.scene.model.edit.PreCondition;
import java.io.Serializable;
import java.util.List;

/**
 * A scene or automation of a home, as the cloud keeps it (the "ruleExpr" of the scene APIs):
 * its conditions, status conditions, effective period (preConditions), actions, name and style.
 */
public class NormalScene implements Serializable {
    private String id;
    private String name;
    /** 1 a manual scene, 2 an automation (SceneType). */
    private int ruleGenre = 1;
    /**
     * A newly built scene is enabled unless this is set to false.
     */
    private boolean enabled = true;
    /** 1: all conditions must hold, 2: any one. */
    private int matchType = 1;
    /**
     * Null until set, as are the status conditions, effective period and actions below.
     */
    private List<SceneCondition> conditions;
    private List<SceneCondition> statusConditions;
    /** The effective period. */
    private List<PreCondition> preConditions;
    private List<SceneAction> actions;
    /** The scene state (SceneStatusType): normal, some device offline, invalid. */
    private int outOfWork = 0;
    /**
     * The icon, colour and icon URL are stored as given; nothing here parses them.
     */
    private String coverIcon;
    private String displayColor;
    private String arrowIconUrl;
    private String ownerId;
    private String uid;
    /** The gateway of a local scene (run by the gateway itself). */
    private String gwId;
    /**
     * Nothing here derives this from gwId; it changes only through its setter.
     */
    private boolean newLocalScene = false;
    /** Set on a modification: the gateway's local scene ids are cleared with it. */
    private boolean needCleanGidSid = false;
    /**
     * Boxed, so null means no weight was given, while the int fields always hold a number.
     */
    private Integer orderWeight;
    private List<Long> roomIds;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getRuleGenre() { return ruleGenre; }
    public void setRuleGenre(int ruleGenre) { this.ruleGenre = ruleGenre; }
    public boolean isEnabled() { return enabled; }
    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    public int getMatchType() { return matchType; }
    public void setMatchType(int matchType) { this.matchType = matchType; }
    /**
     * The getters hand back the stored lists themselves, so a caller's changes to them show in
     * this scene.
     */
    public List<SceneCondition> getConditions() { return conditions; }
    public void setConditions(List<SceneCondition> conditions) { this.conditions = conditions; }
    public List<SceneCondition> getStatusConditions() { return statusConditions; }
    public void setStatusConditions(List<SceneCondition> statusConditions) { this.statusConditions = statusConditions; }
    public List<PreCondition> getPreConditions() { return preConditions; }
    public void setPreConditions(List<PreCondition> preConditions) { this.preConditions = preConditions; }
    public List<SceneAction> getActions() { return actions; }
    public void setActions(List<SceneAction> actions) { this.actions = actions; }
    public int getOutOfWork() { return outOfWork; }
    public void setOutOfWork(int outOfWork) { this.outOfWork = outOfWork; }
    public String getCoverIcon() { return coverIcon; }
    public void setCoverIcon(String coverIcon) { this.coverIcon = coverIcon; }
    public String getDisplayColor() { return displayColor; }
    public void setDisplayColor(String displayColor) { this.displayColor = displayColor; }
    public String getArrowIconUrl() { return arrowIconUrl; }
    public void setArrowIconUrl(String arrowIconUrl) { this.arrowIconUrl = arrowIconUrl; }
    public String getOwnerId() { return ownerId; }
    public void setOwnerId(String ownerId) { this.ownerId = ownerId; }
    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public String getGwId() { return gwId; }
    public void setGwId(String gwId) { this.gwId = gwId; }
    public boolean isNewLocalScene() { return newLocalScene; }
    public void setNewLocalScene(boolean newLocalScene) { this.newLocalScene = newLocalScene; }
    public boolean getNeedCleanGidSid() { return needCleanGidSid; }
    public void setNeedCleanGidSid(boolean needCleanGidSid) { this.needCleanGidSid = needCleanGidSid; }
    public Integer getOrderWeight() { return orderWeight; }
    public void setOrderWeight(Integer orderWeight) { this.orderWeight = orderWeight; }
    public List<Long> getRoomIds() { return roomIds; }
    public void setRoomIds(List<Long> roomIds) { this.roomIds = roomIds; }

    /**
     * Only a ruleGenre equal to the automation type's number yields SCENE_TYPE_AUTOMATION; every
     * other value falls back to manual. For example, ruleGenre 2 (automation, per the field's
     * comment) gives automation, while 1, 0 or an unknown 3 all give SCENE_TYPE_MANUAL, so an
     * unexpected genre reads as a manual scene.
     */
    public SceneType sceneType() {
        return ruleGenre == SceneType.SCENE_TYPE_AUTOMATION.getType() ? SceneType.SCENE_TYPE_AUTOMATION : SceneType.SCENE_TYPE_MANUAL;
    }

}
