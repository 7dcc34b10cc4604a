package com.calverex.smart.theme.core.extension;

/** The app's appearance: 1 dark, 2 light, 3 follow the system (AppUiMode). */
public interface IAppUiMode {
    int getAppUiMode();

    int disableFollowSystem();

    void enableDarkMode();

    void enableFollowSystem();

    void enableNormalMode();

    boolean isA11yModeEnabled();

    boolean isSupportDarkMode();

    boolean isSupportFollowSystemMode();
}
