/*
 * Request that pairs an ID struct and a map of token structs keyed by integer with an optional
 * signature and push registration data: a push ID type, a push ID and extra push data, under JCE
 * tags 0 to 5. Tags 0 and 1 are required on decode and are written without null checks. The
 * remaining tags are optional: the int is always written, and each string only when it is
 * non-null.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class QBIdRequest extends JceStruct {

    public IDCenterIdStruct stId;

    public Map<Integer, IDCenterTokenStruct> mapTokens;

    public String sSignature;

    public int ePushIdType;

    public String strPushId;

    public String strPushIdExtra;

    public QBIdRequest(IDCenterIdStruct stId, Map<Integer, IDCenterTokenStruct> mapTokens, String sSignature, int ePushIdType, String strPushId, String strPushIdExtra) {
        this.stId = stId;
        this.mapTokens = mapTokens;
        this.sSignature = sSignature;
        this.ePushIdType = ePushIdType;
        this.strPushId = strPushId;
        this.strPushIdExtra = strPushIdExtra;
    }

    public QBIdRequest() {
        this.stId = null;
        this.mapTokens = null;
        this.sSignature = "";
        this.ePushIdType = 0;
        this.strPushId = "";
        this.strPushIdExtra = "";
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        // cache_stId and cache_mapTokens are static prototypes shared by all instances. They are
        // handed to the decoder so it knows the struct type and map shape to build.
        this.stId = (IDCenterIdStruct) jceInputStream.read(cache_stId, 0, true);
        this.mapTokens = (Map<Integer, IDCenterTokenStruct>) jceInputStream.read(cache_mapTokens, 1, true);
        this.sSignature = jceInputStream.readString(2, false);
        this.ePushIdType = jceInputStream.read(this.ePushIdType, 3, false);
        this.strPushId = jceInputStream.readString(4, false);
        this.strPushIdExtra = jceInputStream.readString(5, false);
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.stId, 0);
        jceOutputStream.write(this.mapTokens, 1);
        if (this.sSignature != null) {
            jceOutputStream.write(this.sSignature, 2);
        }
        jceOutputStream.write(this.ePushIdType, 3);
        if (this.strPushId != null) {
            jceOutputStream.write(this.strPushId, 4);
        }
        if (this.strPushIdExtra != null) {
            jceOutputStream.write(this.strPushIdExtra, 5);
        }
    }

    static IDCenterIdStruct cache_stId = new IDCenterIdStruct();
    static Map<Integer, IDCenterTokenStruct> cache_mapTokens;
    static int cache_ePushIdType;
    static {
        cache_mapTokens = new HashMap<>();
        // One entry, key 0 mapped to an empty IDCenterTokenStruct, gives the decoder the Integer
        // key type and the struct value type of the map at tag 1.
        IDCenterTokenStruct idCenterTokenStruct = new IDCenterTokenStruct();
        cache_mapTokens.put(0, idCenterTokenStruct);
        cache_ePushIdType = 0;
    }
}
