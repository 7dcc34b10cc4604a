/*
 * Describes one account-to-device binding as a JCE struct of eleven optional tags: account type,
 * account id and app id, platform type, GUID, id type and id, extra id data, product id, DSN and
 * update time. writeTo always writes the three integer fields but skips any string field that is
 * null.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class BoundItem extends JceStruct {
    public int eAcctType = 0;
    public String strAcctId = "";
    public String strAcctAppId = "";
    /**
     * Defaults to 1 rather than 0; on a fresh instance this value survives readFrom when tag 3 is
     * absent, because an optional integer read returns the value passed in.
     */
    public int ePlatformType = 1;
    public String strGuid = "";
    public int eIdType = 0;
    public String strId = "";
    public String strIdExtra = "";
    public String strProductID = "";
    public String strDSN = "";
    public String strUpdateTime = "";

    
    public BoundItem(int eAcctType, String strAcctId, String strAcctAppId, int ePlatformType, String strGuid, int eIdType, String strId, String strIdExtra, String strProductID, String strDSN, String strUpdateTime) {
        this.eAcctType = eAcctType;
        this.strAcctId = strAcctId;
        this.strAcctAppId = strAcctAppId;
        this.ePlatformType = ePlatformType;
        this.strGuid = strGuid;
        this.eIdType = eIdType;
        this.strId = strId;
        this.strIdExtra = strIdExtra;
        this.strProductID = strProductID;
        this.strDSN = strDSN;
        this.strUpdateTime = strUpdateTime;
    }

    public BoundItem() {
    }

    static int cache_eAcctType;
    static int cache_eIdType;
    static int cache_ePlatformType;

    @Override
    public void readFrom(JceInputStream jceInputStream){
        // Optional integer reads fall back to the field's current value, so reading into a reused
        // instance keeps old values for absent tags.
        eAcctType = jceInputStream.read(eAcctType, 0, false);
        // An absent optional string comes back as null, and the null checks in writeTo then skip
        // it instead of writing it.
        strAcctId = jceInputStream.readString(1, false);
        strAcctAppId = jceInputStream.readString(2, false);
        ePlatformType = jceInputStream.read(ePlatformType, 3, false);
        strGuid = jceInputStream.readString(4, false);
        eIdType = jceInputStream.read(eIdType, 5, false);
        strId = jceInputStream.readString(6, false);
        strIdExtra = jceInputStream.readString(7, false);
        strProductID = jceInputStream.readString(8, false);
        strDSN = jceInputStream.readString(9, false);
        strUpdateTime = jceInputStream.readString(10, false);
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(eAcctType, 0);
        // Skipping null strings keeps the tag absent on the wire, matching how readFrom treats
        // missing tags.
        if (null != strAcctId) {
            jceOutputStream.write(strAcctId, 1);
        }
        if (null != strAcctAppId) {
            jceOutputStream.write(strAcctAppId, 2);
        }
        jceOutputStream.write(ePlatformType, 3);
        if (null != strGuid) {
            jceOutputStream.write(strGuid, 4);
        }
        jceOutputStream.write(eIdType, 5);
        if (null != strId) {
            jceOutputStream.write(strId, 6);
        }
        if (null != strIdExtra) {
            jceOutputStream.write(strIdExtra, 7);
        }
        if (null != strProductID) {
            jceOutputStream.write(strProductID, 8);
        }
        if (null != strDSN) {
            jceOutputStream.write(strDSN, 9);
        }
        if (null != strUpdateTime) {
            jceOutputStream.write(strUpdateTime, 10);
        }
    }
}
