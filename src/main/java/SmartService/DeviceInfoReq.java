/*
 * Builds a query for bound-device information in which every tag is optional. Alongside the query
 * type at tag 0, a query can name the account (tag 1), the push GUID and id type (tags 2 and 3),
 * the device identity (tag 4), or any mix of these. writeTo always writes the two integers and
 * skips whichever object or string fields are null.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

// 查询绑定设备信息请求
public final class DeviceInfoReq extends JceStruct {
    /**
     * 
     *查询类型
     */
    public int queryType = 0;
    /**
     * 
     *账号信息
     */
    public AIAcctInfo acctInfo = null;
    /**
     * 
     *推送的GUID
     */
    public String strGuid = "";
    /**
     * 
     *推送的IDType
     */
    public int eIdType = 0;
    /**
     * 
     *推送的设备ID
     */
    public DeviceIdentity devIdentity = null;

    
    public DeviceInfoReq(int queryType, AIAcctInfo acctInfo, String strGuid, int eIdType, DeviceIdentity devIdentity) {
        this.queryType = queryType;
        this.acctInfo = acctInfo;
        this.strGuid = strGuid;
        this.eIdType = eIdType;
        this.devIdentity = devIdentity;
    }

    public DeviceInfoReq() {
    }

    static int cache_queryType;
    static AIAcctInfo cache_acctInfo = new AIAcctInfo();
    static int cache_eIdType = 0;
    static DeviceIdentity cache_devIdentity = new DeviceIdentity();

    @Override
    public void readFrom(JceInputStream jceInputStream){
        // Integer reads fall back to the current field value when their tag is absent, so a fresh
        // instance decodes a missing query type or id type as 0.
        queryType = jceInputStream.read(queryType, 0, false);
        acctInfo = (AIAcctInfo)jceInputStream.read(cache_acctInfo, 1, false);
        strGuid = jceInputStream.readString(2, false);
        eIdType = jceInputStream.read(eIdType, 3, false);
        devIdentity = (DeviceIdentity)jceInputStream.read(cache_devIdentity, 4, false);
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(queryType, 0);
        if (null != acctInfo) {
            jceOutputStream.write(acctInfo, 1);
        }
        if (null != strGuid) {
            jceOutputStream.write(strGuid, 2);
        }
        jceOutputStream.write(eIdType, 3);
        if (null != devIdentity) {
            jceOutputStream.write(devIdentity, 4);
        }
    }
}
