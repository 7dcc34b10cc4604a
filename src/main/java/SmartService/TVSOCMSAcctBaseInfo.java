/*
 * Account record of type, ID and app ID at tags 1 to 3, with tag 0 unused. It is nested at tag 2
 * of SetDeviceAISpeechReq. All tags are optional on read, and writeTo always writes the type but
 * skips a null ID or app ID.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * 帐号管理信息
 */
public final class TVSOCMSAcctBaseInfo extends JceStruct {

    public int eAcctType = 0;
    public String strAcctId = "";
    public String strAcctAppId = "";

    public TVSOCMSAcctBaseInfo() {
    }

    public TVSOCMSAcctBaseInfo(int eAcctType, String strAcctId, String strAcctAppId) {
        this.eAcctType = eAcctType;
        this.strAcctId = strAcctId;
        this.strAcctAppId = strAcctAppId;
    }

    public void readFrom(JceInputStream jceInputStream) {
        // Tag numbering starts at 1. The default passed in keeps eAcctType at its current value
        // when tag 1 is missing.
        this.eAcctType = jceInputStream.read(this.eAcctType, 1, false);
        this.strAcctId = jceInputStream.readString(2, false);
        this.strAcctAppId = jceInputStream.readString(3, false);
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.eAcctType, 1);
        String acctId = this.strAcctId;
        if (acctId != null) {
            jceOutputStream.write(acctId, 2);
        }
        String acctAppId = this.strAcctAppId;
        if (acctAppId != null) {
            jceOutputStream.write(acctAppId, 3);
        }
    }

    static int cache_eAcctType;
}
