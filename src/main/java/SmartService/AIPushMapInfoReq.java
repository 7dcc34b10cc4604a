/*
 * Request that pairs an account with a device and a bind state code in one JCE struct under tags 0
 * to 9. The account has a type code, id and app id; the device has a platform code, guid, id type
 * code, id, extra id and nested AIDeviceInfo. Every tag is optional on read. writeTo always emits
 * the four int fields but skips any null string or null devInfo, so the receiver sees those fields
 * as absent. The tags in readFrom and writeTo must stay in step with the peer's definition.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class AIPushMapInfoReq extends JceStruct {
    static AIDeviceInfo cache_devInfo = new AIDeviceInfo();
    static int cache_eAcctType;
    static int cache_eBindState = 0;
    static int cache_eIdType;
    static int cache_ePlatformType;
    /**
     * Defaults to 1 for objects built with the no-arg constructor, and a readFrom without tag 3
     * keeps that value.
     */
    public int ePlatformType = 1;
    public String strId = "";
    public String strAcctAppId = "";
    public String strAcctId = "";
    public int eAcctType = 0;
    public String strIdExtra = "";
    public int eIdType = 0;
    public String strGuid = "";
    public int eBindState = 0;
    public AIDeviceInfo devInfo = null;

    /**
     * Arguments follow tag order, not field declaration order: account fields (tags 0 to 2),
     * platform and guid (3, 4), id fields (5 to 7), devInfo (8), then bind state (9).
     */
    public AIPushMapInfoReq(int eAcctType, String strAcctId, String strAcctAppId, int ePlatformType, String strGuid, int eIdType, String strId, String strIdExtra, AIDeviceInfo devInfo, int eBindState) {
        this.eAcctType = eAcctType;
        this.strAcctId = strAcctId;
        this.strAcctAppId = strAcctAppId;
        this.ePlatformType = ePlatformType;
        this.strGuid = strGuid;
        this.eIdType = eIdType;
        this.strId = strId;
        this.strIdExtra = strIdExtra;
        this.devInfo = devInfo;
        this.eBindState = eBindState;
    }

    public AIPushMapInfoReq() {
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.eAcctType = jceInputStream.read(this.eAcctType, 0, false);
        this.strAcctId = jceInputStream.readString(1, false);
        this.strAcctAppId = jceInputStream.readString(2, false);
        this.ePlatformType = jceInputStream.read(this.ePlatformType, 3, false);
        this.strGuid = jceInputStream.readString(4, false);
        this.eIdType = jceInputStream.read(this.eIdType, 5, false);
        this.strId = jceInputStream.readString(6, false);
        this.strIdExtra = jceInputStream.readString(7, false);
        // cache_devInfo only supplies the struct type for tag 8.
        this.devInfo = (AIDeviceInfo) jceInputStream.read(cache_devInfo, 8, false);
        this.eBindState = jceInputStream.read(this.eBindState, 9, false);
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
        // Ints are written without a null check, so tags 0, 3, 5 and 9 always appear in the
        // encoding even when their value is 0.
        jceOutputStream.write(this.ePlatformType, 3);
        String strGuid = this.strGuid;
        if (strGuid != null) {
            jceOutputStream.write(strGuid, 4);
        }
        jceOutputStream.write(this.eIdType, 5);
        String strId = this.strId;
        if (strId != null) {
            jceOutputStream.write(strId, 6);
        }
        String strIdExtra = this.strIdExtra;
        if (strIdExtra != null) {
            jceOutputStream.write(strIdExtra, 7);
        }
        AIDeviceInfo devInfo = this.devInfo;
        if (devInfo != null) {
            jceOutputStream.write(devInfo, 8);
        }
        jceOutputStream.write(this.eBindState, 9);
    }
}
