/*
 * Login request that bundles nested account and device base-info structs with a login type string
 * and a JSON text blob, under JCE tags 0 to 3. Every tag is optional on read. writeTo omits each
 * field that is null, so an object whose fields are all null encodes to nothing.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class AcctRequest extends JceStruct {
    /**
     * The two cache objects only give the stream the struct types to decode at tags 0 and 1.
     */
    static AIAccountBaseInfo cache_sAccountBaseInfo = new AIAccountBaseInfo();
    static AIDeviceBaseInfo cache_sDeviceBaseInfo = new AIDeviceBaseInfo();
    public AIAccountBaseInfo sAccountBaseInfo = null;
    public AIDeviceBaseInfo sDeviceBaseInfo = null;
    public String strJsonBlobInfo = "";
    public String strLoginType = "";

    /**
     * Parameter order matches tag order 0 to 3.
     */
    public AcctRequest(AIAccountBaseInfo sAccountBaseInfo, AIDeviceBaseInfo sDeviceBaseInfo, String strLoginType, String strJsonBlobInfo) {
        this.sAccountBaseInfo = sAccountBaseInfo;
        this.sDeviceBaseInfo = sDeviceBaseInfo;
        this.strLoginType = strLoginType;
        this.strJsonBlobInfo = strJsonBlobInfo;
    }

    public AcctRequest() {
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.sAccountBaseInfo = (AIAccountBaseInfo) jceInputStream.read(cache_sAccountBaseInfo, 0, false);
        this.sDeviceBaseInfo = (AIDeviceBaseInfo) jceInputStream.read(cache_sDeviceBaseInfo, 1, false);
        this.strLoginType = jceInputStream.readString(2, false);
        // The JSON blob is kept as a plain string, and no parsing or validation happens here.
        this.strJsonBlobInfo = jceInputStream.readString(3, false);
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        AIAccountBaseInfo sAccountBaseInfo = this.sAccountBaseInfo;
        if (sAccountBaseInfo != null) {
            jceOutputStream.write(sAccountBaseInfo, 0);
        }
        AIDeviceBaseInfo sDeviceBaseInfo = this.sDeviceBaseInfo;
        if (sDeviceBaseInfo != null) {
            jceOutputStream.write(sDeviceBaseInfo, 1);
        }
        String strLoginType = this.strLoginType;
        if (strLoginType != null) {
            jceOutputStream.write(strLoginType, 2);
        }
        String strJsonBlobInfo = this.strJsonBlobInfo;
        if (strJsonBlobInfo != null) {
            jceOutputStream.write(strJsonBlobInfo, 3);
        }
    }
}
