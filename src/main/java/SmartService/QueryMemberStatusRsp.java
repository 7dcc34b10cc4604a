/*
 * Holds a member-status reply as a JCE struct with five fields under tags 0 to 4, and every one of
 * them is required when decoding.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class QueryMemberStatusRsp
  extends JceStruct
{
  public int iCode;
  public int iVIP;
  public String sErrMsg = "";
  public String sExpireTime = "";
  public String sStartTime = "";
  
  public QueryMemberStatusRsp() {}
  
  public QueryMemberStatusRsp(int iCode, String sErrMsg, int iVIP, String sStartTime, String sExpireTime)
  {
    this.iCode = iCode;
    this.sErrMsg = sErrMsg;
    this.iVIP = iVIP;
    this.sStartTime = sStartTime;
    this.sExpireTime = sExpireTime;
  }
  
  /**
   * Every tag is required here, unlike the optional tail of QueryDeviceStatusRsp, so a reply that
   * lacks the start or expiry time at tag 3 or 4 cannot be decoded.
   */
  public void readFrom(JceInputStream inputStream)
  {
    this.iCode = inputStream.read(this.iCode, 0, true);
    this.sErrMsg = inputStream.readString(1, true);
    this.iVIP = inputStream.read(this.iVIP, 2, true);
    this.sStartTime = inputStream.readString(3, true);
    this.sExpireTime = inputStream.readString(4, true);
  }
  
  /**
   * Writes the five fields under tags 0 to 4, in the order readFrom expects.
   */
  public void writeTo(JceOutputStream outputStream)
  {
    outputStream.write(this.iCode, 0);
    outputStream.write(this.sErrMsg, 1);
    outputStream.write(this.iVIP, 2);
    outputStream.write(this.sStartTime, 3);
    outputStream.write(this.sExpireTime, 4);
  }
}
