/*
 * A Runnable that stores a target, a mode and two arguments, and picks the call by mode when run.
 */
package dispatch;

import com.calverex.smart.android.network.cache.RequestCacheManager;

/** Outlined runnable of the app: the mode picks the call; mode 4 drops one API's cached answers. */
public final class DispatchRunnable implements Runnable {
    public final Object target;
    public final int mode;
    public final Object first;
    public final Object second;

    public DispatchRunnable(Object target, int mode, Object first, Object second) {
        this.target = target;
        this.mode = mode;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        switch (mode) {
            // target must be a RequestCacheManager and first and second must be Strings, or the
            // casts throw ClassCastException on run.
            case 4:
                RequestCacheManager.runRemovePrefixCache((RequestCacheManager) target, (String) first, (String) second);
                return;
            default:
                // An unsupported mode is only caught here, when run, not at construction.
                throw new IllegalStateException("unknown mode " + mode);
        }
    }
}
