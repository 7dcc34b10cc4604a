package com.calverex.smart.api.service;

import android.content.Context;
import android.os.Bundle;

/** Opens web urls (http, https, file). */
public abstract class H5Service extends MicroService {

    public abstract void execute(Context context, String url, Bundle bundle);
}
