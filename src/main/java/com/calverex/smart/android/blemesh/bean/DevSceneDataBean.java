package com.calverex.smart.android.blemesh.bean;

import java.util.List;

/** A scene written to (type 0) or cleared from (type 2) the nodes of a SIG mesh network. */
public class DevSceneDataBean {
    public int type;
    public int sceneId;
    public String localId;
    public String dps;
    public String nodeId;
    public List<String> nodeIdList;
}
