/*
 * Wraps the reply to a dynamic-code request, which carries only a required IDCenter response
 * header at tag 0. Decoding fails if that tag is missing, and writeTo writes it without a null
 * check, so it must be set first.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

// 获取动态码回复
public final class CaptchaRsp extends JceStruct {
    public IDCenterResponseHeader stRspHeader = null;

    
    public CaptchaRsp(IDCenterResponseHeader stRspHeader) {
        this.stRspHeader = stRspHeader;
    }

    public CaptchaRsp() {
    }

    static IDCenterResponseHeader cache_stRspHeader = new IDCenterResponseHeader();

    @Override
    public void readFrom(JceInputStream jceInputStream){
        stRspHeader = (IDCenterResponseHeader)jceInputStream.read(cache_stRspHeader, 0, true);
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(stRspHeader, 0);
    }
}
