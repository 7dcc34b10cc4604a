package com.calverex.smart.rnplugin.trctfilemanager;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;

/** The module's methods as its JS spec declares them. */
public interface ITRCTFileManagerSpec {
    void openLocalFile(Callback result);
    void openLocalFileWithTypes(int fileTypeKey,boolean isSelectMuti,Callback result);
    void uploadFile(ReadableMap params,Callback result);
    void cancelUploadFile(String taskId);
    /** Not called by JS: the upload queue hands its progress here, to go out as an event. */
    void onUploadProgress(ReadableMap writableMap);
}
