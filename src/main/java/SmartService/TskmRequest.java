/*
 * Request sending account info, device info, a domain, an intent, a JSON blob string and a session
 * ID. The two nested structs use tags 0 and 1, the strings use tags 2 to 4, and sessionId jumps to
 * tag 200. Every tag is optional on read and writeTo skips any null field, so a
 * default-constructed request writes only its four strings.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class TskmRequest extends JceStruct {
    public String strDomain = "";
    public String strIntent = "";
    public String strJsonBlobInfo = "";
    public String sessionId = "";

    /**
     * The two nested structs come first, matching their tags 0 and 1, although their fields are
     * declared after the methods.
     */
    public TskmRequest(AIAccountBaseInfo sAccountBaseInfo,
                       AIDeviceBaseInfo sDeviceBaseInfo,
                       String strDomain,
                       String strIntent,
                       String strJsonBlobInfo,
                       String sessionId) {
        this.sAccountBaseInfo = sAccountBaseInfo;
        this.sDeviceBaseInfo = sDeviceBaseInfo;
        this.strDomain = strDomain;
        this.strIntent = strIntent;
        this.strJsonBlobInfo = strJsonBlobInfo;
        this.sessionId = sessionId;
    }

    public TskmRequest() {
    }

    public void readFrom(JceInputStream jceInputStream) {
        this.sAccountBaseInfo = (AIAccountBaseInfo) jceInputStream.read(cache_sAccountBaseInfo, 0, false);
        this.sDeviceBaseInfo = (AIDeviceBaseInfo) jceInputStream.read(cache_sDeviceBaseInfo, 1, false);
        this.strDomain = jceInputStream.readString(2, false);
        this.strIntent = jceInputStream.readString(3, false);
        this.strJsonBlobInfo = jceInputStream.readString(4, false);
        // sessionId is read at tag 200 and written at tag 200 in writeTo. Changing one without the
        // other loses the session ID on a round trip.
        this.sessionId = jceInputStream.readString(200, false);
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        if (this.sAccountBaseInfo != null) {
            jceOutputStream.write(this.sAccountBaseInfo, 0);
        }

        if (this.sDeviceBaseInfo != null) {
            jceOutputStream.write(this.sDeviceBaseInfo, 1);
        }

        if (null != this.strDomain) {
            jceOutputStream.write(this.strDomain, 2);
        }

        if (null != this.strIntent) {
            jceOutputStream.write(this.strIntent, 3);
        }

        if (null != this.strJsonBlobInfo) {
            jceOutputStream.write(this.strJsonBlobInfo, 4);
        }

        if (null != this.sessionId) {
            jceOutputStream.write(this.sessionId, 200);
        }

    }

    public AIAccountBaseInfo sAccountBaseInfo = null;
    public AIDeviceBaseInfo sDeviceBaseInfo = null;

    /**
     * Shared type templates for decoding tags 0 and 1, created once when the class loads and never
     * assigned by this class.
     */
    static AIAccountBaseInfo cache_sAccountBaseInfo = new AIAccountBaseInfo();
    static AIDeviceBaseInfo cache_sDeviceBaseInfo = new AIDeviceBaseInfo();
}
