package TRom;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * No caller reads a field of this struct: it carries no tags.
 */
public final class SecPublicKeyReq extends JceStruct {

    @Override
    public void readFrom(JceInputStream jceInputStream) {
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
    }
}
