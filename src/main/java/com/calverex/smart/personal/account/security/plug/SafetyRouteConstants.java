/*
 * Holds the route names, extra keys and request codes for the account-security screens, and wraps
 * navigation to them. Each gesture-password helper builds a UrlBuilder for a route name, puts
 * MODE_TYPE in a Bundle, sets a request code and hands it to UrlRouter.execute. getUri builds
 * scheme-based URI strings with an optional query. The bind helpers read the current user from
 * UserProxy and choose between the FlutterRoute bind and change-bind flows. Phone binding is
 * further gated by isInWhiteList.
 */
package com.calverex.smart.personal.account.security.plug;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.calverex.sdk.user.model.IUser;
import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.router.UrlBuilder;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.country.select.api.service.CountrySelectService;
import com.calverex.smart.country.select.api.service.ICountrySelectService;
import com.calverex.smart.login.core.proxy.UserProxy;
import com.calverex.smart.personal.core.PersonalCore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class SafetyRouteConstants {

    /**
     * Resolved once, when the class loads, from UrlRouter; HOST and both shorter getUri overloads
     * build on it.
     */
    public static final String SCHEME = UrlRouter.getScheme();

    /**
     * getUri appends the path straight after this prefix, with no separator between them.
     */
    public static final String HOST = SCHEME + "://";
    //go to deauthorize details page
    public static final String GO_TO_DE_AUTHORIZA = "gotoDeAuthorize";
    //bind line
    public static final String GOTO_KEY_BIND_LINE = "GOTO_KEY_BIND_LINE";
    //bind wechat
    public static final String GOTO_KEY_BIND_WECHAT = "GOTO_KEY_BIND_WECHAT";
    //unbind line
    public static final String GOTO_KEY_UNBIND_LINE = "GOTO_KEY_UNBIND_LINE";
    //unbind wechat
    public static final String GOTO_KEY_UNBIND_WECHAT = "GOTO_KEY_UNBIND_WECHAT";
    //param key
    public static final String PARAMS_ACTION = "action";

    /**
     * Route names that the navigation helpers below pass to UrlBuilder.
     */
    public static final String ACTIVITY_GESTURE_GUIDE = "gesture_guide";
    public static final String ACTIVITY_CHECK_SET_GESTURE = "check_set_gesture";
    public static final String ACTIVITY_CREAT_GESTURE = "creat_gesture";
    public static final String ACTIVITY_RESET_GESTURE = "reset_gesture";

    //authorization params
    public static final String AUTHORITY_BEAN = "authority_bean";

    // change mode param
    public static final String MODE_TYPE = "mode_type";
    //check gesture pwd
    public static final String MODE_CHECK = "1";
    //create gesture pwd
    public static final String MODE_SET = "2";
    //reset gesture pwd
    public static final String MODE_RESET = "3";

    /**
     * Request codes a caller can pass as requestCode to the gesture helpers and match when
     * handling the result.
     */
    public static final int REQUEST_CREATE_GESTURE = 0x63;
    public static final int REQUEST_CLOSE_GESTURE = 0x64;
    public static final int REQUEST_RESET_GESTURE = 0x65;
    public static final int REQUEST_REFRESH_CLOUD_PROJECT = 0x96;
    public static final int REQUEST_REFRESH_MANAGER_AUTHORIZATION = 0x97;

    public static String getUri(String path) {
        return getUri(HOST, path, null);
    }

    public static String getUri(String path, Map<String, String> params) {
        return getUri(HOST, path, params);
    }

    public static String getUri(String host, String path, Map<String, String> params) {
        StringBuilder sb = new StringBuilder(host).append(path);
        if (params != null && params.size() > 0) {
            sb.append("?");
            for (Map.Entry<String, String> entry : params.entrySet()) {
                sb.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
            }
            // delete extra &
            int start = sb.length() - "&".length();
            int end = sb.length();
            sb.delete(start, end);
        }
        return sb.toString();
    }

    /**
     * 创建手势密码
     */
    public static boolean createGesturePassword(Activity context, String activityName, int requestCode) {
        // Returns false without navigating when there is no activity; activityName must be
        // non-null because equals is called on it.
        if (context == null) {
            return false;
        }
        UrlBuilder urlBuilder;
        if (activityName.equals(ACTIVITY_GESTURE_GUIDE)) {
            urlBuilder = new UrlBuilder(context, ACTIVITY_CREAT_GESTURE);
        } else {
            urlBuilder = new UrlBuilder(context, ACTIVITY_CREAT_GESTURE);
        }

        // MODE_SET goes into the extras under MODE_TYPE, and the request code is set before
        // execute so the route launches with it.
        Bundle bundle = new Bundle();
        bundle.putString(MODE_TYPE, MODE_SET);
        urlBuilder.putExtras(bundle);
        urlBuilder.setRequestCode(requestCode);
        UrlRouter.execute(urlBuilder);
        return true;
    }

    /**
     * 验证手势密码
     */
    public static boolean checkSetGesturePasswordCheck(Context context, int requestCode) {
        // Same launch sequence as createGesturePassword, but for the check route with MODE_CHECK;
        // any Context is accepted, not only an Activity.
        if (context == null) {
            return false;
        }

        UrlBuilder urlBuilder;
        urlBuilder = new UrlBuilder(context, ACTIVITY_CHECK_SET_GESTURE);

        Bundle bundle = new Bundle();
        bundle.putString(MODE_TYPE, MODE_CHECK);
        urlBuilder.putExtras(bundle);
        urlBuilder.setRequestCode(requestCode);
        UrlRouter.execute(urlBuilder);
        return true;
    }

    /**
     * 重置手势
     */
    public static boolean resetGesturePassword(Activity context, int requestCode) {
        // Opens the reset route with MODE_RESET; otherwise it matches the other gesture launchers.
        if (context == null) {
            return false;
        }
        UrlBuilder urlBuilder;
        urlBuilder = new UrlBuilder(context, ACTIVITY_RESET_GESTURE);


        Bundle bundle = new Bundle();
        bundle.putString(MODE_TYPE, MODE_RESET);
        urlBuilder.putExtras(bundle);
        urlBuilder.setRequestCode(requestCode);
        UrlRouter.execute(urlBuilder);
        return true;
    }

    /**
     * Opens the guide route with no extras and no request code.
     */
    public static boolean goGuideGesturePassword(Activity context) {
        if (context == null) {
            return false;
        }
        UrlRouter.execute(new UrlBuilder(context, ACTIVITY_GESTURE_GUIDE));
        return true;
    }

    /**
     * Whether the user's phone country code is in the configured country list
     *
     * @return true if the country code is in the list
     */
    public static boolean isInWhiteList(Context context) {
        // If the service lookup returns null, countryConfig stays empty and the method returns
        // false.
        ICountrySelectService iCountrySelectService = (CountrySelectService) MicroContext.getServiceManager().findServiceByInterface(CountrySelectService.class.getName());
        IUser user = UserProxy.getUserInstance();
        User bean = user != null ? user.getUser() : null;

        if (null == bean) {
            return false;
        }
        String cCode = bean.getPhoneCode();// Get the country code
        String countryConfig = "";
        if (iCountrySelectService != null) {
            countryConfig = iCountrySelectService.getCountryConfig(context);
        }
        if (TextUtils.isEmpty(countryConfig)) {
            return false;
        }

        // Entries are split on commas and matched exactly, with no trimming. With "86,1", the code
        // "1" matches but " 1" does not.
        String[] array = countryConfig.split(",");
        List<String> countries = new ArrayList<>(Arrays.asList(array));
        return countries.contains(cCode);
    }

    public static boolean isOpenChangeSwitch() {

        return PersonalCore.INSTANCE.isSupportChangeBoundAccount();
    }

    /**
     * 跳转绑定手机号
     */
    public static boolean jumpBindPhone(Activity activity) {
        IUser user = UserProxy.getUserInstance();
        User bean = user != null ? user.getUser() : null;
        if (null == bean) {
            return false;
        }
        // A user outside the white list gets false, and no route is opened.
        boolean isOpenChangeSwitch = isOpenChangeSwitch();
        if (!isInWhiteList(activity)) {
            return false;
        }

        // With no mobile bound, the bind flow opens (flag true here, false in jumBindEmail). With
        // a mobile bound, change-bind opens only when the switch is on; otherwise nothing opens,
        // yet true is still returned.
        if (TextUtils.isEmpty(bean.getMobile())) {
            FlutterRoute.Companion.bindRoute(activity, true,"");
        } else {
            if (isOpenChangeSwitch) {
                FlutterRoute.Companion.changeBindRoute(activity, true);
            }
        }
        return true;
    }

    /**
     * 跳转绑定邮箱
     */
    public static boolean jumBindEmail(Activity activity) {
        IUser user = UserProxy.getUserInstance();
        User bean = user != null ? user.getUser() : null;
        if (null == bean) {
            return false;
        }
        // Email binding is not gated by isInWhiteList. It otherwise mirrors jumpBindPhone and
        // returns true even when no route opens.
        boolean isOpenChangeSwitch = isOpenChangeSwitch();

        if (TextUtils.isEmpty(bean.getEmail())) {
            FlutterRoute.Companion.bindRoute(activity,false,"");
        } else {
            if (isOpenChangeSwitch) {
                FlutterRoute.Companion.changeBindRoute(activity,false);
            }
        }

        return true;
    }
}
