/*
 * Returns the speaker-voice options: a return code at tag 0, an error message at tag 1 and a list
 * of AISpeechItem entries at tag 2, all optional on read. writeTo always writes the code and skips
 * a null message or list.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

// 拉取发音人配置应答
public final class GetBotAISpeechOptionResp extends JceStruct {
    /**
     * 
     *0表示请求成功
     */
    public int retCode = 0;
    /**
     * 
     *错误提示
     */
    public String errMsg = "";
    /**
     * 
     *详细信息
     */
    public ArrayList<AISpeechItem> aiSpeechLists = null;

    
    public GetBotAISpeechOptionResp(int retCode, String errMsg, ArrayList<AISpeechItem> aiSpeechLists) {
        this.retCode = retCode;
        this.errMsg = errMsg;
        this.aiSpeechLists = aiSpeechLists;
    }

    public GetBotAISpeechOptionResp() {
    }

    static ArrayList<AISpeechItem> cache_aiSpeechLists = new ArrayList<AISpeechItem>();

    static {
        // Seeds one AISpeechItem so the stream decodes tag 2 entries as that type.
        cache_aiSpeechLists.add(new AISpeechItem());
    }

    @Override
    public void readFrom(JceInputStream jceInputStream){
        // An absent tag 0 leaves retCode at its current value, which is 0 on a fresh instance.
        retCode = jceInputStream.read(retCode, 0, false);
        errMsg = jceInputStream.readString(1, false);
        aiSpeechLists = (ArrayList) jceInputStream.read(cache_aiSpeechLists, 2, false);
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(retCode, 0);
        if (null != errMsg) {
            jceOutputStream.write(errMsg, 1);
        }
        if (null != aiSpeechLists) {
            jceOutputStream.write(aiSpeechLists, 2);
        }
    }
}
