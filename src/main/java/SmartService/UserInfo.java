/*
 * Profile of a nickname and a head-image URL at tags 0 and 1, nested at tag 5 of SetUserInfoReq.
 * Both tags are optional on read, and writeTo writes each one only when it is non-null.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class UserInfo extends JceStruct {
    public String strNickName = "";
    public String strHeadImageURL = "";

    public UserInfo() {
    }

    public UserInfo(String strNickName, String strHeadImageURL) {
        this.strNickName = strNickName;
        this.strHeadImageURL = strHeadImageURL;
    }

    public void readFrom(JceInputStream jceInputStream) {
        // Missing tags overwrite the fields with whatever readString returns, not with the
        // empty-string initializers.
        this.strNickName = jceInputStream.readString(0, false);
        this.strHeadImageURL = jceInputStream.readString(1, false);
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        if (null != this.strNickName) {
            jceOutputStream.write(this.strNickName, 0);
        }

        if (null != this.strHeadImageURL) {
            jceOutputStream.write(this.strHeadImageURL, 1);
        }

    }
}
