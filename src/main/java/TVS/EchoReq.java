/*
 * Pairs a SmartHeader at tag 0 with echoMsg at tag 1; both are written without null checks and
 * both are required when read.
 */
package TVS;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class EchoReq extends JceStruct {
    public SmartHeader header;
    public String echoMsg;
    /**
     * Shared template built at class load that tells the reader to decode tag 0 as a SmartHeader.
     */
    static SmartHeader cachedHeader = new SmartHeader();

    public EchoReq(SmartHeader header, String echoMsg) {
        this.header = header;
        this.echoMsg = echoMsg;
    }

    public EchoReq() {
        this.header = null;
        this.echoMsg = "";
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.header, 0);
        jceOutputStream.write(this.echoMsg, 1);
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.header = (SmartHeader) jceInputStream.read(EchoReq.cachedHeader, 0, true);
        this.echoMsg = jceInputStream.readString(1, true);
    }
}
