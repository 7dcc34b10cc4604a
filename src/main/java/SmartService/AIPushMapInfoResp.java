/*
 * Carries a return code and an error message under JCE tags 0 and 1, both optional on read.
 * writeTo always emits the code but leaves the message out when it is null.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class AIPushMapInfoResp extends JceStruct {
    public String errMsg = "";
    public int retCode = 0;

    public AIPushMapInfoResp(int retCode, String errMsg) {
        this.retCode = retCode;
        this.errMsg = errMsg;
    }

    public AIPushMapInfoResp() {
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        // A missing tag 0 keeps the current retCode, which starts at 0.
        this.retCode = jceInputStream.read(this.retCode, 0, false);
        this.errMsg = jceInputStream.readString(1, false);
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.retCode, 0);
        String errMsg = this.errMsg;
        if (errMsg != null) {
            jceOutputStream.write(errMsg, 1);
        }
    }
}
