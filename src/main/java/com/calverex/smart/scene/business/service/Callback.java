package com.calverex.smart.scene.business.service;

/** The answer to an RN scene page: success or failure, with the values handed back. */
public interface Callback {
    void success(Object... object);

    void failure(Object... error);
}
