/*
 * Describes a relation report that links several identifiers (guid, product id, DSN, QB guid,
 * account app id and account id) with an account type, encoded as JCE tags 0 to 6. Every tag is
 * optional on read, and each string is written only when it is non-null, so any subset of the
 * identifiers can be sent and received.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ReportRelationReq
  extends JceStruct
{
  static int cache_eAcctType;
  /**
   * eAcctType starts at -1 rather than 0, so an instance whose tag 4 was never set or decoded
   * carries -1. Because an int cannot be null, it is always written.
   */
  public int eAcctType = -1;
  public String strAcctAppId;
  public String strAcctId;
  public String strDSN;
  public String strGuid;
  public String strProductId;
  public String strQBGuid;
  
  /**
   * The no-argument constructor sets all six strings to "", so a fresh instance writes an empty
   * string under every tag. The full constructor assigns whatever is passed, null included.
   */
  public ReportRelationReq()
  {
    this.strAcctAppId = "";
    this.strAcctId = "";
    this.strGuid = "";
    this.strProductId = "";
    this.strDSN = "";
    this.strQBGuid = "";
  }
  
  public ReportRelationReq(String strGuid, String strProductId, String strDSN, String strQBGuid, int eAcctType, String strAcctAppId, String strAcctId)
  {
    this.strGuid = strGuid;
    this.strProductId = strProductId;
    this.strDSN = strDSN;
    this.strQBGuid = strQBGuid;
    this.eAcctType = eAcctType;
    this.strAcctAppId = strAcctAppId;
    this.strAcctId = strAcctId;
  }
  
  /**
   * Each read is optional: a string tag that is missing can leave its field null, and a missing
   * tag 4 keeps eAcctType at its current value.
   */
  public void readFrom(JceInputStream inputStream)
  {
    this.strGuid = inputStream.readString(0, false);
    this.strProductId = inputStream.readString(1, false);
    this.strDSN = inputStream.readString(2, false);
    this.strQBGuid = inputStream.readString(3, false);
    this.eAcctType = inputStream.read(this.eAcctType, 4, false);
    this.strAcctAppId = inputStream.readString(5, false);
    this.strAcctId = inputStream.readString(6, false);
  }
  
  public void writeTo(JceOutputStream outputStream)
  {
    if (this.strGuid != null) {
      outputStream.write(this.strGuid, 0);
    }
    if (this.strProductId != null) {
      outputStream.write(this.strProductId, 1);
    }
    if (this.strDSN != null) {
      outputStream.write(this.strDSN, 2);
    }
    if (this.strQBGuid != null) {
      outputStream.write(this.strQBGuid, 3);
    }
    outputStream.write(this.eAcctType, 4);
    if (this.strAcctAppId != null) {
      outputStream.write(this.strAcctAppId, 5);
    }
    if (this.strAcctId != null) {
      outputStream.write(this.strAcctId, 6);
    }
  }
}
