package com.calverex.sdk.user.api;

import com.calverex.smart.android.user.api.ICommonConfigCallback;
import com.calverex.smart.sdk.api.IResultCallback;

/** The user's common settings kept by the cloud. */
public interface IThingUserCommonPlugin {
    /** Sets the user's time zone (the one group timers run in). */
    void updateTimeZone(String timezoneId, IResultCallback callback);

    /** The app's common links (help centre, customer service, router help). */
    void getCommonServices(ICommonConfigCallback callback);
}
