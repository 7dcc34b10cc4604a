/*
 * Sends an app key and a config string as a two-field JCE struct. Both tags are optional when
 * read, and each field is written only when non-null, so a request may carry either one, both or
 * neither.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class SetDMSDKConfigReq
  extends JceStruct
{
  public String dmsdkConfig = "";
  public String strAppKey = "";
  
  public SetDMSDKConfigReq() {}
  
  public SetDMSDKConfigReq(String strAppKey, String dmsdkConfig)
  {
    this.strAppKey = strAppKey;
    this.dmsdkConfig = dmsdkConfig;
  }
  
  /**
   * A missing tag can leave its field null, and writeTo then omits that tag.
   */
  public void readFrom(JceInputStream inputStream)
  {
    this.strAppKey = inputStream.readString(0, false);
    this.dmsdkConfig = inputStream.readString(1, false);
  }
  
  public void writeTo(JceOutputStream outputStream)
  {
    if (this.strAppKey != null) {
      outputStream.write(this.strAppKey, 0);
    }
    if (this.dmsdkConfig != null) {
      outputStream.write(this.dmsdkConfig, 1);
    }
  }
}
