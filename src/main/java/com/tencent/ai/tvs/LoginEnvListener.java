/*
 * Keeps the WUP run environment and login state in step with login-environment changes. Each
 * change maps the new ELoginEnv onto a RunEnvType. When an earlier environment existed and a WX or
 * QQOpen token is held, the LoginProxy refreshes its login state.
 */
package com.tencent.ai.tvs;

import com.tencent.ai.tvs.base.log.DMLog;
import com.tencent.ai.tvs.env.ELoginEnv;
import com.tencent.ai.tvs.env.ELoginPlatform;
import com.tencent.ai.tvs.env.EnvManager;

import qrom.component.wup.base.RunEnv;
import qrom.component.wup.base.RunEnvType;

public final class LoginEnvListener implements EnvManager.EnvChangedListener {
    public final LoginProxy loginProxy;

    public LoginEnvListener(LoginProxy loginProxy) {
        this.loginProxy = loginProxy;
    }

    @Override // com.tencent.ai.tvs.env.EnvManager.EnvChangedListener
    public final void onEnvChanged(ELoginEnv previous, ELoginEnv now) {
        DMLog.debug("LoginProxy", "registerApp: onEnvChanged: previous = " + previous + ", now = " + now);
        // Values with no case here leave the RunEnv type as it was.
        switch (now) {
            case INNER_DEV:
                RunEnv.get().setEnvType(RunEnvType.INNERDEV);
                break;
            case TEST:
                RunEnv.get().setEnvType(RunEnvType.Gamma);
                break;
            case FORMAL:
                RunEnv.get().setEnvType(RunEnvType.IDC);
                break;
            case EX:
                RunEnv.get().setEnvType(RunEnvType.EX);
                break;
        }
        // A null previous value skips the refresh, so only a switch away from a known environment
        // re-checks tokens.
        if (previous != null) {
            DMLog.info("LoginProxy", "isTokenExist");
            if (this.loginProxy.isTokenExist(ELoginPlatform.WX) || this.loginProxy.isTokenExist(ELoginPlatform.QQOpen)) {
                this.loginProxy.refreshLoginState();
            }
        }
    }
}
