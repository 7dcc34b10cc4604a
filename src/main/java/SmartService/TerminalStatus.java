/*
 * Status of a scanned terminal: url, dialog ID, heartbeat message, rssi, ssid, ASR text and an
 * asrFinal flag at tags 0 to 6. All tags are optional on read. The five strings are written only
 * when non-null, while rssi and asrFinal are always written.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * 扫描到终端的状态信息
 */
public final class TerminalStatus extends JceStruct {

    public String url = "";
    public String dialogId = "";
    public String heartBeatMsg = "";
    public int rssi = 0;
    public String ssid = "";
    public String asrResult = "";
    /**
     * Defaults to 1, so a fresh status decoded without tag 6 keeps asrFinal at 1 rather than 0.
     */
    public int asrFinal = 1;

    public TerminalStatus() {
    }

    public TerminalStatus(String url, String dialogId, String heartBeatMsg, int rssi, String ssid, String asrResult, int asrFinal) {
        this.url = url;
        this.dialogId = dialogId;
        this.heartBeatMsg = heartBeatMsg;
        this.rssi = rssi;
        this.ssid = ssid;
        this.asrResult = asrResult;
        this.asrFinal = asrFinal;
    }

    public void readFrom(JceInputStream jceInputStream) {
        this.url = jceInputStream.readString(0, false);
        this.dialogId = jceInputStream.readString(1, false);
        this.heartBeatMsg = jceInputStream.readString(2, false);
        // Int reads pass the current value as the default, so a stream lacking tag 3 leaves rssi
        // at 0 on a fresh object.
        this.rssi = jceInputStream.read(this.rssi, 3, false);
        this.ssid = jceInputStream.readString(4, false);
        this.asrResult = jceInputStream.readString(5, false);
        this.asrFinal = jceInputStream.read(this.asrFinal, 6, false);
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        String url = this.url;
        if (url != null) {
            jceOutputStream.write(url, 0);
        }
        String dialogId = this.dialogId;
        if (dialogId != null) {
            jceOutputStream.write(dialogId, 1);
        }
        String heartBeatMsg = this.heartBeatMsg;
        if (heartBeatMsg != null) {
            jceOutputStream.write(heartBeatMsg, 2);
        }
        // rssi is an int with no null case, so it is written even when it is 0.
        jceOutputStream.write(this.rssi, 3);
        String ssid = this.ssid;
        if (ssid != null) {
            jceOutputStream.write(ssid, 4);
        }
        String asrResult = this.asrResult;
        if (asrResult != null) {
            jceOutputStream.write(asrResult, 5);
        }
        jceOutputStream.write(this.asrFinal, 6);
    }
}
