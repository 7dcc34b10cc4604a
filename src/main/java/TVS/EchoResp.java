/*
 * Holds a SmartResult at tag 0, always written and required on read, and an echoMsg at tag 1 that
 * is skipped when null and optional on read.
 */
package TVS;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class EchoResp extends JceStruct {
    public SmartResult result;
    public String echoMsg;
    /**
     * Shared template built at class load so readFrom can decode tag 0 as a SmartResult.
     */
    static SmartResult cachedResult = new SmartResult();

    public EchoResp(SmartResult result, String echoMsg) {
        this.result = result;
        this.echoMsg = echoMsg;
    }

    public EchoResp() {
        this.result = null;
        this.echoMsg = "";
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.result, 0);
        if (this.echoMsg != null) {
            jceOutputStream.write(this.echoMsg, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.result = (SmartResult) jceInputStream.read(EchoResp.cachedResult, 0, true);
        this.echoMsg = jceInputStream.readString(1, false);
    }
}
