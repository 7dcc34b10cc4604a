/*
 * Holds an account record of two ints and three strings and moves it to and from a JCE stream
 * under tags 0 to 4. readFrom and writeTo give each field the same tag and visit the tags in
 * ascending order, so a written struct reads back field for field.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Every tag is optional on read; null strings are left out on write.
 */
public final class AIAccountBaseInfo extends JceStruct {
    public int eAcctType = 0;
    public String strAcctId = "";
    public int iTokenType = 0;
    public String strAccessToken = "";
    public String strAppId = "";

    public AIAccountBaseInfo() {
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        // The field's current value is passed in as the default used when tag 0 is absent.
        this.eAcctType = jceInputStream.read(this.eAcctType, 0, false);
        this.strAcctId = jceInputStream.readString(1, false);
        this.iTokenType = jceInputStream.read(this.iTokenType, 2, false);
        this.strAccessToken = jceInputStream.readString(3, false);
        this.strAppId = jceInputStream.readString(4, false);
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.eAcctType, 0);
        if (this.strAcctId != null) {
            jceOutputStream.write(this.strAcctId, 1);
        }
        jceOutputStream.write(this.iTokenType, 2);
        if (this.strAccessToken != null) {
            jceOutputStream.write(this.strAccessToken, 3);
        }
        if (this.strAppId != null) {
            jceOutputStream.write(this.strAppId, 4);
        }
    }
}
