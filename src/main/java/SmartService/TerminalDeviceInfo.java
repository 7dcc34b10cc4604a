/*
 * Five-string device description (appkey, qua, dsn, openId and nickName) at tags 0 to 4. Every tag
 * is optional on read, and writeTo writes each string in tag order only when it is non-null.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * 请求信息结构体
 */
public final class TerminalDeviceInfo extends JceStruct {

    public String appkey = "";
    public String qua = "";
    public String dsn = "";
    public String openId = "";
    public String nickName = "";

    public TerminalDeviceInfo() {
    }

    public TerminalDeviceInfo(String appkey, String qua, String dsn, String openId, String nickName) {
        this.appkey = appkey;
        this.qua = qua;
        this.dsn = dsn;
        this.openId = openId;
        this.nickName = nickName;
    }

    public void readFrom(JceInputStream jceInputStream) {
        // readString is given no default value, so for an absent tag the field is overwritten with
        // whatever readString returns instead of keeping its initializer.
        this.appkey = jceInputStream.readString(0, false);
        this.qua = jceInputStream.readString(1, false);
        this.dsn = jceInputStream.readString(2, false);
        this.openId = jceInputStream.readString(3, false);
        this.nickName = jceInputStream.readString(4, false);
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        // Each field is copied to a local and null-checked, so a null string is left out of the
        // output instead of being written.
        String appkey = this.appkey;
        if (appkey != null) {
            jceOutputStream.write(appkey, 0);
        }
        String qua = this.qua;
        if (qua != null) {
            jceOutputStream.write(qua, 1);
        }
        String dsn = this.dsn;
        if (dsn != null) {
            jceOutputStream.write(dsn, 2);
        }
        String openId = this.openId;
        if (openId != null) {
            jceOutputStream.write(openId, 3);
        }
        String nickName = this.nickName;
        if (nickName != null) {
            jceOutputStream.write(nickName, 4);
        }
    }
}
