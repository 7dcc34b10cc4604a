/*
 * Returns the DMSDK configuration as a single string at tag 2, alongside a return code (tag 0) and
 * an error message (tag 1), all optional when read.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

// 获取DMSDK配置应答
public final class GetDMSDKConfigResp extends JceStruct {
    /**
     * 
     *返回码
     */
    public int retCode = 0;
    /**
     * 
     *错误提示
     */
    public String errMsg = "";
    /**
     * 
     *DMSDK配置
     */
    public String dmsdkConfig = "";

    
    public GetDMSDKConfigResp(int retCode, String errMsg, String dmsdkConfig) {
        this.retCode = retCode;
        this.errMsg = errMsg;
        this.dmsdkConfig = dmsdkConfig;
    }

    public GetDMSDKConfigResp() {
    }

    @Override
    public void readFrom(JceInputStream jceInputStream){
        // An absent tag 0 keeps retCode's current value, while absent string tags decode as null.
        retCode = jceInputStream.read(retCode, 0, false);
        errMsg = jceInputStream.readString(1, false);
        dmsdkConfig = jceInputStream.readString(2, false);
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(retCode, 0);
        if (null != errMsg) {
            jceOutputStream.write(errMsg, 1);
        }
        // Null strings are skipped, so a reply carrying only a code is just tag 0 on the wire.
        if (null != dmsdkConfig) {
            jceOutputStream.write(dmsdkConfig, 2);
        }
    }
}
