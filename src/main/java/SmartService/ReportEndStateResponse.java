/*
 * Carries a return code and an error message for an end-state report as a JCE struct in which both
 * tags are optional.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ReportEndStateResponse
  extends JceStruct
{
  public String errMsg = "";
  public int retCode = 0;
  
  public ReportEndStateResponse() {}
  
  public ReportEndStateResponse(int retCode, String errMsg)
  {
    this.retCode = retCode;
    this.errMsg = errMsg;
  }
  
  public void readFrom(JceInputStream inputStream)
  {
    this.retCode = inputStream.read(this.retCode, 0, false);
    // An absent tag 1 can leave errMsg null in place of its "" default, so writeTo checks for null
    // and then omits the tag.
    this.errMsg = inputStream.readString(1, false);
  }
  
  public void writeTo(JceOutputStream outputStream)
  {
    outputStream.write(this.retCode, 0);
    if (this.errMsg != null) {
      outputStream.write(this.errMsg, 1);
    }
  }
}
