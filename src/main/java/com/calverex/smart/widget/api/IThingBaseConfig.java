package com.calverex.smart.widget.api;

/** A kit view or dialog that takes a theme id from the app's UI style config. */
public interface IThingBaseConfig {
    void setThemeId(String themeId);
}
