/*
 * Decodes and encodes the phone-binding reply: a required IDCenter response header at tag 0 and a
 * required integer bind flag at tag 1, both written without a null check.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

// 绑定手机应答
public final class BindPhoneNumberRsp extends JceStruct {
    public IDCenterResponseHeader stRspHeader = null;
    public int iBindOK = 0;

    
    public BindPhoneNumberRsp(IDCenterResponseHeader stRspHeader, int iBindOK) {
        this.stRspHeader = stRspHeader;
        this.iBindOK = iBindOK;
    }

    public BindPhoneNumberRsp() {
    }

    static IDCenterResponseHeader cache_stRspHeader = new IDCenterResponseHeader();

    @Override
    public void readFrom(JceInputStream jceInputStream){
        stRspHeader = (IDCenterResponseHeader)jceInputStream.read(cache_stRspHeader, 0, true);
        // Required, so a reply without tag 1 fails to decode rather than keeping the default 0.
        iBindOK = jceInputStream.read(iBindOK, 1, true);
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(stRspHeader, 0);
        jceOutputStream.write(iBindOK, 1);
    }
}
