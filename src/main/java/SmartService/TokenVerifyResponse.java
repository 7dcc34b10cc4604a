/*
 * Token-check result made of an IDCenterResponseHeader at tag 0 and an int iTokenOk at tag 1. Both
 * are required on read and written without null checks.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class TokenVerifyResponse extends JceStruct {
    public IDCenterResponseHeader stRspHeader = null;
    public int iTokenOk = 0;

    public TokenVerifyResponse() {
    }

    public TokenVerifyResponse(IDCenterResponseHeader stRspHeader, int iTokenOk) {
        this.stRspHeader = stRspHeader;
        this.iTokenOk = iTokenOk;
    }

    public void readFrom(JceInputStream jceInputStream) {
        // cache_stRspHeader is the shared type template for decoding tag 0. readFrom fails if tag
        // 0 or tag 1 is missing.
        this.stRspHeader = (IDCenterResponseHeader) jceInputStream.read(cache_stRspHeader, 0, true);
        this.iTokenOk = jceInputStream.read(this.iTokenOk, 1, true);
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.stRspHeader, 0);
        jceOutputStream.write(this.iTokenOk, 1);
    }

    static IDCenterResponseHeader cache_stRspHeader = new IDCenterResponseHeader();
}
