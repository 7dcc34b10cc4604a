/*
 * Request pairing an account (type, ID and app ID) with a UserInfo profile, encoded at JCE tags 2
 * to 5, with tags 0 and 1 unused. All four tags are optional on read. writeTo always writes the
 * account type but skips null strings and a null userInfo.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class SetUserInfoReq extends JceStruct {
    public int eAcctType = 0;
    public String strAcctId = "";
    public String strAcctAppId = "";
    public UserInfo userInfo = null;

    public SetUserInfoReq() {
    }

    public SetUserInfoReq(int eAcctType, String strAcctId, String strAcctAppId, UserInfo userInfo) {
        this.eAcctType = eAcctType;
        this.strAcctId = strAcctId;
        this.strAcctAppId = strAcctAppId;
        this.userInfo = userInfo;
    }

    public void readFrom(JceInputStream jceInputStream) {
        // Numbering starts at 2, so a stream that carries the account type at tag 0 or 1 leaves
        // eAcctType at its current value.
        this.eAcctType = jceInputStream.read(this.eAcctType, 2, false);
        this.strAcctId = jceInputStream.readString(3, false);
        this.strAcctAppId = jceInputStream.readString(4, false);
        // cache_userInfo, built once in the static block, serves as the type template for the
        // nested struct at tag 5.
        this.userInfo = (UserInfo) jceInputStream.read(cache_userInfo, 5, false);
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.eAcctType, 2);
        if (null != this.strAcctId) {
            jceOutputStream.write(this.strAcctId, 3);
        }

        if (null != this.strAcctAppId) {
            jceOutputStream.write(this.strAcctAppId, 4);
        }

        if (null != this.userInfo) {
            jceOutputStream.write(this.userInfo, 5);
        }

    }

    static int cache_eAcctType;
    static UserInfo cache_userInfo;

    static {
        cache_userInfo = new UserInfo();
    }
}
