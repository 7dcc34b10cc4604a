/*
 * Releases one registration when disposed, with the branch chosen by kind. Kind 0 takes a string
 * key and a callback and removes that callback from the MulticastFileObserver stored under the key
 * in the shared static map. It does this under the shared lock, and it stops and unregisters the
 * observer once its callback set is empty. Any other kind passes the target and runnable to
 * HandlerContext.B. All three fields are fixed by the constructor and only read in dispose.
 */
package androidx.datastore.core;

import java.util.LinkedHashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.DisposableHandle;
import kotlinx.coroutines.android.HandlerContext;

public final class DisposeAction implements DisposableHandle {
    public final int kind;
    public final Object target;
    public final Object argument;

    public DisposeAction(int i, Object obj, Object obj2) {
        this.kind = i;
        this.target = obj;
        this.argument = obj2;
    }

    @Override // kotlinx.coroutines.DisposableHandle
    public final void dispose() {
        switch (this.kind) {
            case 0:
                String str = (String) this.target;
                Function1 function1 = (Function1) this.argument;
                // The map lookup, the callback removal and the possible map removal happen while
                // the static lock is held, so code that locks the same object sees either all of
                // these changes or none of them.
                synchronized (MulticastFileObserver.b) {
                    LinkedHashMap linkedHashMap = MulticastFileObserver.c;
                    MulticastFileObserver multicastFileObserver = (MulticastFileObserver) linkedHashMap.get(str);
                    // If no observer is stored under the key, disposing does nothing.
                    if (multicastFileObserver != null) {
                        multicastFileObserver.a.remove(function1);
                        // Only removing the last callback drops the map entry and stops watching,
                        // so an observer that still has other callbacks keeps running.
                        if (multicastFileObserver.a.isEmpty()) {
                            linkedHashMap.remove(str);
                            multicastFileObserver.stopWatching();
                        }
                    }
                    Unit unit = Unit.INSTANCE;
                }
                return;
            default:
                // Every kind other than 0, including negative values, takes this path and expects
                // a HandlerContext target and a Runnable argument.
                HandlerContext.B((HandlerContext) this.target, (Runnable) this.argument);
                return;
        }
    }
}
