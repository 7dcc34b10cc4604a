package com.calverex.smart.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.calverex.commonFileProvider.ThingUniFileProvider;
import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.home.sdk.ThingHomeSdk;

import java.io.File;

/** The app's common helpers: whether it is the maker's common app, file URIs and the user's country code. */
public class ThingCommonUtil {

    /** This build is a brand's own app, not the maker's common app. */
    public static boolean isThingCommonApp(Context context) {
        return false;
    }

    /** A content URI of file that other apps may read, through the app's file provider. */
    public static Uri fromFile(Context context, File file) {
        return ThingUniFileProvider.getUriForFileWithDefaultAuthor(context, file);
    }

    /** The logged-in user's phone area code, else defaultCode. */
    public static String getCountryCode(Context context, String defaultCode) {
        User user = ThingHomeSdk.getUserInstance().getUser();
        return user == null || TextUtils.isEmpty(user.getPhoneCode()) ? defaultCode : user.getPhoneCode();
    }
}
