/*
 * Result struct with an int code at tag 0, always written and required on read, plus message and
 * sessionId at tags 1 and 2, which are skipped when null and optional on read; EchoResp and
 * LookupResp embed it at their tag 0.
 */
package TVS;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class SmartResult extends JceStruct {
    public int code;
    public String message;
    public String sessionId;

    public SmartResult(int code, String message, String sessionId) {
        this.code = code;
        this.message = message;
        this.sessionId = sessionId;
    }

    public SmartResult() {
        this.code = 0;
        this.message = "";
        this.sessionId = "";
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.code, 0);
        if (this.message != null) {
            jceOutputStream.write(this.message, 1);
        }
        if (this.sessionId != null) {
            jceOutputStream.write(this.sessionId, 2);
        }
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        // code passes its current value as the default, but the required flag means the stream
        // must supply tag 0.
        this.code = jceInputStream.read(this.code, 0, true);
        this.message = jceInputStream.readString(1, false);
        this.sessionId = jceInputStream.readString(2, false);
    }
}
