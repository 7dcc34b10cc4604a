package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Every tag is optional on read; null strings are left out on write.
 */
public final class IDCenterQBIdStruct extends JceStruct {
    public String sQBId = "";

    public IDCenterQBIdStruct() {
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.sQBId = jceInputStream.readString(0, false);
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        if (this.sQBId != null) {
            jceOutputStream.write(this.sQBId, 0);
        }
    }
}
