/*
 * Result pair of a code and a message. Tag 0 is required on read and tag 1 is optional, and
 * writeTo omits the message when it is null.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class SmartResult extends JceStruct {
    public int code = 0;
    public String message = "";

    public SmartResult() {
    }

    public SmartResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public void readFrom(JceInputStream jceInputStream) {
        this.code = jceInputStream.read(this.code, 0, true);
        // The message may be absent from the stream, unlike the code, whose absence makes readFrom
        // fail.
        this.message = jceInputStream.readString(1, false);
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.code, 0);
        if (null != this.message) {
            jceOutputStream.write(this.message, 1);
        }

    }
}
