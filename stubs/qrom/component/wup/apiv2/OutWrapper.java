// Stand-in for Tencent's qrom WUP client library (not served): called members only.
package qrom.component.wup.apiv2;

/** Carries a result out of a blocking call. */
public class OutWrapper<T> {
    private T out;

    public T getOut() {
        return out;
    }

    public void setOut(T out) {
        this.out = out;
    }
}
