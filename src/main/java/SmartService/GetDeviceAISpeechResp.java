/*
 * Holds the reply to a device AI speech lookup: a result code, an error message and an optional
 * AISpeechItem under tags 0 to 2. All three tags are optional when decoding. writeTo always emits
 * the int code but leaves out null references.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GetDeviceAISpeechResp extends JceStruct {

    public int retCode;

    public String errMsg;

    public AISpeechItem aiSpeechItem;

    public GetDeviceAISpeechResp(int retCode, String errMsg, AISpeechItem aiSpeechItem) {
        this.retCode = retCode;
        this.errMsg = errMsg;
        this.aiSpeechItem = aiSpeechItem;
    }

    public GetDeviceAISpeechResp() {
        this.retCode = 0;
        this.errMsg = "";
        this.aiSpeechItem = null;
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        // The current retCode is passed as the default. A stream without tag 0 therefore leaves
        // the field at its prior value, which is 0 after the no-arg constructor.
        this.retCode = jceInputStream.read(this.retCode, 0, false);
        this.errMsg = jceInputStream.readString(1, false);
        this.aiSpeechItem = (AISpeechItem) jceInputStream.read(cache_aiSpeechItem, 2, false);
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.retCode, 0);
        if (this.errMsg != null) {
            jceOutputStream.write(this.errMsg, 1);
        }
        if (this.aiSpeechItem != null) {
            jceOutputStream.write(this.aiSpeechItem, 2);
        }
    }

    static AISpeechItem cache_aiSpeechItem = new AISpeechItem();
}
