/*
 * Carries one address entry (domain, ip, port and ispName) and maps the four fields to JCE tags 0
 * to 3 in writeTo, then reads them back in the same order in readFrom.
 */
package TVS;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class DNS extends JceStruct {
    public String domain;
    public String ip;
    public int port;
    public String ispName;

    public DNS(String domain, String ip, int port, String ispName) {
        this.domain = domain;
        this.ip = ip;
        this.port = port;
        this.ispName = ispName;
    }

    public DNS() {
        this.domain = "";
        this.ip = "";
        this.port = 0;
        this.ispName = "";
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        if (this.domain != null) {
            jceOutputStream.write(this.domain, 0);
        }
        if (this.ip != null) {
            jceOutputStream.write(this.ip, 1);
        }
        // port is a primitive and is always written; the three strings are skipped when null.
        jceOutputStream.write(this.port, 2);
        if (this.ispName != null) {
            jceOutputStream.write(this.ispName, 3);
        }
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        // All four tags are optional on read; port keeps its current value (0 after the default
        // constructor) when tag 2 is missing.
        this.domain = jceInputStream.readString(0, false);
        this.ip = jceInputStream.readString(1, false);
        this.port = jceInputStream.read(this.port, 2, false);
        this.ispName = jceInputStream.readString(3, false);
    }
}
