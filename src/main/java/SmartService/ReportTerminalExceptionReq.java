/*
 * Packages a terminal's device info with a list of ReportTerminalItem entries as a JCE request,
 * and both tags are optional. Two static prototypes, a TerminalDeviceInfo and a one-item list,
 * tell the reader which types to build when decoding.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class ReportTerminalExceptionReq
  extends JceStruct
{
  static ArrayList<ReportTerminalItem> cache_datas;
  static TerminalDeviceInfo cache_deviceInfo = new TerminalDeviceInfo();
  public ArrayList<ReportTerminalItem> datas = null;
  public TerminalDeviceInfo deviceInfo = null;
  
  public ReportTerminalExceptionReq() {}
  
  public ReportTerminalExceptionReq(TerminalDeviceInfo deviceInfo, ArrayList<ReportTerminalItem> datas)
  {
    this.deviceInfo = deviceInfo;
    this.datas = datas;
  }
  
  public void readFrom(JceInputStream inputStream)
  {
    this.deviceInfo = ((TerminalDeviceInfo)inputStream.read(cache_deviceInfo, 0, false));
    // The raw ArrayList cast is unchecked, and the element type comes from the single prototype in
    // cache_datas. A missing tag 1 leaves datas null.
    this.datas = ((ArrayList)inputStream.read(cache_datas, 1, false));
  }
  
  /**
   * Null fields are skipped so their tags are left out, which readFrom accepts because both of its
   * reads are optional.
   */
  public void writeTo(JceOutputStream outputStream)
  {
    if (this.deviceInfo != null) {
      outputStream.write(this.deviceInfo, 0);
    }
    if (this.datas != null) {
      outputStream.write(this.datas, 1);
    }
  }
  
  // The prototype list holds one item so the decoder knows the element type
  static
  {
    cache_datas = new ArrayList<ReportTerminalItem>();
    ReportTerminalItem reportTerminalItem = new ReportTerminalItem();
    cache_datas.add(reportTerminalItem);
  }
}
