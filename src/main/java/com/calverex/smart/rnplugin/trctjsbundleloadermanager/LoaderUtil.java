package com.calverex.smart.rnplugin.trctjsbundleloadermanager;

import com.calverex.smart.panel.newota.utils.Md5Utils;
import com.calverex.smart.utils.FileUtil;
import com.calverex.stencil.global.model.TarGz;

import java.io.File;

/** Checks and unpacks a downloaded JS bundle package (.tar.gz). */
class LoaderUtil {

    /** Whether the file's MD5, in hex, is md5 (either case). */
    static boolean isMD5Match(File file, String md5) {
        return Md5Utils.verifyPackageFile(file.getPath(), md5);
    }

    /** Unpacks the archive into destDir, then deletes it; false when either fails. */
    static boolean unZipAndDeleteSrcFile(String srcPath, String destDir) {
        return TarGz.unTargzFile(srcPath, destDir) && FileUtil.deleteFileSafely(new File(srcPath));
    }
}
