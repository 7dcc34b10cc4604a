/*
 * Response header holding a code, an error message and a second result code under JCE tags 0, 1
 * and 2. Only iCode is required when decoding. Both ints are always written, while the message is
 * written only when it is non-null.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class IDCenterResponseHeader extends JceStruct {

    public int iCode;

    public String sErrMessage;

    public int retCode;

    public IDCenterResponseHeader(int iCode, String sErrMessage, int retCode) {
        this.iCode = iCode;
        this.sErrMessage = sErrMessage;
        this.retCode = retCode;
    }

    public IDCenterResponseHeader() {
        this.iCode = 0;
        this.sErrMessage = "";
        this.retCode = 0;
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.iCode = jceInputStream.read(this.iCode, 0, true);
        this.sErrMessage = jceInputStream.readString(1, false);
        // If tag 2 is absent, retCode keeps its current value, which is 0 after the no-arg
        // constructor.
        this.retCode = jceInputStream.read(this.retCode, 2, false);
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.iCode, 0);
        if (this.sErrMessage != null) {
            jceOutputStream.write(this.sErrMessage, 1);
        }
        jceOutputStream.write(this.retCode, 2);
    }
}
