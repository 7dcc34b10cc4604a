/*
 * Describes a push target device as a JCE struct under tags 0 to 4: an id type code, an id with an
 * extra id string, a nested AIDeviceInfo and a platform type code. All tags are optional on read.
 * writeTo leaves out null strings and a null devInfo but always writes the two ints.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class AIPushDeviceInfo extends JceStruct {
    /**
     * Serves as the type template passed to the stream when decoding the struct at tag 3.
     */
    static AIDeviceInfo cache_devInfo = new AIDeviceInfo();
    static int cache_eIdType;
    static int cache_ePlatformType = 0;
    public AIDeviceInfo devInfo = null;
    public int eIdType = 0;
    public String strId = "";
    public String strIdExtra = "";
    public int ePlatformType = 0;

    public AIPushDeviceInfo(int eIdType, String strId, String strIdExtra, AIDeviceInfo devInfo, int ePlatformType) {
        this.eIdType = eIdType;
        this.strId = strId;
        this.strIdExtra = strIdExtra;
        this.devInfo = devInfo;
        this.ePlatformType = ePlatformType;
    }

    public AIPushDeviceInfo() {
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.eIdType = jceInputStream.read(this.eIdType, 0, false);
        this.strId = jceInputStream.readString(1, false);
        this.strIdExtra = jceInputStream.readString(2, false);
        this.devInfo = (AIDeviceInfo) jceInputStream.read(cache_devInfo, 3, false);
        this.ePlatformType = jceInputStream.read(this.ePlatformType, 4, false);
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.eIdType, 0);
        String strId = this.strId;
        if (strId != null) {
            jceOutputStream.write(strId, 1);
        }
        String strIdExtra = this.strIdExtra;
        if (strIdExtra != null) {
            jceOutputStream.write(strIdExtra, 2);
        }
        AIDeviceInfo devInfo = this.devInfo;
        if (devInfo != null) {
            jceOutputStream.write(devInfo, 3);
        }
        // ePlatformType is written even when it is 0, so tag 4 always appears in the output.
        jceOutputStream.write(this.ePlatformType, 4);
    }
}
