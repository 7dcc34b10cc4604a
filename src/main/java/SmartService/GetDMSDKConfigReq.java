/*
 * Requests the DMSDK configuration for one AppKey, carried as an optional string at tag 0. writeTo
 * omits a null key, and readFrom sets the field to null when the tag is absent.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

// 获取DMSDK配置请求
public final class GetDMSDKConfigReq extends JceStruct {
    /**
     * 
     *AppKey
     */
    public String strAppKey = "";

    
    public GetDMSDKConfigReq(String strAppKey) {
        this.strAppKey = strAppKey;
    }

    public GetDMSDKConfigReq() {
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
