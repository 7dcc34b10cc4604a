/*
 * Carries an alarm-management reply as a JCE struct: a required SmartResult at tag 0, an operation
 * code at tag 1 and an optional list of AlarmInfo entries at tag 2. readFrom and writeTo use the
 * same tag numbers, so a message written by one side decodes on the other.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class AlarmManagementResp extends JceStruct {
    public SmartResult result = null;
    public int operation = 0;
    public ArrayList<AlarmInfo> alarms = null;

    
    public AlarmManagementResp(SmartResult result, int operation, ArrayList<AlarmInfo> alarms) {
        this.result = result;
        this.operation = operation;
        this.alarms = alarms;
    }

    public AlarmManagementResp() {
    }

    static SmartResult cache_result = new SmartResult();
    static int cache_operation = 0;
    static ArrayList<AlarmInfo> cache_alarms = new ArrayList<AlarmInfo>();

    @Override
    public void readFrom(JceInputStream jceInputStream){
        result = (SmartResult)jceInputStream.read(cache_result, 0, true);
        operation = jceInputStream.read(operation, 1, false);
        alarms = (ArrayList) jceInputStream.read(cache_alarms, 2, false);
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(result, 0);
        jceOutputStream.write(operation, 1);
        if (null != alarms) {
            jceOutputStream.write(alarms, 2);
        }
    }

    static {
        // Seeds one AlarmInfo so the stream knows which element type to decode for the tag 2 list.
        cache_alarms.add(new AlarmInfo());
    }
}
