/*
 * Carries a device record of sixteen strings and two long times under JCE tags 0 to 17, with
 * readFrom and writeTo walking the tags in the same ascending order. The two longs sit at tags 5
 * and 6, between the string groups. A new field therefore needs its own new tag in both methods,
 * at the matching place in the sequence.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Every tag is optional on read; null strings are left out on write.
 */
public final class AIDeviceInfo extends JceStruct {
    public String strQua = "";
    public String strIMEI = "";
    public String strQIMEI = "";
    public String strMAC = "";
    public String strLC = "";
    /**
     * Both times are kept as long and start at 0; the code sets no unit or epoch for them.
     */
    public long enrollTime = 0L;
    public long bindTime = 0L;
    public String strDeviceId = "";
    public String strDeviceName = "";
    public String strDeviceType = "";
    public String strDeviceSerial = "";
    public String strDeviceMark = "";
    public String strDeviceOEM = "";
    public String strDeviceOEMToken = "";
    public String strDeviceOEMUrl = "";
    public String strDeviceExtra = "";
    public String strDeviceBusinessExtra = "";
    /**
     * Every string starts as "", so a fresh instance writes all eighteen tags.
     */
    public String strDeviceConfigInfo = "";

    public AIDeviceInfo() {
    }

    /**
     * Fields are read in tag order 0 to 17, the same order in which writeTo emits them.
     */
    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.strQua = jceInputStream.readString(0, false);
        this.strIMEI = jceInputStream.readString(1, false);
        this.strQIMEI = jceInputStream.readString(2, false);
        this.strMAC = jceInputStream.readString(3, false);
        this.strLC = jceInputStream.readString(4, false);
        // The field's current value is passed in as the default used when tag 5 is absent; the
        // same holds for tag 6 on the next line.
        this.enrollTime = jceInputStream.read(this.enrollTime, 5, false);
        this.bindTime = jceInputStream.read(this.bindTime, 6, false);
        this.strDeviceId = jceInputStream.readString(7, false);
        this.strDeviceName = jceInputStream.readString(8, false);
        this.strDeviceType = jceInputStream.readString(9, false);
        this.strDeviceSerial = jceInputStream.readString(10, false);
        this.strDeviceMark = jceInputStream.readString(11, false);
        this.strDeviceOEM = jceInputStream.readString(12, false);
        this.strDeviceOEMToken = jceInputStream.readString(13, false);
        this.strDeviceOEMUrl = jceInputStream.readString(14, false);
        this.strDeviceExtra = jceInputStream.readString(15, false);
        this.strDeviceBusinessExtra = jceInputStream.readString(16, false);
        // Tag 17 is the last one read, so any higher tags in the stream are not read into this
        // struct.
        this.strDeviceConfigInfo = jceInputStream.readString(17, false);
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        // A null string writes nothing for its tag, while an empty string is still written.
        if (this.strQua != null) {
            jceOutputStream.write(this.strQua, 0);
        }
        if (this.strIMEI != null) {
            jceOutputStream.write(this.strIMEI, 1);
        }
        if (this.strQIMEI != null) {
            jceOutputStream.write(this.strQIMEI, 2);
        }
        if (this.strMAC != null) {
            jceOutputStream.write(this.strMAC, 3);
        }
        if (this.strLC != null) {
            jceOutputStream.write(this.strLC, 4);
        }
        // The two longs have no null check and are written on every call, even when they are 0.
        jceOutputStream.write(this.enrollTime, 5);
        jceOutputStream.write(this.bindTime, 6);
        if (this.strDeviceId != null) {
            jceOutputStream.write(this.strDeviceId, 7);
        }
        if (this.strDeviceName != null) {
            jceOutputStream.write(this.strDeviceName, 8);
        }
        if (this.strDeviceType != null) {
            jceOutputStream.write(this.strDeviceType, 9);
        }
        if (this.strDeviceSerial != null) {
            jceOutputStream.write(this.strDeviceSerial, 10);
        }
        if (this.strDeviceMark != null) {
            jceOutputStream.write(this.strDeviceMark, 11);
        }
        if (this.strDeviceOEM != null) {
            jceOutputStream.write(this.strDeviceOEM, 12);
        }
        if (this.strDeviceOEMToken != null) {
            jceOutputStream.write(this.strDeviceOEMToken, 13);
        }
        if (this.strDeviceOEMUrl != null) {
            jceOutputStream.write(this.strDeviceOEMUrl, 14);
        }
        if (this.strDeviceExtra != null) {
            jceOutputStream.write(this.strDeviceExtra, 15);
        }
        if (this.strDeviceBusinessExtra != null) {
            jceOutputStream.write(this.strDeviceBusinessExtra, 16);
        }
        if (this.strDeviceConfigInfo != null) {
            jceOutputStream.write(this.strDeviceConfigInfo, 17);
        }
    }
}
