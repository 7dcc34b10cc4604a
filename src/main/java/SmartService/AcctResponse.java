/*
 * Reply with a return code, an error message, a login type and a JSON text blob under JCE tags 0
 * to 3. All tags are optional on read. writeTo always writes retCode but skips any null string.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class AcctResponse extends JceStruct {
    public String errMsg = "";
    public String strJsonBlobInfo = "";
    public String strLoginType = "";
    public int retCode = 0;

    /**
     * Parameters follow tag order.
     */
    public AcctResponse(int retCode, String errMsg, String strLoginType, String strJsonBlobInfo) {
        this.retCode = retCode;
        this.errMsg = errMsg;
        this.strLoginType = strLoginType;
        this.strJsonBlobInfo = strJsonBlobInfo;
    }

    public AcctResponse() {
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        // A missing tag 0 leaves retCode at its current value, 0 on a fresh object, so absence
        // reads the same as a zero code.
        this.retCode = jceInputStream.read(this.retCode, 0, false);
        this.errMsg = jceInputStream.readString(1, false);
        this.strLoginType = jceInputStream.readString(2, false);
        // strJsonBlobInfo is carried as text and is not parsed here.
        this.strJsonBlobInfo = jceInputStream.readString(3, false);
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.retCode, 0);
        String errMsg = this.errMsg;
        if (errMsg != null) {
            jceOutputStream.write(errMsg, 1);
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
