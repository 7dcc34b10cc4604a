/*
 * Pairs the two candidate implementations of one service method: a fallback given by the caller
 * and one looked up in MicroContext by implementation class name. The constructor checks each
 * object it has against the service interface and throws IllegalArgumentException on a mismatch.
 * hasUnresolvableType enforces the Response return type before MicroServiceHelper caches the
 * entry.
 */
package com.calverex.smart.ipc.panel.api.base.mircoservice;

import androidx.annotation.NonNull;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.MicroContext;

import java.lang.reflect.Method;

public class ServiceMethod {

    private String TAG = ServiceMethod.class.getSimpleName();

    private Object defaultServiceImpl;

    private Object microServiceImpl;

    public ServiceMethod(@NonNull Class<?> serviceInterface, String annotationImplName, Object defaultServiceImpl){
        this.defaultServiceImpl = defaultServiceImpl;
        // A null lookup result is allowed and skips the check below.
        this.microServiceImpl = MicroContext.findServiceByInterface(annotationImplName);
        if(this.defaultServiceImpl != null) {
            checkInterface(serviceInterface, defaultServiceImpl);
        }
        if(this.microServiceImpl != null) {
            checkInterface(serviceInterface, microServiceImpl);
        }
    }

    /**
     * Passes only if the runtime class directly lists an interface with the same name.
     * getInterfaces does not report interfaces inherited from a superclass, and matching by name
     * rather than Class identity also accepts the interface loaded by another class loader.
     */
    private void checkInterface(@NonNull Class<?> serviceInterface,@NonNull Object impl) {
        Class<?>[] impls = impl.getClass().getInterfaces();
        if(impls == null || impls.length <= 0) {
            throw new IllegalArgumentException("Impl Object must be implements " + serviceInterface);
        }else {
            boolean containInterface = false;
            for (Class<?> mircoService : impls) {
                L.i(TAG,"checkInterface: " + mircoService.getName());
                if (mircoService.getName().equals(serviceInterface.getName())) {
                    containInterface = true;
                    break;
                }
            }
            if(!containInterface) {
                throw new IllegalArgumentException("Impl Object must be implements " + serviceInterface);
            }
        }
    }

    public Object getDefaultServiceImpl() {
        return defaultServiceImpl;
    }

    public Object getMicroServiceImpl() {
        return microServiceImpl;
    }

    /**
     * Never returns true: a Response return type gives false and any other type throws, so callers
     * either cache the entry or see the exception.
     */
    public boolean hasUnresolvableType(Method targetMethod) {
        Class<?> type = targetMethod.getReturnType();
        L.e(TAG,"hasUnresolvableType: " + type);
        if (type != null) {
            if (type == Response.class) {
                return false;
            } else {
                throw new IllegalArgumentException("Service methods " + targetMethod.getName() + " return type must be Response");
            }
        }else {
            throw new IllegalArgumentException("Service methods " + targetMethod.getName() + " must has return with type Response");
        }
    }
}
