/*
 * Holds the reply to a device-status query as a JCE struct. Code, error message and status sit
 * under required tags 0 to 2, and two optional ints follow under tags 3 and 4.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class QueryDeviceStatusRsp
  extends JceStruct
{
  static int cache_eAmtUnit;
  public int eAmtUnit;
  public int iAmt;
  public int iCode;
  public int iStatus;
  public String sErrMsg = "";
  
  public QueryDeviceStatusRsp() {}
  
  public QueryDeviceStatusRsp(int iCode, String sErrMsg, int iStatus, int iAmt, int eAmtUnit)
  {
    this.iCode = iCode;
    this.sErrMsg = sErrMsg;
    this.iStatus = iStatus;
    this.iAmt = iAmt;
    this.eAmtUnit = eAmtUnit;
  }
  
  public void readFrom(JceInputStream inputStream)
  {
    this.iCode = inputStream.read(this.iCode, 0, true);
    this.sErrMsg = inputStream.readString(1, true);
    this.iStatus = inputStream.read(this.iStatus, 2, true);
    // Tags 3 and 4 are optional: when either is absent, read returns the value passed in, so iAmt
    // and eAmtUnit keep what they held before, which is 0 on a fresh instance.
    this.iAmt = inputStream.read(this.iAmt, 3, false);
    this.eAmtUnit = inputStream.read(this.eAmtUnit, 4, false);
  }
  
  public void writeTo(JceOutputStream outputStream)
  {
    outputStream.write(this.iCode, 0);
    outputStream.write(this.sErrMsg, 1);
    outputStream.write(this.iStatus, 2);
    outputStream.write(this.iAmt, 3);
    outputStream.write(this.eAmtUnit, 4);
  }
}
