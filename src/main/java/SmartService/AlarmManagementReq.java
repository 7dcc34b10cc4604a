/*
 * Request that applies an operation code to a list of alarms for an account, carried with a
 * SmartHeader under JCE tags 0 to 3. Header, account info and operation are required on read and
 * always written. The alarm list is optional and written only when non-null.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class AlarmManagementReq extends JceStruct {
    static AIAccountBaseInfo cache_accountInfo = new AIAccountBaseInfo();
    static ArrayList<AlarmInfo> cache_alarms = new ArrayList<>();
    static SmartHeader cache_header = new SmartHeader();
    static int cache_operation = 0;
    public AIAccountBaseInfo accountInfo = null;
    public ArrayList<AlarmInfo> alarms = null;
    /**
     * The default of 2 holds only until readFrom, which requires tag 2 and so either replaces it
     * or fails.
     */
    public int operation = 2;
    public SmartHeader header = null;

    static {
        // This placeholder entry gives the stream the element type for decoding the list at tag 3.
        cache_alarms.add(new AlarmInfo());
    }

    public AlarmManagementReq(SmartHeader header, AIAccountBaseInfo accountInfo, int operation, ArrayList<AlarmInfo> alarms) {
        this.header = header;
        this.accountInfo = accountInfo;
        this.operation = operation;
        this.alarms = alarms;
    }

    public AlarmManagementReq() {
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.header = (SmartHeader) jceInputStream.read(cache_header, 0, true);
        this.accountInfo = (AIAccountBaseInfo) jceInputStream.read(cache_accountInfo, 1, true);
        this.operation = jceInputStream.read(this.operation, 2, true);
        this.alarms = (ArrayList) jceInputStream.read(cache_alarms, 3, false);
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.header, 0);
        jceOutputStream.write(this.accountInfo, 1);
        jceOutputStream.write(this.operation, 2);
        ArrayList<AlarmInfo> alarms = this.alarms;
        if (alarms != null) {
            jceOutputStream.write(alarms, 3);
        }
    }
}
