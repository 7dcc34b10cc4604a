/*
 * Holds one theme's visual settings: colors, a map of custom colors, font, color alpha, corner
 * settings and a mask alpha. fastjson maps each field to the JSON key in its @JSONField name, for
 * example customColors to "custom_colors". Field initializers give each nested bean and the map a
 * non-null empty default, while maskAlpha starts as null. Custom colors are copied into a new
 * HashMap on the way in, so later edits to the caller's map do not change this bean. The getter,
 * however, returns the internal map itself.
 */
package com.calverex.smart.theme.config.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.HashMap;
import java.util.Map;

public class ThemeBean {

    /**
     * Field initializers run before this body, so passing null for any argument replaces its
     * non-null default with null. maskAlpha stays null and customColors stays an empty map.
     */
    public ThemeBean(ColorBean colors, FontBean font, ColorAlphaBean colorAlpha, CornerBean corner) {
        this.colors = colors;
        this.font = font;
        this.colorAlpha = colorAlpha;
        this.corner = corner;
    }

    public ThemeBean() {
    }

    public ThemeBean(ColorBean colors, FontBean font, ColorAlphaBean colorAlpha, CornerBean corner, Float maskAlpha) {
        this(colors, font, colorAlpha, corner, maskAlpha, null);
    }

    public ThemeBean(ColorBean colors, FontBean font, ColorAlphaBean colorAlpha, CornerBean corner, Float maskAlpha, Map<String, String> customColors) {
        this.colors = colors;
        this.font = font;
        this.colorAlpha = colorAlpha;
        this.corner = corner;
        this.maskAlpha = maskAlpha;
        // A null map keeps the empty default instead of failing in the HashMap copy constructor.
        if (customColors != null) {
            this.customColors = new HashMap<>(customColors);
        }
    }

    @JSONField(name = "colors")
    private ColorBean colors = new ColorBean();

    @JSONField(name = "custom_colors")
    private Map<String, String> customColors = new HashMap<>();

    @JSONField(name = "font")
    private FontBean font = new FontBean();

    @JSONField(name = "color_alpha")
    private ColorAlphaBean colorAlpha = new ColorAlphaBean();

    @JSONField(name = "corner")
    private CornerBean corner = new CornerBean();

    /**
     * Boxed Float so the value can be left unset as null.
     */
    @JSONField(name = "maskAlpha")
    private Float maskAlpha = null;

    public ColorAlphaBean getColorAlpha() {
        return colorAlpha;
    }

    public ColorBean getColors() {
        return colors;
    }

    public CornerBean getCorner() {
        return corner;
    }

    public Map<String, String> getCustomColors() {
        return customColors;
    }

    public FontBean getFont() {
        return font;
    }

    public Float getMaskAlpha() {
        return maskAlpha;
    }

    public void setColorAlpha(ColorAlphaBean colorAlpha) {
        this.colorAlpha = colorAlpha;
    }

    public void setColors(ColorBean colors) {
        this.colors = colors;
    }

    public void setCorner(CornerBean corner) {
        this.corner = corner;
    }

    /**
     * Unlike the constructor, a null argument reaches new HashMap(null) and throws
     * NullPointerException.
     */
    public void setCustomColors(Map<String, String> customColors) {
        this.customColors = new HashMap<>(customColors);
    }

    public void setFont(FontBean font) {
        this.font = font;
    }

    public void setMaskAlpha(Float maskAlpha) {
        this.maskAlpha = maskAlpha;
    }
}
