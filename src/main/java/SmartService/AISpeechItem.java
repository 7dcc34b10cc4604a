/*
 * Describes one speech option as a JCE struct. Four strings sit at tags 0 to 3: an id, a name, an
 * enum string and a default-option flag kept as text. Two ints for speed and volume sit at tags 4
 * and 5. All tags are optional on read. writeTo skips null strings but always writes both ints.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class AISpeechItem extends JceStruct {
    public int iSpeed = 0;
    public int iVolume = 0;
    /**
     * Stored as text, and this class places no limit on its values.
     */
    public String strIsDefaultOption = "";
    public String strSpeechEnum = "";
    public String strSpeechID = "";
    public String strSpeechName = "";

    public AISpeechItem(String strSpeechID, String strSpeechName, String strSpeechEnum, String strIsDefaultOption, int iSpeed, int iVolume) {
        this.strSpeechID = strSpeechID;
        this.strSpeechName = strSpeechName;
        this.strSpeechEnum = strSpeechEnum;
        this.strIsDefaultOption = strIsDefaultOption;
        this.iSpeed = iSpeed;
        this.iVolume = iVolume;
    }

    public AISpeechItem() {
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.strSpeechID = jceInputStream.readString(0, false);
        this.strSpeechName = jceInputStream.readString(1, false);
        this.strSpeechEnum = jceInputStream.readString(2, false);
        this.strIsDefaultOption = jceInputStream.readString(3, false);
        // Speed and volume keep their current values, 0 on a fresh object, when tags 4 or 5 are
        // absent. No range is checked here.
        this.iSpeed = jceInputStream.read(this.iSpeed, 4, false);
        this.iVolume = jceInputStream.read(this.iVolume, 5, false);
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        String strSpeechID = this.strSpeechID;
        if (strSpeechID != null) {
            jceOutputStream.write(strSpeechID, 0);
        }
        String strSpeechName = this.strSpeechName;
        if (strSpeechName != null) {
            jceOutputStream.write(strSpeechName, 1);
        }
        String strSpeechEnum = this.strSpeechEnum;
        if (strSpeechEnum != null) {
            jceOutputStream.write(strSpeechEnum, 2);
        }
        String strIsDefaultOption = this.strIsDefaultOption;
        if (strIsDefaultOption != null) {
            jceOutputStream.write(strIsDefaultOption, 3);
        }
        // Both ints are written unconditionally, so tags 4 and 5 are present even at 0.
        jceOutputStream.write(this.iSpeed, 4);
        jceOutputStream.write(this.iVolume, 5);
    }
}
