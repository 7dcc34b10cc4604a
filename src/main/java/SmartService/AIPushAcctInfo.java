/*
 * Encodes an account type code, account id and app id under JCE tags 0, 1 and 2. Every tag is
 * optional on read, and null strings are left out on write.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class AIPushAcctInfo extends JceStruct {
    static int cache_eAcctType;
    public String strAcctAppId = "";
    public String strAcctId = "";
    public int eAcctType = 0;

    public AIPushAcctInfo(int eAcctType, String strAcctId, String strAcctAppId) {
        this.eAcctType = eAcctType;
        this.strAcctId = strAcctId;
        this.strAcctAppId = strAcctAppId;
    }

    public AIPushAcctInfo() {
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        // Passing the current eAcctType as the default means a missing tag 0 leaves the field as
        // it was, which is 0 on a fresh object.
        this.eAcctType = jceInputStream.read(this.eAcctType, 0, false);
        this.strAcctId = jceInputStream.readString(1, false);
        this.strAcctAppId = jceInputStream.readString(2, false);
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.eAcctType, 0);
        String strAcctId = this.strAcctId;
        if (strAcctId != null) {
            jceOutputStream.write(strAcctId, 1);
        }
        String strAcctAppId = this.strAcctAppId;
        if (strAcctAppId != null) {
            jceOutputStream.write(strAcctAppId, 2);
        }
    }
}
