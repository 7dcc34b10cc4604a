package com.calverex.smart.interior.api;

import com.calverex.smart.interior.callback.ILogoutSuccessListener;

/** The SDK's account component as other components listen to it: logout. */
public interface IThingUserListenerPlugin {
    void registerLogoutListener(ILogoutSuccessListener listener);
}
