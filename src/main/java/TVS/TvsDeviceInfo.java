/*
 * Jce-serialized device record: readFrom fills the three strings from tags 0, 1 and 2, and writeTo
 * writes them back under the same tags, so both methods must keep their tag numbers in step.
 */
package TVS;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class TvsDeviceInfo extends JceStruct {
    public String strProductId = "";
    public String strDsn = "";
    public String strJson = "";

    public TvsDeviceInfo() {
    }

    public TvsDeviceInfo(String strProductId, String strDsn, String strJson) {
        this.strProductId = strProductId;
        this.strDsn = strDsn;
        this.strJson = strJson;
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.strProductId = jceInputStream.readString(0, true);
        this.strDsn = jceInputStream.readString(1, true);
        // Tag 2 is read as optional, while tags 0 and 1 are required.
        this.strJson = jceInputStream.readString(2, false);
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.strProductId, 0);
        jceOutputStream.write(this.strDsn, 1);
        String str = this.strJson;
        // A null strJson is skipped, so tag 2 is absent from the output.
        if (str != null) {
            jceOutputStream.write(str, 2);
        }
    }
}
