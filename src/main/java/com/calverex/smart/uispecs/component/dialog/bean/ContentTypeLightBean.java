package com.calverex.smart.uispecs.component.dialog.bean;

/**
 * A light page: for the colour types hue, saturation and value now with the saturation and
 * brightness ranges; for the white types brightness and/or temperature, each with its range and
 * show type. Texts come from the translate rule when there is one, else from the device's rules
 * (bizId) or the show type.
 */
public class ContentTypeLightBean extends AbsContentTypeViewBean {
    private final ContentTypeEnum type;
    private final float[] colorCurrent;
    private final int[] colorMax;
    private final int[] colorMin;
    private final int[] colorShowType;
    private String bizId;
    private long relationId;
    private boolean asyncUpdateTranslateRule;
    private TypeLightTranslateRule typeLightTranslateRule;

    public ContentTypeLightBean(ContentTypeEnum type, float[] colorCurrent, int[] colorMax, int[] colorMin, int[] colorShowType) {
        this.type = type;
        this.colorCurrent = colorCurrent;
        this.colorMax = colorMax;
        this.colorMin = colorMin;
        this.colorShowType = colorShowType;
    }

    @Override
    public ContentTypeEnum getType() {
        return type;
    }

    public float[] getColorCurrent() {
        return colorCurrent;
    }

    public int[] getColorMax() {
        return colorMax;
    }

    public int[] getColorMin() {
        return colorMin;
    }

    public int[] getColorShowType() {
        return colorShowType;
    }

    public String getBizId() {
        return bizId;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    public long getRelationId() {
        return relationId;
    }

    public void setRelationId(long relationId) {
        this.relationId = relationId;
    }

    public boolean isAsyncUpdateTranslateRule() {
        return asyncUpdateTranslateRule;
    }

    public void setAsyncUpdateTranslateRule(boolean asyncUpdateTranslateRule) {
        this.asyncUpdateTranslateRule = asyncUpdateTranslateRule;
    }

    public TypeLightTranslateRule getTypeLightTranslateRule() {
        return typeLightTranslateRule;
    }

    public void setTypeLightTranslateRule(TypeLightTranslateRule typeLightTranslateRule) {
        this.typeLightTranslateRule = typeLightTranslateRule;
    }

    /** The text of a value: 1 brightness, 2 temperature, 3 saturation, 4 hue; null for the default text. */
    public interface TypeLightTranslateRule {
        String translate(int type, float value);
    }
}
