/*
 * Response to an ID request: a response header, an ID struct, an account state code and a phone
 * number under JCE tags 0 to 3. The header and the ID struct are required on decode, while the
 * state and phone number are optional. writeTo writes every field except a null phone number.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class QBIdResponse extends JceStruct {

    public IDCenterResponseHeader stRspHeader;

    public IDCenterQBIdStruct stQBId;

    // QB帐号状态
    public int iIdState;

    public String sPhoneNumber;

    public QBIdResponse(IDCenterResponseHeader stRspHeader, IDCenterQBIdStruct stQBId, int iIdState, String sPhoneNumber) {
        this.stRspHeader = stRspHeader;
        this.stQBId = stQBId;
        this.iIdState = iIdState;
        this.sPhoneNumber = sPhoneNumber;
    }

    public QBIdResponse() {
        this.stRspHeader = null;
        this.stQBId = null;
        this.iIdState = 0;
        this.sPhoneNumber = "";
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        // The static cache objects act as type prototypes, from which the decoder learns which
        // struct class each of tags 0 and 1 holds.
        this.stRspHeader = (IDCenterResponseHeader) jceInputStream.read(cache_stRspHeader, 0, true);
        this.stQBId = (IDCenterQBIdStruct) jceInputStream.read(cache_stQBId, 1, true);
        this.iIdState = jceInputStream.read(this.iIdState, 2, false);
        this.sPhoneNumber = jceInputStream.readString(3, false);
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.stRspHeader, 0);
        jceOutputStream.write(this.stQBId, 1);
        // iIdState is always written even though it is optional on read, so a peer decoding this
        // struct always receives tag 2.
        jceOutputStream.write(this.iIdState, 2);
        if (this.sPhoneNumber != null) {
            jceOutputStream.write(this.sPhoneNumber, 3);
        }
    }

    static IDCenterResponseHeader cache_stRspHeader = new IDCenterResponseHeader();
    static IDCenterQBIdStruct cache_stQBId = new IDCenterQBIdStruct();
}
