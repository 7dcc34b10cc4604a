/*
 * Response carrying a return code, an error message and a list of AIPushDeviceInfo entries under
 * JCE tags 0, 1 and 2. The code and message are required on read. The list is optional and is
 * written only when non-null.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class AIPushDeviceInfoResp extends JceStruct {
    /**
     * Decoding the list at tag 2 takes the element type from this template's first entry, which
     * the static block supplies.
     */
    static ArrayList<AIPushDeviceInfo> cache_devInfoList = new ArrayList<>();
    public ArrayList<AIPushDeviceInfo> devInfoList = null;
    public String errMsg = "";
    public int retCode = 0;

    static {
        cache_devInfoList.add(new AIPushDeviceInfo());
    }

    public AIPushDeviceInfoResp(int retCode, String errMsg, ArrayList<AIPushDeviceInfo> devInfoList) {
        this.retCode = retCode;
        this.errMsg = errMsg;
        this.devInfoList = devInfoList;
    }

    public AIPushDeviceInfoResp() {
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.retCode = jceInputStream.read(this.retCode, 0, true);
        this.errMsg = jceInputStream.readString(1, true);
        this.devInfoList = (ArrayList) jceInputStream.read(cache_devInfoList, 2, false);
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.retCode, 0);
        jceOutputStream.write(this.errMsg, 1);
        ArrayList<AIPushDeviceInfo> devInfoList = this.devInfoList;
        if (devInfoList != null) {
            jceOutputStream.write(devInfoList, 2);
        }
    }
}
