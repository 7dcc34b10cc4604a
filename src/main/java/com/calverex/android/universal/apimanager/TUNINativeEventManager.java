/*
 * Bridges each container context to per-event channels on ThingLiveBus. initial subscribes one
 * forever observer to the context's own channel, keyed by the context's hash code, and that
 * observer re-sends each event's data on a channel named from the key and the event name. release
 * unsubscribes it on the main thread. mObserverMap holds one observer per key, so repeated initial
 * calls do nothing.
 */
package com.calverex.android.universal.apimanager;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;

import com.calverex.android.eventbus.ThingLiveBus;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIEvent;
import com.calverex.smart.asynclib.schedulers.ThreadEnv;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class TUNINativeEventManager {

  private TUNINativeEventManager() {

  }

  public static TUNINativeEventManager getInstance() {
    return InnerTUNINativeEventManager.mInstance;
  }

   public static class InnerTUNINativeEventManager {
    private static final TUNINativeEventManager mInstance = new TUNINativeEventManager();

    private InnerTUNINativeEventManager() {
    }
  }

  private Map<String, Observer> mObserverMap = new ConcurrentHashMap<>();
  private Handler mainHandler = new Handler(Looper.getMainLooper());

  private String key(@NonNull TUNIContext ref) {
    return String.valueOf(ref.hashCode());
  }

  private void removeObserver(@NonNull TUNIContext ref, Observer<TUNIEvent> observer) {
    ThingLiveBus.with(key(ref), TUNIEvent.class)
        .removeObserver(observer);
  }

  public void initial(@NonNull TUNIContext ref) {
    String key = key(ref);
    if (!mObserverMap.containsKey(key)) {
      Observer<TUNIEvent> observer = (tuniEvent) -> {
        // Example: a context whose hash code is 12345 and an event named change give the channel
        // 12345_change.
        String channelName = key + "_" + tuniEvent.eventName;
        Log.i("ttt", "push event "+ channelName + tuniEvent.data);
        ThingLiveBus.with(channelName).send(tuniEvent.data);
      };
      // Registration is deferred to the UI thread, while the map entry is stored at once. An event
      // sent on the key channel before this runs is not delivered, because the wrapper only passes
      // values set after it was created.
      ThreadEnv.ui().execute(new Runnable() {
        @Override
        public void run() {
          ThingLiveBus.with(key, TUNIEvent.class)
              .observeForever(observer);
        }
      });

      mObserverMap.put(key, observer);
    }
  }

  public void release(@NonNull TUNIContext ref) {
    Observer<TUNIEvent> observer = mObserverMap.remove(key(ref));
    if (observer != null) {
      // removeObserver is main-thread only, so other threads post the removal to the main looper.
      if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
        removeObserver(ref, observer);
      } else {
        mainHandler.post(() -> removeObserver(ref, observer));
      }
    }
  }
}
