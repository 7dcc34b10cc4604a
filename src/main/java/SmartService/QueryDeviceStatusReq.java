/*
 * Holds a device-status query request and converts it to and from the tagged binary JCE format by
 * extending JceStruct. writeTo emits the eight fields under tags 0 through 7, and readFrom reads
 * them back under the same tags. The tag numbers in the two methods must stay paired, or encoding
 * and decoding will disagree about which value is which.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class QueryDeviceStatusReq
  extends JceStruct
{
  static int cache_eAcctType;
  static int cache_eMemberType;
  public int eAcctType;
  public int eMemberType;
  public String sAcctAppId = "";
  public String sAcctOpenId = "";
  public String sAcctToken = "";
  public String sAppKey = "";
  public String sDevId = "";
  public String sQBId = "";
  
  public QueryDeviceStatusReq() {}
  
  public QueryDeviceStatusReq(int eMemberType, int eAcctType, String sAcctAppId, String sAcctOpenId, String sAcctToken, String sQBId, String sAppKey, String sDevId)
  {
    this.eMemberType = eMemberType;
    this.eAcctType = eAcctType;
    this.sAcctAppId = sAcctAppId;
    this.sAcctOpenId = sAcctOpenId;
    this.sAcctToken = sAcctToken;
    this.sQBId = sQBId;
    this.sAppKey = sAppKey;
    this.sDevId = sDevId;
  }
  
  /**
   * Every tag is read as required, so a stream that lacks any of tags 0 to 7 fails to decode
   * instead of leaving a default in place. For the two int fields, the current value is passed in
   * as the fallback the reader would otherwise return.
   */
  public void readFrom(JceInputStream inputStream)
  {
    this.eMemberType = inputStream.read(this.eMemberType, 0, true);
    this.eAcctType = inputStream.read(this.eAcctType, 1, true);
    this.sAcctAppId = inputStream.readString(2, true);
    this.sAcctOpenId = inputStream.readString(3, true);
    this.sAcctToken = inputStream.readString(4, true);
    this.sQBId = inputStream.readString(5, true);
    this.sAppKey = inputStream.readString(6, true);
    this.sDevId = inputStream.readString(7, true);
  }
  
  /**
   * Field order and tag numbers mirror readFrom exactly, starting with eMemberType at tag 0 and
   * ending with sDevId at tag 7.
   */
  public void writeTo(JceOutputStream outputStream)
  {
    outputStream.write(this.eMemberType, 0);
    outputStream.write(this.eAcctType, 1);
    outputStream.write(this.sAcctAppId, 2);
    outputStream.write(this.sAcctOpenId, 3);
    outputStream.write(this.sAcctToken, 4);
    outputStream.write(this.sQBId, 5);
    outputStream.write(this.sAppKey, 6);
    outputStream.write(this.sDevId, 7);
  }
}
