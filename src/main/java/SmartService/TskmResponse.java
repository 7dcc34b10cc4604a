/*
 * Response carrying a return code, an error message, a JSON blob string and a session ID at tags
 * 0, 1, 2 and 200. All tags are optional on read. writeTo always writes retCode and skips any null
 * string.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class TskmResponse extends JceStruct {

    public int retCode = 0;
    public String errMsg = "";
    public String strJsonBlobInfo = "";
    public String sessionId = "";

    public TskmResponse() {
    }

    public TskmResponse(int retCode, String errMsg, String strJsonBlobInfo, String sessionId) {
        this.retCode = retCode;
        this.errMsg = errMsg;
        this.strJsonBlobInfo = strJsonBlobInfo;
        this.sessionId = sessionId;
    }

    public void readFrom(JceInputStream jceInputStream) {
        // An absent tag 0 keeps retCode at its current value, which is 0 on a fresh object.
        this.retCode = jceInputStream.read(this.retCode, 0, false);
        this.errMsg = jceInputStream.readString(1, false);
        this.strJsonBlobInfo = jceInputStream.readString(2, false);
        // The session ID uses tag 200, as in TskmRequest, leaving tags 3 to 199 unused.
        this.sessionId = jceInputStream.readString(200, false);
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.retCode, 0);
        String errMsg = this.errMsg;
        if (errMsg != null) {
            jceOutputStream.write(errMsg, 1);
        }
        String jsonBlobInfo = this.strJsonBlobInfo;
        if (jsonBlobInfo != null) {
            jceOutputStream.write(jsonBlobInfo, 2);
        }
        String sessionId = this.sessionId;
        if (sessionId != null) {
            jceOutputStream.write(sessionId, 200);
        }
    }
}
