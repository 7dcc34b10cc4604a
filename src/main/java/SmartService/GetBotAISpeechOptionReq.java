/*
 * Requests the speaker-voice configuration for one AppKey, sent as the only field, an optional
 * string at tag 0. A null AppKey is left off the wire, and a message without tag 0 decodes with a
 * null key.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

// 拉取发音人配置请求
public final class GetBotAISpeechOptionReq extends JceStruct {
    /**
     * 
     *AppKey
     */
    public String strAppKey = "";

    
    public GetBotAISpeechOptionReq(String strAppKey) {
        this.strAppKey = strAppKey;
    }

    public GetBotAISpeechOptionReq() {
    }

    @Override
    public void readFrom(JceInputStream jceInputStream){
        strAppKey = jceInputStream.readString(0, false);
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        if (null != strAppKey) {
            jceOutputStream.write(strAppKey, 0);
        }
    }
}
