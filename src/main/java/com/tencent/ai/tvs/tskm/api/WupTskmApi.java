/*
 * Sends a TSKM uni-access request over WUP. It fills account fields from the AuthDelegate's
 * account info and device fields from the TVSDevice. The app key and token come from splitting the
 * product ID. The reply reaches the caller's TskmResultAdapter through TskmWupCallback, and if the
 * account has no login platform it gets a local error code instead.
 */
package com.tencent.ai.tvs.tskm.api;

import SmartService.AIAccountBaseInfo;
import SmartService.AIDeviceBaseInfo;
import SmartService.TskmRequest;
import SmartService.TskmResponse;

import com.tencent.ai.tvs.base.log.DMLog;
import com.tencent.ai.tvs.base.util.Validator;
import com.tencent.ai.tvs.base.util.WupEnumUtil;
import com.tencent.ai.tvs.base.wup.WupManager;
import com.tencent.ai.tvs.core.account.AuthDelegate;
import com.tencent.ai.tvs.core.account.TVSAccountInfo;
import com.tencent.ai.tvs.core.common.TVSDevice;
import com.tencent.ai.tvs.env.ELoginPlatform;

import io.sentry.android.core.internal.gestures.TskmResultAdapter;

public class WupTskmApi implements TskmApi {

  public final AuthDelegate authDelegate;
  public final WupManager wupManager = new WupManager(true);


  public WupTskmApi(AuthDelegate authDelegate) {
    this.authDelegate = authDelegate;
  }

  @Override
  public void requestTskmAccess(
      TVSDevice device, String strDomain, String strIntent, String strJsonBlobInfo,
      TskmResultAdapter callback) {
    // Requires authDelegate to return non-null account info, because its platform is read right
    // away.
    TVSAccountInfo accountInfo = authDelegate.getAccountInfo();

    // Without a login platform no request is sent: the adapter gets -233004 with a null blob,
    // synchronously on the calling thread.
    if (accountInfo.getPlatform() == null) {
      DMLog.error("WupTskmApi",
          "requestTSKMUniAccess: code = [" + -233004 + "]");
      callback.deliver(-233004, null);
      return;
    }
    TskmRequest request = new TskmRequest();
    AIAccountBaseInfo aiAccountBaseInfo = new AIAccountBaseInfo();
    AIDeviceBaseInfo aiDeviceBaseInfo = new AIDeviceBaseInfo();
    ELoginPlatform platform = accountInfo.getPlatform();
    aiAccountBaseInfo.eAcctType = ELoginPlatform.toInternalEnum(platform);
    aiAccountBaseInfo.iTokenType = WupEnumUtil.getTokenType(platform);
    aiAccountBaseInfo.strAcctId = accountInfo.getOpenID();
    aiAccountBaseInfo.strAccessToken = accountInfo.getAccessToken();
    aiAccountBaseInfo.strAppId = accountInfo.getAppId();
    // Splits the product ID at its first colon: "abc:xyz" gives app key "abc" and token "xyz". An
    // invalid ID, or one with no colon, gives "" for both.
    aiDeviceBaseInfo.strAppKey = getAppKey(device.productID);
    aiDeviceBaseInfo.strAppAccessToken = getAccessToken(device.productID);
    // GUID and serial number are copied only when present; otherwise those request fields keep
    // whatever TskmRequest's AIDeviceBaseInfo sets by default.
    if (device.guid != null) {
      aiDeviceBaseInfo.strGuid = device.guid;
    }
    if (device.dsn != null) {
      aiDeviceBaseInfo.strDeviceSerialNum = device.dsn;
    }
    request.sAccountBaseInfo = aiAccountBaseInfo;
    request.sDeviceBaseInfo = aiDeviceBaseInfo;
    request.strDomain = strDomain;
    request.strIntent = strIntent;
    request.strJsonBlobInfo = strJsonBlobInfo;
    TskmResponse response = new TskmResponse();
    TskmWupCallback wupTaskCallback = new TskmWupCallback(callback);
    // Calls function "tskmUniAccess" on "AppLogicServer", sending the request under "req" and
    // reading the reply into response under "rsp". The result comes back asynchronously through
    // TskmWupCallback.
    wupManager.sendRequest("AppLogicServer", "tskmUniAccess", "req", request, "rsp",
        response, wupTaskCallback);
  }

  // the part after ':' in the product ID
  private String getAccessToken(String productId) {
    // indexOf finds the first colon only, so "a:b:c" yields the token "b:c".
    if (Validator.isValidProductId(productId)) {
      int indexOf = productId.indexOf(58);
      if (indexOf != -1) {
        return productId.substring(indexOf + 1);
      }
    }
    return "";
  }

  // the part before ':' in the product ID
  private String getAppKey(String productId) {
    // For "a:b:c" this returns "a"; a leading colon, as in ":b", returns "".
    if (Validator.isValidProductId(productId)) {
      int indexOf = productId.indexOf(58);
      if (indexOf != -1) {
        return productId.substring(0, indexOf);
      }
    }
    return "";
  }
}
