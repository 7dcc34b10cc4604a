/*
 * Encodes a request to bind a phone number as a JCE struct with four required tags: the IDCenter
 * identity (0), an integer-keyed token map (1), the phone number (2) and the captcha (3). writeTo
 * emits every tag without a null check, so all four fields must be set before sending, and
 * readFrom fails on a message missing any of them.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class BindPhoneNumberReq extends JceStruct {
    public IDCenterIdStruct stId = null;
    public Map<Integer, IDCenterTokenStruct> mapTokens = null;
    public String sPhoneNumber = "";
    public String sCaptcha = "";

    
    public BindPhoneNumberReq(IDCenterIdStruct stId, Map<Integer, IDCenterTokenStruct> mapTokens, String sPhoneNumber, String sCaptcha) {
        this.stId = stId;
        this.mapTokens = mapTokens;
        this.sPhoneNumber = sPhoneNumber;
        this.sCaptcha = sCaptcha;
    }

    public BindPhoneNumberReq() {
    }

    static IDCenterIdStruct cache_stId = new IDCenterIdStruct();
    static Map<Integer, IDCenterTokenStruct> cache_mapTokens = new HashMap<Integer, IDCenterTokenStruct>();

    @Override
    public void readFrom(JceInputStream jceInputStream){
        stId = (IDCenterIdStruct)jceInputStream.read(cache_stId, 0, true);
        mapTokens = (Map) jceInputStream.read(cache_mapTokens, 1, true);
        sPhoneNumber = jceInputStream.readString(2, true);
        sCaptcha = jceInputStream.readString(3, true);
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(stId, 0);
        jceOutputStream.write(mapTokens, 1);
        jceOutputStream.write(sPhoneNumber, 2);
        jceOutputStream.write(sCaptcha, 3);
    }

    static {
        // The single placeholder entry gives the stream the key and value types for decoding the
        // tag 1 map; key 0 is only a template.
        cache_mapTokens.put(0, new IDCenterTokenStruct());
    }
}
