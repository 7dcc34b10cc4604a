/*
 * Holds an account type code, account id and app id and moves them through JCE tags 0, 1 and 2.
 * readFrom and writeTo must keep the same tag for each field for peers to agree.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class AIAcctInfo extends JceStruct {
    static int cache_eAcctType;
    public String strAcctAppId = "";
    public String strAcctId = "";
    public int eAcctType = 3;

    public AIAcctInfo(int eAcctType, String strAcctId, String strAcctAppId) {
        this.eAcctType = eAcctType;
        this.strAcctId = strAcctId;
        this.strAcctAppId = strAcctAppId;
    }

    public AIAcctInfo() {
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        // All three tags are required, so input missing any of them fails to decode rather than
        // keeping a default.
        this.eAcctType = jceInputStream.read(this.eAcctType, 0, true);
        this.strAcctId = jceInputStream.readString(1, true);
        this.strAcctAppId = jceInputStream.readString(2, true);
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.eAcctType, 0);
        jceOutputStream.write(this.strAcctId, 1);
        jceOutputStream.write(this.strAcctAppId, 2);
    }
}
