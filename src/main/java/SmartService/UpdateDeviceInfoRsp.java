/*
 * Response to the device-info update with a return code at tag 0 and an error message at tag 1.
 * Both are required on read, so readFrom fails on a stream lacking either, and writeTo writes both
 * without null checks.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class UpdateDeviceInfoRsp extends JceStruct {
    public int retCode = 0;
    public String errMsg = "";

    public UpdateDeviceInfoRsp() {
    }

    public UpdateDeviceInfoRsp(int retCode, String errMsg) {
        this.retCode = retCode;
        this.errMsg = errMsg;
    }

    public void readFrom(JceInputStream jceInputStream) {
        this.retCode = jceInputStream.read(this.retCode, 0, true);
        this.errMsg = jceInputStream.readString(1, true);
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.retCode, 0);
        jceOutputStream.write(this.errMsg, 1);
    }
}
