/*
 * Bundles device, account, file and last-action sub-structs with an int action into one JCE
 * request. The nested structs are decoded through the static cache_ prototypes, which tell the
 * reader which concrete type to build for each tag. The object returned by the reader is assigned
 * to the field, and the prototype is left untouched. readFrom requires all five tags, and writeTo
 * emits them in the same order.
 */
package SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ReportCommonReq
  extends JceStruct
{
  /**
   * action defaults to 0, and that value is passed as the fallback when tag 3 is read.
   */
  public int action = 0;
  static AIAccountBaseInfo cache_accountInfo;
  static int cache_action;
  static AIDeviceBaseInfo cache_deviceInfo;
  static FileBaseInfo cache_fileInfo;
  static LastActionInfo cache_lastActInfo;
  public AIAccountBaseInfo accountInfo = null;
  public AIDeviceBaseInfo deviceInfo = null;
  public FileBaseInfo fileInfo = null;
  public LastActionInfo lastActInfo = null;
  
  // Prototype instances that tell the decoder which struct type to read for each tag
  static
  {
    cache_deviceInfo = new AIDeviceBaseInfo();
    cache_accountInfo = new AIAccountBaseInfo();
    cache_fileInfo = new FileBaseInfo();
    cache_action = 0;
    cache_lastActInfo = new LastActionInfo();
  }
  
  public ReportCommonReq() {}
  
  public ReportCommonReq(AIDeviceBaseInfo deviceInfo, AIAccountBaseInfo accountInfo, FileBaseInfo fileInfo, int action, LastActionInfo lastActInfo)
  {
    this.deviceInfo = deviceInfo;
    this.accountInfo = accountInfo;
    this.fileInfo = fileInfo;
    this.action = action;
    this.lastActInfo = lastActInfo;
  }
  
  public void readFrom(JceInputStream inputStream)
  {
    // The cast is needed because reading through a struct prototype returns the general JceStruct
    // type. Every tag read here is required.
    this.deviceInfo = ((AIDeviceBaseInfo)inputStream.read(cache_deviceInfo, 0, true));
    this.accountInfo = ((AIAccountBaseInfo)inputStream.read(cache_accountInfo, 1, true));
    this.fileInfo = ((FileBaseInfo)inputStream.read(cache_fileInfo, 2, true));
    this.action = inputStream.read(this.action, 3, true);
    this.lastActInfo = ((LastActionInfo)inputStream.read(cache_lastActInfo, 4, true));
  }
  
  /**
   * Writes device, account and file info, then action, then last-action info under tags 0 to 4,
   * matching readFrom.
   */
  public void writeTo(JceOutputStream outputStream)
  {
    outputStream.write(this.deviceInfo, 0);
    outputStream.write(this.accountInfo, 1);
    outputStream.write(this.fileInfo, 2);
    outputStream.write(this.action, 3);
    outputStream.write(this.lastActInfo, 4);
  }
}
