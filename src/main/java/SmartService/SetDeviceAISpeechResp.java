/*
 * Response holding a return code at tag 0 and an error message at tag 1, both optional when
 * decoding.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * SetDeviceAISpeech 响应
 */
public final class SetDeviceAISpeechResp extends JceStruct {

    public int retCode = 0;
    public String errMsg = "";

    public SetDeviceAISpeechResp() {
    }

    public SetDeviceAISpeechResp(int retCode, String errMsg) {
        this.retCode = retCode;
        this.errMsg = errMsg;
    }

    public void readFrom(JceInputStream jceInputStream) {
        // Passing the current retCode as the default means a stream without tag 0 leaves it
        // unchanged, which is 0 on a fresh object.
        this.retCode = jceInputStream.read(this.retCode, 0, false);
        this.errMsg = jceInputStream.readString(1, false);
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.retCode, 0);
        String message = this.errMsg;
        if (message != null) {
            jceOutputStream.write(message, 1);
        }
    }
}
