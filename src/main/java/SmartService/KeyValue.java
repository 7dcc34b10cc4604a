/*
 * A string pair stored as JCE tags 0 (key) and 1 (value). Decoding fails when either tag is
 * missing, and writeTo writes both on every call without checking for null.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class KeyValue extends JceStruct {

    public String strKey;

    public String strValues;

    public KeyValue(String strKey, String strValues) {
        this.strKey = strKey;
        this.strValues = strValues;
    }

    public KeyValue() {
        this.strKey = "";
        this.strValues = "";
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.strKey = jceInputStream.readString(0, true);
        this.strValues = jceInputStream.readString(1, true);
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.strKey, 0);
        jceOutputStream.write(this.strValues, 1);
    }
}
