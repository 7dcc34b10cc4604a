package com.calverex.utilscore.network;

import com.calverex.smart.android.common.utils.FileUtil;

import java.io.File;

/** File helpers of the network utilities. */
public class NetworkUtils {

    public static boolean deleteFileSafely(File file) {
        return FileUtil.deleteFileSafely(file);
    }
}
