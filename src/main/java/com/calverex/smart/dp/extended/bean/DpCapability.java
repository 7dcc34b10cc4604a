package com.calverex.smart.dp.extended.bean;

import com.calverex.smart.dp.extended.ext.DpHelperKt;

import java.util.ArrayList;

/**
 * One value-added capability of a device or group as the cloud answers it
 * (m.life.device.vas.keypoints.get): which capability, whether it is on, and its key points.
 */
public class DpCapability {
    public static final String TEMP = "temp";
    public static final String THOUSAND = "thousand";
    public static final String MATTER_TEMP = "mattertemp";

    private String capability;
    private boolean abilityEnabled;
    private ArrayList<DpKeyPoint> keyPoints;

    public DpCapability() {
    }

    DpCapability(String capability) {
        this.capability = capability;
    }

    /** The capability that a data point's code has, or null. */
    public static String getCapability(String dpCode) {
        if (DpHelperKt.isColorTempDp(dpCode)) {
            return TEMP;
        }
        if (DpHelperKt.isBrightDp(dpCode)) {
            return THOUSAND;
        }
        if (DpHelperKt.isMatterColorTempDp(dpCode)) {
            return MATTER_TEMP;
        }
        return null;
    }

    /** The rule's key for this business id: "<bizId>_<capability>". */
    public String getId(String bizId) {
        return bizId + "_" + capability;
    }

    public DpTranslateRule getRule(String bizId, String id) {
        DpTranslateRule rule = new DpTranslateRule();
        rule.setId(id);
        rule.setOriginId(bizId);
        rule.setCapability(capability);
        rule.setKeyPoints(keyPoints == null ? new ArrayList<>() : keyPoints);
        return rule;
    }

    public String getCapability() {
        return capability;
    }

    public void setCapability(String capability) {
        this.capability = capability;
    }

    public boolean isAbilityEnabled() {
        return abilityEnabled;
    }

    public void setAbilityEnabled(boolean abilityEnabled) {
        this.abilityEnabled = abilityEnabled;
    }

    public ArrayList<DpKeyPoint> getKeyPoints() {
        return keyPoints;
    }

    public void setKeyPoints(ArrayList<DpKeyPoint> keyPoints) {
        this.keyPoints = keyPoints;
    }
}
