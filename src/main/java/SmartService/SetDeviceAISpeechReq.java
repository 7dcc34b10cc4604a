/*
 * Request message carrying a product ID, a DSN, account info, a speech ID and TTS settings,
 * encoded and decoded as JCE tags 0 to 4. readFrom and writeTo must use the same tag for each
 * field. Every tag is optional on read. writeTo leaves out any null field, so a
 * default-constructed request writes its three strings but neither nested struct.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * SetDeviceAISpeech 请求
 */
public final class SetDeviceAISpeechReq extends JceStruct {

    public String strProductID = "";
    public String strDSN = "";
    public TVSOCMSAcctBaseInfo userAcctInfo = null;
    public String strSpeechID = "";
    public TTSConfigs ttsConfigs = null;

    public SetDeviceAISpeechReq() {
    }

    public SetDeviceAISpeechReq(String strProductID, String strDSN, TVSOCMSAcctBaseInfo userAcctInfo, String strSpeechID, TTSConfigs ttsConfigs) {
        this.strProductID = strProductID;
        this.strDSN = strDSN;
        this.userAcctInfo = userAcctInfo;
        this.strSpeechID = strSpeechID;
        this.ttsConfigs = ttsConfigs;
    }

    public void readFrom(JceInputStream jceInputStream) {
        this.strProductID = jceInputStream.readString(0, false);
        this.strDSN = jceInputStream.readString(1, false);
        // The static cache_userAcctInfo instance is passed only to tell the stream which struct
        // type to decode at tag 2. It is shared by all instances, and nothing in this class
        // assigns it.
        this.userAcctInfo = (TVSOCMSAcctBaseInfo) jceInputStream.read(cache_userAcctInfo, 2, false);
        this.strSpeechID = jceInputStream.readString(3, false);
        this.ttsConfigs = (TTSConfigs) jceInputStream.read(cache_ttsConfigs, 4, false);
    }

    public void writeTo(JceOutputStream jceOutputStream) {
        String productId = this.strProductID;
        if (productId != null) {
            jceOutputStream.write(productId, 0);
        }
        String dsn = this.strDSN;
        if (dsn != null) {
            jceOutputStream.write(dsn, 1);
        }
        TVSOCMSAcctBaseInfo acctInfo = this.userAcctInfo;
        if (acctInfo != null) {
            jceOutputStream.write(acctInfo, 2);
        }
        String speechId = this.strSpeechID;
        if (speechId != null) {
            jceOutputStream.write(speechId, 3);
        }
        TTSConfigs configs = this.ttsConfigs;
        if (configs != null) {
            jceOutputStream.write(configs, 4);
        }
    }

    /**
     * Shared type templates for the nested struct reads in readFrom, each created once when the
     * class loads.
     */
    static TVSOCMSAcctBaseInfo cache_userAcctInfo = new TVSOCMSAcctBaseInfo();
    static TTSConfigs cache_ttsConfigs = new TTSConfigs();
}
