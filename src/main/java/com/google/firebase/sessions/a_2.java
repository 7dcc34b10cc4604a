/*
 * Listener whose a() logs a warning and sets SessionsActivityLifecycleCallbacks.c to null.
 */
package com.google.firebase.sessions;

import android.util.Log;

import com.google.firebase.FirebaseAppLifecycleListener;

public final class a_2 implements FirebaseAppLifecycleListener {
    @Override
    public final void a() {
        Log.w("FirebaseSessions", "FirebaseApp instance deleted. Sessions library will stop collecting data.");
        SessionsActivityLifecycleCallbacks.c = null;
    }
}
