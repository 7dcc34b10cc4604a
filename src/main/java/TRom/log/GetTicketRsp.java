/*
 * Holds one ticket string as a JCE struct and maps it to tag 0 when read from or written to a
 * stream, with display helpers for debug text and equality on the ticket alone.
 */
package TRom.log;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class GetTicketRsp extends JceStruct implements Cloneable {
    public String sTicket;

    public GetTicketRsp(String str) {
        this.sTicket = str;
    }

    public GetTicketRsp() {
        this.sTicket = "";
    }

    public String className() {
        return "TRom.GetTicketRsp";
    }

    /**
     * Shallow copy via Object.clone, which is enough because the only field is an immutable
     * String; yields null only if cloning is refused.
     */
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {

        }
        return o;
    }

    public void display(StringBuilder sb, int level) {
        JceDisplayer jd = new JceDisplayer(sb, level);
        jd.display(this.sTicket, "sTicket");
    }

    public void displaySimple(StringBuilder sb, int level) {
        JceDisplayer jd = new JceDisplayer(sb, level);
        jd.displaySimple(this.sTicket, false);

    }

    public boolean equals(Object o) {
        if (!(o instanceof GetTicketRsp)) {
            return false;
        }
        GetTicketRsp t = (GetTicketRsp) o;
        return JceUtil.equals(this.sTicket, t.sTicket);
    }

    public String fullClassName() {
        return "TRom.GetTicketRsp";
    }

    public String getSTicket() {
        return this.sTicket;
    }

    /**
     * Prints a stack trace and returns 0 for every instance, which stays consistent with equals
     * since equal objects share that hash.
     */
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    /**
     * Reads tag 0 as optional, the counterpart of writeTo, which leaves the tag out when the
     * ticket is null.
     */
    public void readFrom(JceInputStream jceinputstream) {
        this.sTicket = jceinputstream.readString(0, false);
    }

    public void setSTicket(String str) {
        this.sTicket = str;
    }

    public void writeTo(JceOutputStream jceoutputstream) {
        if (this.sTicket != null)
            jceoutputstream.write(this.sTicket, 0);
    }
}
