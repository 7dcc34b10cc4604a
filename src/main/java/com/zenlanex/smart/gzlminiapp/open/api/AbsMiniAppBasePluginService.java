/*
 * Abstract MicroService whose single method, executePlugin, takes a TUNIContext, a
 * ToMiniProgramBean and a MiniAppResultCallback.
 */
package com.zenlanex.smart.gzlminiapp.open.api;

import com.calverex.android.universal.base.TUNIContext;
import com.calverex.smart.api.service.MicroService;
import com.calverex.smart.plugin.tunibaseminiprogrammanager.bean.ToMiniProgramBean;
import com.zenlanex.smart.gzlminiapp.open.callback.MiniAppResultCallback;

public abstract class AbsMiniAppBasePluginService extends MicroService {
    public abstract void executePlugin(TUNIContext context, ToMiniProgramBean bean, MiniAppResultCallback callback);
}
