package com.calverex.smart.theme.config.bean;

/** A theme config built into the app, used when neither a stored nor an asset config is there. */
public class ThemeConfigBeanHolder {
    private static ThemeConfigBean themeConfigBean;

    public static ThemeConfigBean getThemeConfigBean() {
        return themeConfigBean;
    }

    public static void setThemeConfigBean(ThemeConfigBean bean) {
        themeConfigBean = bean;
    }
}
