package com.calverex.smart.dp.extended.bean;

import com.calverex.smart.dp.extended.ext.DpHelperKt;
import com.calverex.smart.dp.parser.api.INumDp;

import java.util.ArrayList;

/**
 * How the values of one data point of a device or group are shown: its key points, between which
 * the shown value is interpolated. Stored under "<originId>_<capability>".
 */
public class DpTranslateRule {
    private String id;
    private String originId;
    private String capability;
    private ArrayList<DpKeyPoint> keyPoints = new ArrayList<>();

    /**
     * The shown text of a raw value: the interpolated value with the key points' unit; a "%" rule
     * (Matter colour temperature, "mattertemp") gives the place of the value within the shown range.
     */
    public String translate(String bizId, INumDp data, int value) {
        if (keyPoints == null || keyPoints.isEmpty()) {
            return null;
        }
        double shown = DpHelperKt.calculateTemp(value, keyPoints);
        String unit = keyPoints.get(0).getUnit() == null ? "" : keyPoints.get(0).getUnit();
        if ("%".equals(unit)) {
            double low = Math.min(keyPoints.get(0).getDisplayValue(), keyPoints.get(keyPoints.size() - 1).getDisplayValue());
            double high = Math.max(keyPoints.get(0).getDisplayValue(), keyPoints.get(keyPoints.size() - 1).getDisplayValue());
            long percent = high == low ? 100 : Math.round((shown - low) * 100 / (high - low));
            if ("mattertemp1".equals(capability)) {
                percent = Math.max(1, percent);
            }
            return percent + unit;
        }
        return Math.round(shown) + unit;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOriginId() {
        return originId;
    }

    public void setOriginId(String originId) {
        this.originId = originId;
    }

    public String getCapability() {
        return capability;
    }

    public void setCapability(String capability) {
        this.capability = capability;
    }

    public ArrayList<DpKeyPoint> getKeyPoints() {
        return keyPoints;
    }

    public void setKeyPoints(ArrayList<DpKeyPoint> keyPoints) {
        this.keyPoints = keyPoints;
    }
}
