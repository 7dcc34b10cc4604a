/*
 * Request reporting a DeviceInfo, a list of KeyValue extras and an event int. Tags 0 and 1 are
 * required on read, while the event at tag 2 is optional. writeTo writes all three
 * unconditionally.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

/**
 * 修改设备信息 上报设备 和服务的关系
 */
public final class UpdateDeiveInfoReq extends JceStruct {
    public DeviceInfo deviceInfo = null;
    public ArrayList<KeyValue> businessExtra = null;
    /**
     * Defaults to 3, and a stream decoded without tag 2 keeps the current value.
     */
    public int event = 3;

    public UpdateDeiveInfoReq() {
    }

    public UpdateDeiveInfoReq(DeviceInfo deviceInfo, ArrayList<KeyValue> businessExtra, int event) {
        this.deviceInfo = deviceInfo;
        this.businessExtra = businessExtra;
        this.event = event;
    }

    public void readFrom(JceInputStream jceInputStream) {
        this.deviceInfo = (DeviceInfo) jceInputStream.read(cache_deviceInfo, 0, true);
        this.businessExtra = (ArrayList) jceInputStream.read(cache_businessExtra, 1, true);
        this.event = jceInputStream.read(this.event, 2, false);
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.deviceInfo, 0);
        jceOutputStream.write(this.businessExtra, 1);
        jceOutputStream.write(this.event, 2);
    }

    static DeviceInfo cache_deviceInfo;
    static ArrayList<KeyValue> cache_businessExtra;

    static {
        cache_deviceInfo = new DeviceInfo();
        cache_businessExtra = new ArrayList<>();
        // The list template holds one KeyValue so the decoder knows the element type of the list
        // at tag 1.
        KeyValue value = new KeyValue();
        cache_businessExtra.add(value);
        cache_event = 0;
    }

    static int cache_event;
}
