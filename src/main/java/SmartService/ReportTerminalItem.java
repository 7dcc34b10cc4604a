/*
 * Represents one exception record: a key, a long timestamp, an int code, message and extra
 * strings, and a nested TerminalStatus, under JCE tags 0 to 5, all optional. Instances are the
 * elements of ReportTerminalExceptionReq.datas.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ReportTerminalItem
  extends JceStruct
{
  /**
   * This is the prototype the reader uses to build the TerminalStatus for tag 5. The status field
   * itself starts null and stays null if tag 5 is absent.
   */
  static TerminalStatus cache_status = new TerminalStatus();
  public int code = 0;
  public String extra = "";
  public String msg = "";
  public String reportKey = "";
  public TerminalStatus status = null;
  public long time = 0L;
  
  public ReportTerminalItem() {}
  
  public ReportTerminalItem(String reportKey, long time, int code, String msg, String extra, TerminalStatus status)
  {
    this.reportKey = reportKey;
    this.time = time;
    this.code = code;
    this.msg = msg;
    this.extra = extra;
    this.status = status;
  }
  
  public void readFrom(JceInputStream inputStream)
  {
    this.reportKey = inputStream.readString(0, false);
    // Missing numeric tags keep their current values, 0 on a fresh instance, because those values
    // are passed in as fallbacks.
    this.time = inputStream.read(this.time, 1, false);
    this.code = inputStream.read(this.code, 2, false);
    this.msg = inputStream.readString(3, false);
    this.extra = inputStream.readString(4, false);
    this.status = ((TerminalStatus)inputStream.read(cache_status, 5, false));
  }
  
  /**
   * time and code are always written, while the strings and status are written only when non-null.
   */
  public void writeTo(JceOutputStream outputStream)
  {
    if (this.reportKey != null) {
      outputStream.write(this.reportKey, 0);
    }
    outputStream.write(this.time, 1);
    outputStream.write(this.code, 2);
    if (this.msg != null) {
      outputStream.write(this.msg, 3);
    }
    if (this.extra != null) {
      outputStream.write(this.extra, 4);
    }
    if (this.status != null) {
      outputStream.write(this.status, 5);
    }
  }
}
