package com.calverex.smart.home.theme.api;

import androidx.media3.exoplayer.audio.ListTextHelper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.calverex.smart.theme.config.bean.ColorAlphaBean;
import com.calverex.smart.theme.config.bean.ColorBean;
import com.calverex.smart.theme.config.bean.CornerBean;
import com.calverex.smart.theme.config.bean.CustomCornerValuesBean;
import com.calverex.smart.theme.config.bean.ThemeBean;
import com.calverex.smart.theme.config.bean.ThemeConfigBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class HomeTheme {
    @JSONField(
            name = "corner"
    )
    private CornerBean corner;
    @JSONField(
            name = "colors"
    )
    private ColorBean colors;
    @JSONField(
            name = "color_alpha"
    )
    private ColorAlphaBean colorAlpha;
    @JSONField(
            name = "custom_corner_values"
    )
    private CustomCornerValuesBean customCornerValuesBean;
    @JSONField(
            name = "black_theme"
    )
    private ThemeBean blackTheme;
    @JSONField(
            name = "custom_colors"
    )
    private Map<String, String> customColors;
    @JSONField(
            name = "start_time"
    )
    private String startTime;
    @JSONField(
            name = "end_time"
    )
    private String endTime;
    @JSONField(
            name = "background_images"
    )
    private List<String> backgroundImages;
    /**
     * Carries no JSONField name, unlike its neighbours, so fastjson maps it under its own property
     * name darkBackgroundImages; alpha and style below work the same way.
     */
    private List<String> darkBackgroundImages;
    @JSONField(
            name = "background_image_mask_color"
    )
    private String backgroundImageMaskColor;
    @JSONField(
            name = "dark_background_image_mask_color"
    )
    private String darkBackgroundImageMaskColor;
    @JSONField(
            name = "tab_alpha"
    )
    private float tabAlpha;
    private float alpha;
    private int style;
    @JSONField(
            name = "tab_background_image"
    )
    private String tabBackgroundImage;
    @JSONField(
            name = "tab_images"
    )
    private List<TabIcon> tabImages;
    @JSONField(
            name = "home_add_image"
    )
    private String homeAddImage;
    public static final String INFINITE = "INFINITE";

    /**
     * Fields missing from the JSON keep these starting values, because fastjson builds the object
     * with this constructor before setting the keys it finds. customColors therefore starts as an
     * empty map rather than null, and both alphas start at 1.0.
     */
    public HomeTheme() {
        this.customColors = new HashMap();
        this.tabAlpha = 1.0F;
        this.alpha = 1.0F;
    }

    /**
     * Creates the list on first use. Repeated or null URIs are appended as given, with no check.
     */
    public void addBackgroundImage(String uri) {
        if (this.backgroundImages == null) {
            this.backgroundImages = new ArrayList();
        }

        this.backgroundImages.add(uri);
    }

    /**
     * Fills the tab icons in normal/selected pairs. On a null or empty list, one empty TabIcon is
     * added first, so the first URI always becomes that icon's normalImage. After that, the icon
     * fetched by ListTextHelper.fromEnd gets the URI in its first empty slot, normal before
     * selected. When both slots of that icon are filled, a new icon is appended that holds only
     * the URI as its normal image.
     */
    public void addTabImage(String uri) {
        if (this.tabImages == null) {
            this.tabImages = new ArrayList();
        }

        if (this.tabImages.size() == 0) {
            this.tabImages.add(new HomeTheme.TabIcon());
        }

        HomeTheme.TabIcon last = (HomeTheme.TabIcon) ListTextHelper.fromEnd(1, this.tabImages);
        if (last.normalImage == null) {
            last.normalImage = uri;
        } else if (last.selectedImage == null) {
            last.selectedImage = uri;
        } else {
            HomeTheme.TabIcon tabIcon = new HomeTheme.TabIcon();
            tabIcon.normalImage = uri;
            this.tabImages.add(tabIcon);
        }

    }

    /**
     * A new ThemeConfigBean is built on every call and nothing is cached. JSON.toJSONString leaves
     * out null fields by default, so an unset corner or colors simply has no key in the output.
     */
    public String convert() {
        ThemeConfigBean themeConfig = new ThemeConfigBean();
        themeConfig.setCorner(this.corner);
        themeConfig.setColors(this.colors);
        themeConfig.setColorAlpha(this.colorAlpha);
        themeConfig.setBlackTheme(this.blackTheme);
        themeConfig.setCustomColors(this.customColors);
        themeConfig.setCustomCornerValuesBean(this.customCornerValuesBean);
        return JSON.toJSONString(themeConfig);
    }

    public float getAlpha() {
        return this.alpha;
    }

    public String getBackgroundImageMaskColor() {
        return this.backgroundImageMaskColor;
    }

    public List<String> getBackgroundImages() {
        return this.backgroundImages;
    }

    public ThemeBean getBlackTheme() {
        return this.blackTheme;
    }

    public ColorAlphaBean getColorAlpha() {
        return this.colorAlpha;
    }

    public ColorBean getColors() {
        return this.colors;
    }

    public CornerBean getCorner() {
        return this.corner;
    }

    public Map<String, String> getCustomColors() {
        return this.customColors;
    }

    public CustomCornerValuesBean getCustomCornerValuesBean() {
        return this.customCornerValuesBean;
    }

    public String getDarkBackgroundImageMaskColor() {
        return this.darkBackgroundImageMaskColor;
    }

    public List<String> getDarkBackgroundImages() {
        return this.darkBackgroundImages;
    }

    public String getEndTime() {
        return this.endTime;
    }

    public String getHomeAddImage() {
        return this.homeAddImage;
    }

    public String getStartTime() {
        return this.startTime;
    }

    public int getStyle() {
        return this.style;
    }

    public float getTabAlpha() {
        return this.tabAlpha;
    }

    public String getTabBackgroundImage() {
        return this.tabBackgroundImage;
    }

    public List<HomeTheme.TabIcon> getTabImages() {
        return this.tabImages;
    }

    /**
     * The result is whatever ExtKt.isHomeThemeEnabled decides for the startTime and endTime
     * strings. Either string can be null if the JSON lacked the key.
     */
    public boolean isEnable() {
        return ExtKt.isHomeThemeEnabled(this.startTime, this.endTime);
    }

    public Boolean isTabImagesAllBuiltIn() {
        boolean flag = false;
        if (this.tabImages != null) {
            Iterator iterator = this.tabImages.iterator();

            while (true) {
                HomeTheme.TabIcon tabIcon;
                do {
                    if (!iterator.hasNext()) {
                        return !flag;
                    }

                    tabIcon = (HomeTheme.TabIcon) iterator.next();
                } while (tabIcon == null);

                boolean normalFlag;
                boolean selectedFlag;
                if (tabIcon.normalImage != null && !tabIcon.normalImage.startsWith("res://")) {
                    normalFlag = true;
                } else {
                    normalFlag = false;
                }

                if (tabIcon.selectedImage != null && !tabIcon.selectedImage.startsWith("res://")) {
                    selectedFlag = true;
                } else {
                    selectedFlag = false;
                }

                if (normalFlag || selectedFlag) {
                    flag = true;
                }

                if (flag) {
                    break;
                }
            }
        }

        return !flag;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public void setBackgroundImageMaskColor(String backgroundImageMaskColor) {
        this.backgroundImageMaskColor = backgroundImageMaskColor;
    }

    public void setBackgroundImages(List<String> backgroundImages) {
        this.backgroundImages = backgroundImages;
    }

    public void setBlackTheme(ThemeBean blackTheme) {
        this.blackTheme = blackTheme;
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

    public void setCustomColors(Map<String, String> customColors) {
        this.customColors = customColors;
    }

    public void setCustomCornerValuesBean(CustomCornerValuesBean customCornerValuesBean) {
        this.customCornerValuesBean = customCornerValuesBean;
    }

    public void setDarkBackgroundImageMaskColor(String darkBackgroundImageMaskColor) {
        this.darkBackgroundImageMaskColor = darkBackgroundImageMaskColor;
    }

    public void setDarkBackgroundImages(List<String> darkBackgroundImages) {
        this.darkBackgroundImages = darkBackgroundImages;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setHomeAddImage(String homeAddImage) {
        this.homeAddImage = homeAddImage;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public void setTabAlpha(float tabAlpha) {
        this.tabAlpha = tabAlpha;
    }

    public void setTabBackgroundImage(String tabBackgroundImage) {
        this.tabBackgroundImage = tabBackgroundImage;
    }

    public void setTabImages(List<HomeTheme.TabIcon> tabImages) {
        this.tabImages = tabImages;
    }

    /**
     * One tab's pair of image URIs, serialized as normal_image and selected_image. addTabImage
     * fills it from outside by writing these private fields directly.
     */
    public static class TabIcon {
        @JSONField(
                name = "normal_image"
        )
        private String normalImage;
        @JSONField(
                name = "selected_image"
        )
        private String selectedImage;

        public TabIcon() {
        }

        public String getNormalImage() {
            return this.normalImage;
        }

        public String getSelectedImage() {
            return this.selectedImage;
        }

        public void setNormalImage(String normalImage) {
            this.normalImage = normalImage;
        }

        public void setSelectedImage(String selectedImage) {
            this.selectedImage = selectedImage;
        }
    }
}
