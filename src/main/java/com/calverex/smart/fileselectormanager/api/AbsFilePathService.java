package com.calverex.smart.fileselectormanager.api;

import android.content.Context;

import com.calverex.smart.api.service.MicroService;

/** Hands out the file pickers of the app. */
public abstract class AbsFilePathService extends MicroService {
    public abstract IFileSelectorListenerManager create(Context context);
}
