/*
 * Request with a SmartHeader at tag 0 and an int domain at tag 1, both written unconditionally and
 * both required when read.
 */
package TVS;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class LookupReq extends JceStruct {
    public SmartHeader header;
    public int domain;
    /**
     * Shared template built at class load for decoding tag 0 as a SmartHeader.
     */
    static SmartHeader cachedHeader = new SmartHeader();

    public LookupReq(SmartHeader header, int domain) {
        this.header = header;
        this.domain = domain;
    }

    public LookupReq() {
        this.header = null;
        this.domain = 0;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.header, 0);
        jceOutputStream.write(this.domain, 1);
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.header = (SmartHeader) jceInputStream.read(LookupReq.cachedHeader, 0, true);
        // domain passes its current value as the default, but because the tag is required the
        // stream must supply it.
        this.domain = jceInputStream.read(this.domain, 1, true);
    }
}
