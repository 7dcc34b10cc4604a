package com.calverex.smart.fileselectormanager.api;

import android.app.Activity;
import android.net.Uri;

/** Opens the system file picker and turns what it returns into a file path. */
public interface IFileSelectorListenerManager {
    void openLocalFileManager(Activity activity);

    void openLocalFileManager(int type, boolean isMulti, Activity activity);

    void getFilePath(Uri uri);

    void setListener(IFilePathListener listener);
}
