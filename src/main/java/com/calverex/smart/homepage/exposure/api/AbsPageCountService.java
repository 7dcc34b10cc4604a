package com.calverex.smart.homepage.exposure.api;

import com.calverex.smart.api.service.MicroService;

/**
 * Times the app's pages and requests for the exposure statistics: a process from its start to its
 * end (or to an end drawn from the cache), and named events within it.
 */
public abstract class AbsPageCountService extends MicroService {
    public abstract void processStart(String key);

    public abstract void processEnd(String key);

    public abstract void processEndWithCache(String key);

    public abstract void eventStart(String key, String event);

    public abstract void eventEnd(String key, String event);
}
