/*
 * Describes one alarm as a JCE struct: the device it belongs to at tag 0, then an id, a repeat
 * type code, a time value and a note at tags 1 to 4. Only deviceInfo is required on read.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class AlarmInfo extends JceStruct {
    static AIDeviceBaseInfo cache_deviceInfo = new AIDeviceBaseInfo();
    static int cache_repeatType = 0;
    public AIDeviceBaseInfo deviceInfo = null;
    public long alarmId = 0;
    public int repeatType = 0;
    /**
     * Held as a long, with no unit conversion or range check in this class.
     */
    public long alarmTime = 0;
    public String note = "";

    public AlarmInfo(AIDeviceBaseInfo deviceInfo, long alarmId, int repeatType, long alarmTime, String note) {
        this.deviceInfo = deviceInfo;
        this.alarmId = alarmId;
        this.repeatType = repeatType;
        this.alarmTime = alarmTime;
        this.note = note;
    }

    public AlarmInfo() {
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        // Tag 0 is required, so decoding fails if it is absent. The numeric fields keep their
        // current values when their tags are absent.
        this.deviceInfo = (AIDeviceBaseInfo) jceInputStream.read(cache_deviceInfo, 0, true);
        this.alarmId = jceInputStream.read(this.alarmId, 1, false);
        this.repeatType = jceInputStream.read(this.repeatType, 2, false);
        this.alarmTime = jceInputStream.read(this.alarmTime, 3, false);
        this.note = jceInputStream.readString(4, false);
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        // The three scalars are always written, and only note is skipped when null.
        jceOutputStream.write(this.deviceInfo, 0);
        jceOutputStream.write(this.alarmId, 1);
        jceOutputStream.write(this.repeatType, 2);
        jceOutputStream.write(this.alarmTime, 3);
        String note = this.note;
        if (note != null) {
            jceOutputStream.write(note, 4);
        }
    }
}
