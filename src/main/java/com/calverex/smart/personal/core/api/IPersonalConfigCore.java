/*
 * Declares the switches, links and texts that the personal center reads to decide what to show.
 * Almost all of them return their answer directly. isShowParentAuthorize is the exception and
 * answers through a callback. The third-party bind switches and the avatar mode return enums
 * instead of booleans.
 */
package com.calverex.smart.personal.core.api;

import com.calverex.smart.personal.core.config.ThirdBindSwitch;
import com.calverex.smart.personal.core.config.UserAvatarMode;
import com.calverex.smart.scene.api.IResultCallback;

/** The personal center's switches and links, read from the pack config and the user. */
public interface IPersonalConfigCore {
    boolean isShowAboutUs();
    boolean isOpenHomeDeviceDiscover();
    boolean isSupportIfttt();
    boolean isSupportThirdSdk();
    boolean isSupportScan();
    boolean isSupportGesture();
    /**
     * Can return one of three states; CLOSE_AGAIN is separate from CLOSE, so a check for OPEN
     * alone treats both as closed.
     */
    ThirdBindSwitch getLineBindSwitch();
    ThirdBindSwitch getWechatBindSwitch();
    boolean isSupportLineNotify();
    String getLineNotifyClientId();
    String getLineNotifyCallbackURL();
    /**
     * DISABLE means the avatar cannot be edited, while the other two values choose how it is
     * edited.
     */
    UserAvatarMode getUserAvatarMode();
    String getCustomerServiceHotline();
    boolean isDataAuthDefaultOpen();
    boolean isMarketPushDefaultOpen();
    boolean isSupportChangeBoundAccount();
    boolean isSupportHomeManager();
    boolean isSupportDeviceList();
    boolean isSupportRecommendService();
    boolean isSupportHelpCenter();
    boolean isSupportOnlineCustomer();
    boolean isSupportChildPrivacy();
    boolean isShowInformationExport();
    boolean isShowOpenSource();
    boolean isShowWithdrawConsent();
    String getAboutCompanyName();
    boolean isSupportOutdoorOfflineStore();
    /**
     * Asynchronous: the answer arrives in the callback rather than as a return value.
     */
    void isShowParentAuthorize(IResultCallback<Boolean> callback);
    /**
     * Support and the user's current choice are separate, so a caller checks support before
     * showing the MFA setting.
     */
    boolean isMfaUserSettingOpen();
    boolean isMfaUserSettingSupport();
    String getAboutUsUrl();
}
