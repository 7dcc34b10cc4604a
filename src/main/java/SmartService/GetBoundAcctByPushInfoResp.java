/*
 * Returns the account bound to a push identity: a return code (tag 0), an error message (tag 1)
 * and an AIAcctInfo (tag 2), each optional on read.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

// 根据推送信息拉取绑定账号信息应答
public final class GetBoundAcctByPushInfoResp extends JceStruct {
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
    public AIAcctInfo acctInfo = null;

    
    public GetBoundAcctByPushInfoResp(int retCode, String errMsg, AIAcctInfo acctInfo) {
        this.retCode = retCode;
        this.errMsg = errMsg;
        this.acctInfo = acctInfo;
    }

    public GetBoundAcctByPushInfoResp() {
    }

    /**
     * Only a type template telling the stream to decode tag 2 as AIAcctInfo.
     */
    static AIAcctInfo cache_acctInfo = new AIAcctInfo();

    @Override
    public void readFrom(JceInputStream jceInputStream){
        retCode = jceInputStream.read(retCode, 0, false);
        errMsg = jceInputStream.readString(1, false);
        acctInfo = (AIAcctInfo)jceInputStream.read(cache_acctInfo, 2, false);
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(retCode, 0);
        if (null != errMsg) {
            jceOutputStream.write(errMsg, 1);
        }
        // A reply without account details leaves acctInfo null, and tag 2 is then omitted from the
        // wire.
        if (null != acctInfo) {
            jceOutputStream.write(acctInfo, 2);
        }
    }
}
