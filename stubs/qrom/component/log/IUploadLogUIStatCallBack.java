// Stand-in for Tencent's qrom WUP client library (not served): called members only.
package qrom.component.log;

/** Told how a log upload went. */
public interface IUploadLogUIStatCallBack {
    void onUploadStat(int status, String message);
}
