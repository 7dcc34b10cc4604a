/*
 * Carries the bound-device query result: a return code (tag 0), an error message (tag 1) and the
 * list of DeviceInfo records (tag 2). All three tags are required on both read and write, so even
 * a failed reply must carry a non-null error string and a list, which may be empty.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

// 查询绑定设备信息应答
public final class DeviceInfoRsp extends JceStruct {
    /**
     * 
     *请求处理结果码，0正常
     */
    public int retCode = 0;
    /**
     * 
     *错误信息，处理失败返回
     */
    public String errMsg = "";
    /**
     * 
     *设备信息列表
     */
    public ArrayList<DeviceInfo> deviceInfoList = null;

    
    public DeviceInfoRsp(int retCode, String errMsg, ArrayList<DeviceInfo> deviceInfoList) {
        this.retCode = retCode;
        this.errMsg = errMsg;
        this.deviceInfoList = deviceInfoList;
    }

    public DeviceInfoRsp() {
    }

    static ArrayList<DeviceInfo> cache_deviceInfoList = new ArrayList<DeviceInfo>();

    @Override
    public void readFrom(JceInputStream jceInputStream){
        retCode = jceInputStream.read(retCode, 0, true);
        errMsg = jceInputStream.readString(1, true);
        deviceInfoList = (ArrayList) jceInputStream.read(cache_deviceInfoList, 2, true);
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(retCode, 0);
        jceOutputStream.write(errMsg, 1);
        jceOutputStream.write(deviceInfoList, 2);
    }

    static {
        // The seeded element tells the stream to decode tag 2 entries as DeviceInfo.
        cache_deviceInfoList.add(new DeviceInfo());
    }
}
