/*
 * Records the outcome of a previous action under JCE tags 0 to 3: an int result, an action name, a
 * list of extra strings and a result description. Tags 0 and 3 are required on decode, while 1 and
 * 2 are optional. writeTo mirrors this by null-checking only the optional ones.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class LastActionInfo extends JceStruct {

    // 上次处理结果
    public int lastResult;

    // 上次处理动作
    public String lastAction;

    // 额外信息
    public ArrayList<String> otherInfos;

    // 上次处理结果描述
    public String lastResultStr;

    public LastActionInfo(int lastResult, String lastAction, ArrayList<String> otherInfos, String lastResultStr) {
        this.lastResult = lastResult;
        this.lastAction = lastAction;
        this.otherInfos = otherInfos;
        this.lastResultStr = lastResultStr;
    }

    public LastActionInfo() {
        this.lastResult = 0;
        this.lastAction = "";
        this.otherInfos = null;
        this.lastResultStr = "";
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.lastResult = jceInputStream.read(this.lastResult, 0, true);
        this.lastAction = jceInputStream.readString(1, false);
        this.otherInfos = (ArrayList<String>) jceInputStream.read(cache_otherInfos, 2, false);
        // Tag 3 is required even though it follows two optional tags. A stream that carries tags 0
        // and 3 but neither 1 nor 2 still decodes.
        this.lastResultStr = jceInputStream.readString(3, true);
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.lastResult, 0);
        if (this.lastAction != null) {
            jceOutputStream.write(this.lastAction, 1);
        }
        if (this.otherInfos != null) {
            jceOutputStream.write(this.otherInfos, 2);
        }
        jceOutputStream.write(this.lastResultStr, 3);
    }

    static ArrayList<String> cache_otherInfos;

    static {
        // The list holds one empty string only so that the decoder can tell that tag 2 is a list
        // whose elements are strings.
        cache_otherInfos = new ArrayList<>();
        cache_otherInfos.add("");
    }
}
