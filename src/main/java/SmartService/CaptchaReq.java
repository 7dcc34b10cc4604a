/*
 * Encodes a request for a dynamic code sent to a phone number: the IDCenter identity at tag 0, an
 * integer-keyed token map at tag 1 and the phone number at tag 2, all required. It has the same
 * layout as the first three tags of the phone-binding request, without the captcha.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class CaptchaReq extends JceStruct {
    public IDCenterIdStruct stId = null;
    public Map<Integer, IDCenterTokenStruct> mapTokens = null;
    public String sPhoneNumber = "";

    
    public CaptchaReq(IDCenterIdStruct stId, Map<Integer, IDCenterTokenStruct> mapTokens, String sPhoneNumber) {
        this.stId = stId;
        this.mapTokens = mapTokens;
        this.sPhoneNumber = sPhoneNumber;
    }

    public CaptchaReq() {
    }

    static IDCenterIdStruct cache_stId = new IDCenterIdStruct();
    static Map<Integer, IDCenterTokenStruct> cache_mapTokens = new HashMap<Integer, IDCenterTokenStruct>();

    @Override
    public void readFrom(JceInputStream jceInputStream){
        stId = (IDCenterIdStruct)jceInputStream.read(cache_stId, 0, true);
        mapTokens = (Map) jceInputStream.read(cache_mapTokens, 1, true);
        sPhoneNumber = jceInputStream.readString(2, true);
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(stId, 0);
        jceOutputStream.write(mapTokens, 1);
        jceOutputStream.write(sPhoneNumber, 2);
    }

    static {
        // The placeholder entry gives the stream the map's key and value types for decoding tag 1.
        cache_mapTokens.put(0, new IDCenterTokenStruct());
    }
}
