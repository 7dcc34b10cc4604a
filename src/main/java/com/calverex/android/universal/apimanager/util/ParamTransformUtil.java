package com.calverex.android.universal.apimanager.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.util.TypeUtils;

import java.lang.reflect.Method;

/**
 * Turns a call's JSON parameters into the value the plug-in method takes.
 */
public class ParamTransformUtil {

    /**
     * The parsed JSON (an object, an array or a plain value); null for text that is not JSON.
     */
    public static Object getParamBean(String params) {
        try {
            return JSON.parse(params);
        } catch (Exception e) {
            ApiManagerLogger.INSTANCE.e("params are not JSON: " + params);
            return null;
        }
    }

    /**
     * The parameters as the type of the method's first parameter (its bean); values of that type
     * already pass as they are.
     */
    public static Object toParamType(Object params, Method method) {
        Class<?>[] types = method.getParameterTypes();
        if (params == null || types.length == 0 || types[0].isInstance(params)) {
            return params;
        }
        return TypeUtils.cast(params, types[0], ParserConfig.getGlobalInstance());
    }
}
