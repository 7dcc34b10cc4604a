// Stand-in for Tencent's qrom WUP client library (not served): called members only.
package qrom.component.wup.base;

/** Runs the network work of a WUP request off the caller's thread. */
public interface IWorkRunner {
    void post(Runnable work);
}
