/*
 * Holds one log report (a RomBaseInfo struct, a business name, an error code and message, and a
 * raw byte payload) and converts it to and from the JCE tagged binary form. writeTo emits tags 0
 * to 4 in ascending order and readFrom reads the same tags back, so the two methods must keep
 * matching tag numbers and types. display and displaySimple render the same five fields as text,
 * and equals compares all five. Two static templates shared by every instance tell the reader
 * which types to decode.
 */
package TRom.log;

import TRom.RomBaseInfo;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class ReportLogReq extends JceStruct implements Cloneable {
    public RomBaseInfo stRomBaseInfo;
    public String sBussName;
    public int iErrCode;
    public String sErrMsg;
    public byte[] vData;
    /**
     * Template that tells the reader to decode tag 0 as a RomBaseInfo; created on the first
     * readFrom call and then reused by every instance.
     */
    static RomBaseInfo cachedRomBaseInfo;
    /**
     * Byte-array template passed to the reader for tag 4; created on the first readFrom call and
     * then reused.
     */
    static byte[] cachedVData;

    public ReportLogReq(RomBaseInfo stRomBaseInfo, String sBussName, int iErrCode, String sErrMsg, byte[] vData) {
        this.stRomBaseInfo = stRomBaseInfo;
        this.sBussName = sBussName;
        this.iErrCode = iErrCode;
        this.sErrMsg = sErrMsg;
        this.vData = vData;
    }

    public ReportLogReq() {
        this.stRomBaseInfo = null;
        // sBussName starts as "default" rather than empty, so an instance written without calling
        // setSBussName still sends that name at tag 1.
        this.sBussName = "default";
        this.iErrCode = 0;
        this.sErrMsg = "";
        this.vData = null;
    }

    public String className() {
        return "TRom.ReportLogReq";
    }

    public String fullClassName() {
        return "TRom.ReportLogReq";
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    @Override
    public void display(StringBuilder sb, int level) {
        JceDisplayer jceDisplayer = new JceDisplayer(sb, level);
        jceDisplayer.display(this.stRomBaseInfo, "stRomBaseInfo");
        jceDisplayer.display(this.sBussName, "sBussName");
        jceDisplayer.display(this.iErrCode, "iErrCode");
        jceDisplayer.display(this.sErrMsg, "sErrMsg");
        jceDisplayer.display(this.vData, "vData");
    }

    @Override
    public void displaySimple(StringBuilder sb, int level) {
        // Same field order as display but without names; the flag is true for every field except
        // the last one, vData, which JceDisplayer uses to place separators between fields.
        JceDisplayer jceDisplayer = new JceDisplayer(sb, level);
        jceDisplayer.displaySimple(this.stRomBaseInfo, true);
        jceDisplayer.displaySimple(this.sBussName, true);
        jceDisplayer.displaySimple(this.iErrCode, true);
        jceDisplayer.displaySimple(this.sErrMsg, true);
        jceDisplayer.displaySimple(this.vData, false);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ReportLogReq)) {
            return false;
        }
        ReportLogReq other = (ReportLogReq)o;
        // Every one of the five fields goes through JceUtil.equals, the byte payload included, so
        // two requests match only when all fields match; any non-ReportLogReq argument, null
        // included, gives false.
        return JceUtil.equals(this.stRomBaseInfo, other.stRomBaseInfo) && JceUtil.equals(this.sBussName, other.sBussName) && JceUtil.equals(this.iErrCode, other.iErrCode) && JceUtil.equals(this.sErrMsg, other.sErrMsg) && JceUtil.equals(this.vData, other.vData);
    }

    @Override
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    public RomBaseInfo getStRomBaseInfo() {
        return this.stRomBaseInfo;
    }

    public void setStRomBaseInfo(RomBaseInfo stRomBaseInfo) {
        this.stRomBaseInfo = stRomBaseInfo;
    }

    public String getSBussName() {
        return this.sBussName;
    }

    public void setSBussName(String sBussName) {
        this.sBussName = sBussName;
    }

    public int getIErrCode() {
        return this.iErrCode;
    }

    public void setIErrCode(int iErrCode) {
        this.iErrCode = iErrCode;
    }

    public String getSErrMsg() {
        return this.sErrMsg;
    }

    public void setSErrMsg(String sErrMsg) {
        this.sErrMsg = sErrMsg;
    }

    public byte[] getVData() {
        return this.vData;
    }

    public void setVData(byte[] vData) {
        this.vData = vData;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        // Null reference fields are skipped, so their tags are absent from the output; iErrCode is
        // a primitive and is always written at tag 2.
        if (this.stRomBaseInfo != null) {
            jceOutputStream.write(this.stRomBaseInfo, 0);
        }
        if (this.sBussName != null) {
            jceOutputStream.write(this.sBussName, 1);
        }
        jceOutputStream.write(this.iErrCode, 2);
        if (this.sErrMsg != null) {
            jceOutputStream.write(this.sErrMsg, 3);
        }
        if (this.vData != null) {
            jceOutputStream.write(this.vData, 4);
        }
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        if (ReportLogReq.cachedRomBaseInfo == null) {
            ReportLogReq.cachedRomBaseInfo = new RomBaseInfo();
        }
        // Every tag is read with the required flag false, so input missing any of tags 0 to 4
        // still decodes; iErrCode passes its current value, which the reader keeps when tag 2 is
        // absent.
        this.stRomBaseInfo = (RomBaseInfo) jceInputStream.read(ReportLogReq.cachedRomBaseInfo, 0, false);
        this.sBussName = jceInputStream.readString(1, false);
        this.iErrCode = jceInputStream.read(this.iErrCode, 2, false);
        this.sErrMsg = jceInputStream.readString(3, false);
        if (ReportLogReq.cachedVData == null) {
            ReportLogReq.cachedVData = new byte[] { 0 };
        }
        this.vData = jceInputStream.read(ReportLogReq.cachedVData, 4, false);
    }
}
