/*
 * Carries the return code and error message that answer a terminal exception report. readFrom
 * requires both tag 0 and tag 1, and writeTo emits them in that order.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ReportTerminalExceptionResp
  extends JceStruct
{
  public String errMsg = "";
  public int retCode = 0;
  
  public ReportTerminalExceptionResp() {}
  
  public ReportTerminalExceptionResp(int retCode, String errMsg)
  {
    this.retCode = retCode;
    this.errMsg = errMsg;
  }
  
  public void readFrom(JceInputStream inputStream)
  {
    this.retCode = inputStream.read(this.retCode, 0, true);
    this.errMsg = inputStream.readString(1, true);
  }
  
  public void writeTo(JceOutputStream outputStream)
  {
    outputStream.write(this.retCode, 0);
    outputStream.write(this.errMsg, 1);
  }
}
