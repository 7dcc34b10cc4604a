// Stand-in for Tencent's qrom WUP client library (not served): called members only.
package qrom.component.wup.apiv2;

/** One remote call: servant, function and the option it is sent with. */
public abstract class WupMethod {
    protected final String mServantName;
    protected final String mFuncName;

    protected WupMethod(String servantName, String funcName) {
        this.mServantName = servantName;
        this.mFuncName = funcName;
    }

    public String getServantName() {
        return mServantName;
    }

    public String getFuncName() {
        return mFuncName;
    }

    public abstract void start() throws WupException;
}
