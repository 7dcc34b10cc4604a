/*
 * Pairs an identifier string with an integer type code as JCE tags 0 and 1. Both tags are
 * mandatory when decoding, so a stream missing either one fails. writeTo writes both without any
 * null check.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class IDCenterIdStruct extends JceStruct {

    public String sId;

    public int eType;

    public IDCenterIdStruct(String sId, int eType) {
        this.sId = sId;
        this.eType = eType;
    }

    public IDCenterIdStruct() {
        this.sId = "";
        this.eType = 0;
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.sId = jceInputStream.readString(0, true);
        this.eType = jceInputStream.read(this.eType, 1, true);
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.sId, 0);
        jceOutputStream.write(this.eType, 1);
    }

    static int cache_eType;
}
