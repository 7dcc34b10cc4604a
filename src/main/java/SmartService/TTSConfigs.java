/*
 * Speed and volume for speech output at tags 0 and 1, both optional on read and always written.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * tts 语速与音量配置, -1 表示未设置
 */
public final class TTSConfigs extends JceStruct {

    public int iSpeed = -1;
    public int iVolume = -1;

    public TTSConfigs() {
    }

    public TTSConfigs(int iSpeed, int iVolume) {
        this.iSpeed = iSpeed;
        this.iVolume = iVolume;
    }

    public void readFrom(JceInputStream jceInputStream) {
        // An absent tag keeps the current value. A fresh object decoded from a stream holding only
        // tag 0 = 50 ends with iSpeed 50 and iVolume -1.
        this.iSpeed = jceInputStream.read(this.iSpeed, 0, false);
        this.iVolume = jceInputStream.read(this.iVolume, 1, false);
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.iSpeed, 0);
        jceOutputStream.write(this.iVolume, 1);
    }
}
