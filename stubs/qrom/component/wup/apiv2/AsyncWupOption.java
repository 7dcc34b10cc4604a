// Stand-in for Tencent's qrom WUP client library (not served): called members only.
package qrom.component.wup.apiv2;

import qrom.component.wup.base.IWorkRunner;

/** A WupOption with the runner that the request's network work goes to (a new thread when null). */
public class AsyncWupOption extends WupOption {
    private final IWorkRunner workRunner;

    public AsyncWupOption(WupType wupType) {
        this(wupType, null);
    }

    public AsyncWupOption(WupType wupType, IWorkRunner workRunner) {
        super(wupType);
        this.workRunner = workRunner;
    }

    public AsyncWupOption(WupOption option, IWorkRunner workRunner) {
        this(option.getWupType(), workRunner);
        setTimeoutMs(option.getTimeoutMs());
        setUseUniPacketV3(option.isUseUniPacketV3());
    }

    public IWorkRunner getWorkRunner() {
        return workRunner;
    }
}
