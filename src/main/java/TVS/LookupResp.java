/*
 * Response with a SmartResult at tag 0 and a list of DNS entries at tag 1; a static block prepares
 * a one-element DNS list so the reader knows the element type.
 */
package TVS;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class LookupResp extends JceStruct {
    public SmartResult result;
    public ArrayList<DNS> dnsList;
    static SmartResult cachedResult = new SmartResult();
    static ArrayList<DNS> cachedDnsList;

    public LookupResp(SmartResult result, ArrayList<DNS> dnsList) {
        this.result = result;
        this.dnsList = dnsList;
    }

    public LookupResp() {
        this.result = null;
        this.dnsList = null;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.result, 0);
        // dnsList starts null in the default constructor, so tag 1 is absent until a list is set,
        // while result is written regardless.
        if (this.dnsList != null) {
            jceOutputStream.write(this.dnsList, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.result = (SmartResult) jceInputStream.read(LookupResp.cachedResult, 0, true);
        // A missing tag 1 is accepted; the raw ArrayList cast relies on the template's DNS element
        // for the entry type.
        this.dnsList = (ArrayList) jceInputStream.read(LookupResp.cachedDnsList, 1, false);
    }

    static {
        LookupResp.cachedDnsList = new ArrayList<DNS>();
        final DNS dns = new DNS();
        LookupResp.cachedDnsList.add(dns);
    }
}
