// Stand-in for the maker's camera SDK (served by no registry): the notice its player posts on the
// app's event bus (ThingSmartSdk.getEventBus()) when playback or cloud video data comes: what it is
// about, its status (1: success) and its value (for a cloud video's VIDEO_INFO, the seconds played).
package com.calverex.smart.camera.utils.event.model;

public class CameraNotifyModel {
    public enum ACTION { PLAYBACK_DATA, CLOUD_VIDEO }
    public enum SUB_ACTION { REQUEST_DAY_DATE, VIDEO_INFO }

    private final ACTION action;
    private final SUB_ACTION subAction;
    private final int status;
    private final Object obj;

    public CameraNotifyModel(ACTION action, SUB_ACTION subAction, int status, Object obj) {
        this.action = action;
        this.subAction = subAction;
        this.status = status;
        this.obj = obj;
    }

    public ACTION getAction() { return action; }
    public SUB_ACTION getSubAction() { return subAction; }
    public int getStatus() { return status; }
    public Object getObj() { return obj; }
}
