/*
 * Reply with retCode at tag 0 and three strings at tags 1 to 3 (errMsg, strTvsAuthCode,
 * strClientId); each is written without a null check and required on read.
 */
package TVS;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class SetDeviceAuthInfoResp extends JceStruct {
    public int retCode;
    public String errMsg;
    public String strTvsAuthCode;
    public String strClientId;

    public SetDeviceAuthInfoResp(int retCode, String errMsg, String strTvsAuthCode, String strClientId) {
        this.retCode = retCode;
        this.errMsg = errMsg;
        this.strTvsAuthCode = strTvsAuthCode;
        this.strClientId = strClientId;
    }

    public SetDeviceAuthInfoResp() {
        this.retCode = 0;
        this.errMsg = "";
        this.strTvsAuthCode = "";
        this.strClientId = "";
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.retCode, 0);
        jceOutputStream.write(this.errMsg, 1);
        jceOutputStream.write(this.strTvsAuthCode, 2);
        jceOutputStream.write(this.strClientId, 3);
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        // No field here is optional: input missing any of tags 0 to 3 is rejected because of the
        // required flag.
        this.retCode = jceInputStream.read(this.retCode, 0, true);
        this.errMsg = jceInputStream.readString(1, true);
        this.strTvsAuthCode = jceInputStream.readString(2, true);
        this.strClientId = jceInputStream.readString(3, true);
    }
}
