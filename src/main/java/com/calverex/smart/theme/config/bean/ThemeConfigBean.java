/*
 * Top-level theme configuration. It carries the same settings as ThemeBean plus a nested ThemeBean
 * under "black_theme" and custom corner values under "custom_corner_values", mapped by fastjson
 * through the @JSONField names. Colors, font, color alpha, corner and customColors default to
 * fresh empty objects. maskAlpha, blackTheme and customCornerValuesBean default to null, so
 * callers must check them before use. Most value constructors chain into the eight-argument one,
 * passing null for whatever they omit. The five-argument constructor sets only its own five
 * fields. Custom colors are copied in both the constructor and the setter, but the getter exposes
 * the internal map.
 */
package com.calverex.smart.theme.config.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.HashMap;
import java.util.Map;

public class ThemeConfigBean {
    /**
     * Does not chain to the full constructor: maskAlpha and customCornerValuesBean stay null and
     * customColors stays an empty map. Passing null for a nested bean overwrites its default.
     */
    public ThemeConfigBean(ColorBean colors, FontBean font, ColorAlphaBean colorAlpha, CornerBean corner, ThemeBean blackTheme) {
        this.colors = colors;
        this.font = font;
        this.colorAlpha = colorAlpha;
        this.corner = corner;
        this.blackTheme = blackTheme;
    }

    /**
     * Passes null for customColors, which the full constructor skips, so the empty default map
     * remains.
     */
    public ThemeConfigBean(ColorBean colors, FontBean font, ColorAlphaBean colorAlpha, CornerBean corner, Float maskAlpha, ThemeBean blackTheme) {
        this(colors, font, colorAlpha, corner, maskAlpha, blackTheme,null,null);
    }

    /**
     * Passes only customCornerValuesBean as null, so it stays unset.
     */
    public ThemeConfigBean(ColorBean colors, FontBean font, ColorAlphaBean colorAlpha, CornerBean corner, Float maskAlpha, ThemeBean blackTheme, Map<String, String> customColors) {
        this(colors, font, colorAlpha, corner, maskAlpha, blackTheme,customColors,null);
    }

    public ThemeConfigBean() {
    }

    /**
     * Every other value constructor except the five-argument one ends here.
     */
    public ThemeConfigBean(ColorBean colors, FontBean font, ColorAlphaBean colorAlpha, CornerBean corner, Float maskAlpha, ThemeBean blackTheme, Map<String, String> customColors, CustomCornerValuesBean customCornerValuesBean) {
        this.colors = colors;
        this.font = font;
        this.colorAlpha = colorAlpha;
        this.corner = corner;
        this.maskAlpha = maskAlpha;
        this.blackTheme = blackTheme;
        // A null map keeps the empty default. A non-null map is copied, for example so later puts
        // on the caller's map do not show up in this config.
        if (customColors != null) {
            this.customColors = new HashMap<>(customColors);
        }
        this.customCornerValuesBean = customCornerValuesBean;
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

    @JSONField(name = "maskAlpha")
    private Float maskAlpha = null;
    /**
     * Has no initializer, so it is null unless the JSON contains "black_theme" or a constructor or
     * setter supplies it.
     */
    @JSONField(name = "black_theme")
    private ThemeBean blackTheme;

    /**
     * Also null by default, unlike the corner bean above.
     */
    @JSONField(name = "custom_corner_values")
    private CustomCornerValuesBean customCornerValuesBean;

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

    public CustomCornerValuesBean getCustomCornerValuesBean() {
        return customCornerValuesBean;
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
     * Copies the map. A null argument throws NullPointerException from the HashMap copy
     * constructor.
     */
    public void setCustomColors(Map<String, String> customColors) {
        this.customColors = new HashMap<>(customColors);
    }

    public void setCustomCornerValuesBean(CustomCornerValuesBean customCornerValuesBean) {
        this.customCornerValuesBean = customCornerValuesBean;
    }

    public void setFont(FontBean font) {
        this.font = font;
    }

    public void setMaskAlpha(Float maskAlpha) {
        this.maskAlpha = maskAlpha;
    }

    /**
     * May return null. See the field default.
     */
    public ThemeBean getBlackTheme() {
        return blackTheme;
    }

    public void setBlackTheme(ThemeBean blackTheme) {
        this.blackTheme = blackTheme;
    }


}
