package com.calverex.smart.android.aistream.data;

/** What every data packet of a session carries. */
public class StreamData {
    public String sessionId;
    /** The data channel id the session gave this kind of data. */
    public int    dataId;
    /** 0 a middle packet, 1 the first, 2 a packet of a stream, 3 the last. */
    public int    streamFlag;
    public String userData;
}
