/*
 * Carries the return code and error message that answer a relation report, as a JCE struct.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ReportRelationResp
  extends JceStruct
{
  public String errMsg = "";
  public int retCode = 0;
  
  public ReportRelationResp() {}
  
  public ReportRelationResp(int retCode, String errMsg)
  {
    this.retCode = retCode;
    this.errMsg = errMsg;
  }
  
  /**
   * Unlike ReportEndStateResponse, both tags are required here, so a reply missing either one
   * fails to decode.
   */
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
