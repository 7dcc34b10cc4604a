/*
 * Holds the parameters for opening a session. Every field is final and set once by the
 * constructor, which stores its arguments as given without checks, so null or empty values reach
 * whatever reads them.
 */
package com.calverex.smart.android.aistream.business;

import com.calverex.smart.android.aistream.bean.AgentInfo;

/** A session to open on a connection. Received files are written under fileDir. */
public class SessionCreateRequest {
    public final String    sessionId;
    public final AgentInfo agentInfo;
    public final String    userData;
    public final String    fileDir;
    public final boolean   reuseDataChannel;

    public SessionCreateRequest(String sessionId, AgentInfo agentInfo, String userData, String fileDir,
                                boolean reuseDataChannel) {
        this.sessionId = sessionId;
        this.agentInfo = agentInfo;
        this.userData = userData;
        this.fileDir = fileDir;
        this.reuseDataChannel = reuseDataChannel;
    }
}
