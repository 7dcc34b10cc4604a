/*
 * Identifies a device by its product id (tag 0) and DSN (tag 1), both required strings in both
 * directions.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

// 设备标识符
public final class DeviceIdentity extends JceStruct {
    /**
     * 
     *设备的ProductId
     */
    public String strProductID = "";
    /**
     * 
     *设备的DSN
     */
    public String strDSN = "";

    
    public DeviceIdentity(String strProductID, String strDSN) {
        this.strProductID = strProductID;
        this.strDSN = strDSN;
    }

    public DeviceIdentity() {
    }

    @Override
    public void readFrom(JceInputStream jceInputStream){
        strProductID = jceInputStream.readString(0, true);
        strDSN = jceInputStream.readString(1, true);
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        // Both tags are written without a null check, so both strings must be set before encoding;
        // a successfully decoded instance has both.
        jceOutputStream.write(strProductID, 0);
        jceOutputStream.write(strDSN, 1);
    }
}
