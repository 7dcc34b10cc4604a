package com.calverex.smart.upgrade.service;

import com.calverex.smart.upgrade.bean.UpdateBean;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Tells the listeners that the user closed a sensitive-region update prompt, with its tip text. */
public class UpdateService {

    public interface UpdateListener {
        void onUpdateClosed(UpdateBean bean, String tip);
    }

    static final List<UpdateListener> LISTENERS = new CopyOnWriteArrayList<>();

    public static void notifyAllListener(UpdateBean bean, String tip) {
        for (UpdateListener listener : LISTENERS) {
            listener.onUpdateClosed(bean, tip);
        }
    }
}
