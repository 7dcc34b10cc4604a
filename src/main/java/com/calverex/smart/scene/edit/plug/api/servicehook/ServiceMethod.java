/*
 * Pairs a service interface with up to two implementations: a default one supplied by the caller
 * and one found in MicroContext by name. Each implementation is checked to be an instance of the
 * interface. hasUnresolvableType logs return types other than PlugSceneResponse.
 */
package com.calverex.smart.scene.edit.plug.api.servicehook;

import androidx.annotation.NonNull;
import androidx.core.content.TextHelper;

import com.calverex.smart.api.MicroContext;

import java.lang.reflect.Method;

public class ServiceMethod {
    private String TAG = "ServiceMethod";

    private Object defaultServiceImpl;
    private Object microServiceImpl;

    /**
     * Runs a MicroContext lookup each time an instance is built; with the Builder's cache this
     * happens once per interface method. A null from either source skips that source's check.
     */
    public ServiceMethod(Class<?> service, String microService, Object defaultServiceImpl) {
        this.defaultServiceImpl = defaultServiceImpl;
        this.microServiceImpl = MicroContext.findServiceByInterface(microService);
        if (this.defaultServiceImpl != null) {
            checkInterface(service, this.defaultServiceImpl);
        }
        if (this.microServiceImpl != null)
            checkInterface(service, this.microServiceImpl);
    }


    /**
     * Serves both the default and the microservice implementation despite the parameter name; an
     * object that is not an instance of the interface goes to ThrowHelper with the interface in
     * its message.
     */
    private void checkInterface(@NonNull Class<?> service, @NonNull Object defaultServiceImpl) {
        if (service.isInstance(defaultServiceImpl)) return;
        kotlin.time.ThrowHelper.throwIllegalArgument(TextHelper.messageWithValue(service, "Impl Object must be implements "));
    }

    public Object getDefaultServiceImpl() {
        return defaultServiceImpl;
    }

    public Object getMicroServiceImpl() {
        return microServiceImpl;
    }


    /**
     * Reports a method whose return type is not {@link PlugSceneResponse}; the method is
     * always treated as resolvable.
     *
     * @param method
     */
    public boolean hasUnresolvableType(Method method) {
        Class<?> returnType = method.getReturnType();
        if (returnType != null) {
            if (returnType == PlugSceneResponse.class)
                return false;
            androidx.media3.extractor.ServiceMethodLog.logMalformed(method.getName(), " return type must be Response", "Service methods ");
            return false;
        } else {
            androidx.media3.extractor.ServiceMethodLog.logMalformed(method.getName(), " must has return with type Response", "Service methods ");
            return false;
        }
    }

}
