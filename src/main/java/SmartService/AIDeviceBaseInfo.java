/*
 * Carries four device strings under JCE tags 0 to 3, which readFrom and writeTo visit in the same
 * ascending order.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Every tag is optional on read; null strings are left out on write.
 */
public final class AIDeviceBaseInfo extends JceStruct {
    /**
     * Each string starts as "", so a fresh instance writes all four tags.
     */
    public String strGuid = "";
    public String strAppKey = "";
    public String strAppAccessToken = "";
    public String strDeviceSerialNum = "";

    public AIDeviceBaseInfo() {
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.strGuid = jceInputStream.readString(0, false);
        this.strAppKey = jceInputStream.readString(1, false);
        this.strAppAccessToken = jceInputStream.readString(2, false);
        this.strDeviceSerialNum = jceInputStream.readString(3, false);
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        // A null field writes nothing and leaves its tag absent for the reader, while an empty
        // string is still written under its tag.
        if (this.strGuid != null) {
            jceOutputStream.write(this.strGuid, 0);
        }
        if (this.strAppKey != null) {
            jceOutputStream.write(this.strAppKey, 1);
        }
        if (this.strAppAccessToken != null) {
            jceOutputStream.write(this.strAppAccessToken, 2);
        }
        if (this.strDeviceSerialNum != null) {
            jceOutputStream.write(this.strDeviceSerialNum, 3);
        }
    }
}
