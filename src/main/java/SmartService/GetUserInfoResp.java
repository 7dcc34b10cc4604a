/*
 * Reply to a user info request. The result code and error message are required JCE tags 0 and 1,
 * and a UserInfo struct travels under optional tag 2.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GetUserInfoResp extends JceStruct {

    // 错误码
    public int retCode;

    public String errMsg;

    public UserInfo userInfo;

    public GetUserInfoResp(int retCode, String errMsg, UserInfo userInfo) {
        this.retCode = retCode;
        this.errMsg = errMsg;
        this.userInfo = userInfo;
    }

    public GetUserInfoResp() {
        this.retCode = 0;
        this.errMsg = "";
        this.userInfo = null;
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.retCode = jceInputStream.read(this.retCode, 0, true);
        this.errMsg = jceInputStream.readString(1, true);
        // cache_userInfo is shared by all instances. It is passed only to tell the decoder which
        // struct type tag 2 holds.
        this.userInfo = (UserInfo) jceInputStream.read(cache_userInfo, 2, false);
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.retCode, 0);
        jceOutputStream.write(this.errMsg, 1);
        // A missing UserInfo is expressed by leaving tag 2 out entirely.
        if (this.userInfo != null) {
            jceOutputStream.write(this.userInfo, 2);
        }
    }

    static UserInfo cache_userInfo = new UserInfo();
}
