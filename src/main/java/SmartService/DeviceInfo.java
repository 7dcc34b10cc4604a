/*
 * Pairs a binding record (BoundItem at tag 0) with the bound device's extra details (AIDeviceInfo
 * at tag 1), both optional.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

// 账号绑定的设备相关信息
public final class DeviceInfo extends JceStruct {
    /**
     * 
     *账号绑定信息
     */
    public BoundItem bindInfo = null;
    /**
     * 
     *账号绑定设备的扩展信息
     */
    public AIDeviceInfo deviceExtra = null;

    
    public DeviceInfo(BoundItem bindInfo, AIDeviceInfo deviceExtra) {
        this.bindInfo = bindInfo;
        this.deviceExtra = deviceExtra;
    }

    public DeviceInfo() {
    }

    /**
     * These static instances only tell the stream which struct types to decode for tags 0 and 1.
     */
    static BoundItem cache_bindInfo = new BoundItem();
    static AIDeviceInfo cache_deviceExtra = new AIDeviceInfo();

    @Override
    public void readFrom(JceInputStream jceInputStream){
        bindInfo = (BoundItem)jceInputStream.read(cache_bindInfo, 0, false);
        deviceExtra = (AIDeviceInfo)jceInputStream.read(cache_deviceExtra, 1, false);
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        // Null parts are left off the wire, so a reader sees the tag as absent rather than as an
        // empty struct.
        if (null != bindInfo) {
            jceOutputStream.write(bindInfo, 0);
        }
        if (null != deviceExtra) {
            jceOutputStream.write(deviceExtra, 1);
        }
    }
}
