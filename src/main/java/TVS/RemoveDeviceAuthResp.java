/*
 * Reply with an int retCode at tag 0 and errMsg at tag 1; both are written unconditionally and
 * required on read.
 */
package TVS;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class RemoveDeviceAuthResp extends JceStruct {
    public int retCode;
    public String errMsg;

    public RemoveDeviceAuthResp(int retCode, String errMsg) {
        this.retCode = retCode;
        this.errMsg = errMsg;
    }

    public RemoveDeviceAuthResp() {
        this.retCode = 0;
        // Defaults of 0 and an empty string let a fresh instance be written without setting
        // anything.
        this.errMsg = "";
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.retCode, 0);
        jceOutputStream.write(this.errMsg, 1);
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.retCode = jceInputStream.read(this.retCode, 0, true);
        this.errMsg = jceInputStream.readString(1, true);
    }
}
