/*
 * Header struct: businessName and guid at tags 0 and 1 are always written and required on read,
 * while sessionId at tag 2 is written only when non-null and optional on read. EchoReq and
 * LookupReq embed it at their tag 0.
 */
package TVS;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class SmartHeader extends JceStruct {
    public String businessName;
    public String guid;
    public String sessionId;

    public SmartHeader(String businessName, String guid, String sessionId) {
        this.businessName = businessName;
        this.guid = guid;
        this.sessionId = sessionId;
    }

    public SmartHeader() {
        this.businessName = "";
        this.guid = "";
        this.sessionId = "";
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.businessName, 0);
        jceOutputStream.write(this.guid, 1);
        if (this.sessionId != null) {
            jceOutputStream.write(this.sessionId, 2);
        }
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.businessName = jceInputStream.readString(0, true);
        this.guid = jceInputStream.readString(1, true);
        // sessionId is assigned the reader's result even when tag 2 is absent, because readString
        // takes no default value.
        this.sessionId = jceInputStream.readString(2, false);
    }
}
