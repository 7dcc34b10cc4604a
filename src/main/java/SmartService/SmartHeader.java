/*
 * Header of four strings (business name, guid, bot key and bot token) at tags 0 to 3. Every tag is
 * required on read and written without a null check, so readFrom rejects a stream missing any of
 * them.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class SmartHeader extends JceStruct {
    public String businessName = "";
    public String guid = "";
    public String botKey = "";
    public String botToken = "";

    public SmartHeader() {
    }

    public SmartHeader(String businessName, String guid, String botKey, String botToken) {
        this.businessName = businessName;
        this.guid = guid;
        this.botKey = botKey;
        this.botToken = botToken;
    }

    public void readFrom(JceInputStream jceInputStream) {
        this.businessName = jceInputStream.readString(0, true);
        this.guid = jceInputStream.readString(1, true);
        this.botKey = jceInputStream.readString(2, true);
        this.botToken = jceInputStream.readString(3, true);
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        // Writes follow tag order 0 to 3, matching the order of the reads in readFrom.
        jceOutputStream.write(this.businessName, 0);
        jceOutputStream.write(this.guid, 1);
        jceOutputStream.write(this.botKey, 2);
        jceOutputStream.write(this.botToken, 3);
    }
}
