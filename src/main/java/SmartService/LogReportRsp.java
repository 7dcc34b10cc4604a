/*
 * Result of a log report, made of an int code and a description under JCE tags 0 and 1. Both tags
 * are required, so decoding fails if either is missing, and writeTo always writes both.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class LogReportRsp extends JceStruct {

    public int result;

    public String description;

    public LogReportRsp(int result, String description) {
        this.result = result;
        this.description = description;
    }

    public LogReportRsp() {
        this.result = 0;
        this.description = "";
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        this.result = jceInputStream.read(this.result, 0, true);
        this.description = jceInputStream.readString(1, true);
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.result, 0);
        jceOutputStream.write(this.description, 1);
    }

    static int cache_result;
}
