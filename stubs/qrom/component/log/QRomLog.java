// Stand-in for Tencent's qrom WUP client library (not served): called members only.
package qrom.component.log;

public final class QRomLog {
    private QRomLog() {
    }

    public static void v(String tag, String message) {
        android.util.Log.v(tag, message);
    }
}
