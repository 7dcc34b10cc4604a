package com.calverex.smart.plugin.tuniutilsmanager.bean;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;

/**
 * One encrypted image to download: the task id that names the saved file, the key it is encrypted
 * with, its address, the rotation (degrees) to apply, and the callbacks told of the result.
 */
public class ImageDownLoadBean {
    public String taskId;
    public String encryptKey;
    public String imagePath;
    public int orientation;
    public ITUNIChannelCallback<ThingPluginResult> success;
    public ITUNIChannelCallback<ThingPluginResult> fail;
}
