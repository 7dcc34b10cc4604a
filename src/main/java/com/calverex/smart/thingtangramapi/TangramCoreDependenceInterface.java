package com.calverex.smart.thingtangramapi;

import android.content.Context;

import java.util.Map;

/** What the config engine needs from the app: its context, a log and the statistics. */
public interface TangramCoreDependenceInterface {

    interface MicroContextInterface {
        Context getContext();

        String getProcessName();

        String getAppVersion();

        void runOnUiThread(Runnable runnable);
    }

    interface LogUtilInterface {
        void d(String tag, String msg);
    }

    interface StatServiceInterface {
        void event(String eventId);

        void event(String eventId, Map<String, String> param);

        boolean debug();
    }

    /** A part that starts with the engine; init runs when it is made. */
    interface StartUpInterface {
        void init();
    }
}
