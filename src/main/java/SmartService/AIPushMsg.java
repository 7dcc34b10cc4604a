/*
 * Wraps a message id and message text as optional JCE strings at tags 0 and 1, writing each only
 * when it is non-null.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class AIPushMsg extends JceStruct {
    public String strMessage = "";
    public String strMsgId = "";

    /**
     * The id comes before the text, matching tags 0 and 1.
     */
    public AIPushMsg(String strMsgId, String strMessage) {
        this.strMsgId = strMsgId;
        this.strMessage = strMessage;
    }

    public AIPushMsg() {
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.strMsgId = jceInputStream.readString(0, false);
        this.strMessage = jceInputStream.readString(1, false);
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        // With both strings null, writeTo emits nothing, and a reader then decodes neither tag.
        String strMsgId = this.strMsgId;
        if (strMsgId != null) {
            jceOutputStream.write(strMsgId, 0);
        }
        String strMessage = this.strMessage;
        if (strMessage != null) {
            jceOutputStream.write(strMessage, 1);
        }
    }
}
