/*
 * Exposes a file-system plugin that checks, inspects, creates, reads, copies, lists, writes and
 * deletes files and directories, plus a capped per-resource log file. Callers get the same
 * operation in two forms: a callback style that reports through TUNIResultUtil.success/error, and
 * a Sync style that returns a ThingPluginResult built by syncSuccess/syncError. Nearly every
 * path-taking operation first passes the path through allowFilePath. It then validates parameters
 * and, in most cases, requires external storage to be mounted before calling ThingFileUtils or
 * FileUtils. The instance keeps two pieces of shared state: the cache-directory path used to
 * resolve relative save targets, and a list of in-flight save requests keyed by fileId that
 * rejects a duplicate save.
 */
package com.calverex.smart.plugin.tunifilemanager;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIChannelType;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIResultUtil;
import com.calverex.android.universal.base.TUNISecurityManager;
import com.calverex.android.universal.base.ThingBaseUniPlugin;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.base.utils.ThingEncodeUtils;
import com.calverex.smart.base.utils.ThingFileUtils;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;
import com.calverex.smart.plugin.tunifilemanager.bean.AccessFileParams;
import com.calverex.smart.plugin.tunifilemanager.bean.FileInfoParams;
import com.calverex.smart.plugin.tunifilemanager.bean.FileInfoRes;
import com.calverex.smart.plugin.tunifilemanager.bean.FileReadFileReqBean;
import com.calverex.smart.plugin.tunifilemanager.bean.FileStats;
import com.calverex.smart.plugin.tunifilemanager.bean.FileStatsParams;
import com.calverex.smart.plugin.tunifilemanager.bean.FileStatsResponse;
import com.calverex.smart.plugin.tunifilemanager.bean.LogFileParams;
import com.calverex.smart.plugin.tunifilemanager.bean.LogFileRes;
import com.calverex.smart.plugin.tunifilemanager.bean.MakeDirParams;
import com.calverex.smart.plugin.tunifilemanager.bean.ReadFileBean;
import com.calverex.smart.plugin.tunifilemanager.bean.RemoveDirParams;
import com.calverex.smart.plugin.tunifilemanager.bean.RemoveFileParams;
import com.calverex.smart.plugin.tunifilemanager.bean.SaveFileSyncCallback;
import com.calverex.smart.plugin.tunifilemanager.bean.SaveFileSyncParams;
import com.calverex.smart.plugin.tunifilemanager.bean.TempDirectoryResponse;
import com.calverex.smart.plugin.tunifilemanager.bean.WriteFileParams;
import com.calverex.smart.plugin.tunifilemanager.manager.FileUtils;
import com.calverex.stencil.utils.StorageUtil;
import com.calverex.utilscore.logger.ThingLogUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class TUNIFileManager extends ThingBaseUniPlugin implements ITUNIFileManagerSpec {
    private static final String TAG = "TUNIFileManager";

    /**
     * Assigned only in the constructor and only when a context was supplied; saveFile and
     * saveFileSync test it for null when deciding whether to refill mTempDirectory.
     */
    private Context mContext;
    /**
     * Path of the app cache directory; set in the constructor, overwritten on every
     * getTempDirectory call, and used as the prefix when a save target path is not absolute.
     */
    private String mTempDirectory;
    /**
     * Save requests currently being processed, matched by fileId with TextUtils.equals, so two
     * requests whose fileId are both null also count as the same task; an entry is added before
     * the copy and removed afterwards.
     */
    private List<SaveFileSyncParams> mSaveFileTasks = new ArrayList<>();

    /**
     * Encoding names accepted by readFileCommon, matched case-insensitively, so "BASE64" or
     * "UTF-8" work too; UTF_8 and ASCII are also handed to the String constructor as charset
     * names.
     */
    public static final class Encoding {
        static final String BASE64 = "base64";
        static final String UTF8 = "utf8";
        static final String UTF_8 = "utf-8";
        static final String ASCII = "ascii";
    }

    /**
     * With a null context both fields stay null, and mTempDirectory is only filled later by
     * getTempDirectory or by the refill step in saveFile.
     */
    public TUNIFileManager(TUNIContext context) {
        super(context);
        if (context != null) {
            mContext = context.getContext();
            mTempDirectory = context.getContext().getCacheDir().getPath();
        }
    }

    /**
     * Only the MiniAppWeb channel is restricted: it returns true when there is no security
     * manager, when path is null or when the manager does not flag it. A flagged path is either
     * blocked or only reported, depending on interceptDangerousPath. Sync callers pass a null
     * errorCallback and turn a false result into their own FILE_PATH_IS_ILLEGAL syncError.
     */
    private boolean allowFilePath(@NonNull String pluginName, @NonNull String apiName, @Nullable String path, @Nullable ITUNIChannelCallback<ThingPluginResult> errorCallback) {
        // getUniContext() is dereferenced without a null check, so this method needs the plugin's
        // context to be present.
        if (TUNIChannelType.MiniAppWeb.equals(getUniContext().getChannel())) {
            TUNISecurityManager securityManager = getUniContext().getSecurityManager();
            if (securityManager == null) {
                return true;
            }
            if (path != null && securityManager.isPathDangerous(path)) {
                if (securityManager.interceptDangerousPath()) {
                    if (errorCallback != null) {
                        TUNIResultUtil.error(errorCallback, TUNIPluginError.FILE_PATH_IS_ILLEGAL);
                    }
                    // Returning false tells the caller the error was already reported (when a
                    // callback was given) and it must stop without touching the file system.
                    return false;
                } else {
                    // In report-only mode the dangerous path is logged against the plugin and API
                    // names and the operation still goes ahead.
                    securityManager.reportDangerousPath(pluginName, apiName, path);
                    return true;
                }
            }
        }
        return true;
    }

    @Override
    public void access(@NonNull AccessFileParams params, ITUNIChannelCallback<ThingPluginResult> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback) {
        // The security check runs before the null check because allowFilePath tolerates a null
        // path and simply allows it.
        if (!allowFilePath("TUNIFileManager", "access", params.path, errorCallback)) {
            return;
        }
        if (params.path == null) {
            TUNIResultUtil.error(errorCallback, TUNIPluginError.INCORRECT_PARAM);
            return;
        }
        // Mounted external storage is required even for paths under app-private storage; an
        // unmounted state fails before any existence check.
        String extStorageState = Environment.getExternalStorageState();
        if (!Environment.MEDIA_MOUNTED.equals(extStorageState)) {
            TUNIResultUtil.error(errorCallback, TUNIPluginError.BASEKIT_SDCARD_NO_MOUNTED_ERROR);
            return;
        }
        boolean isFileExists = ThingFileUtils.isFileExists(params.path);
        if (!isFileExists) {
            TUNIResultUtil.error(errorCallback, TUNIPluginError.BASEKIT_FILE_NOT_EXIST);
            return;
        }
        // Success carries no payload; only existence is tested, not read or write permission.
        TUNIResultUtil.success(successCallback);
    }

    @Override
    public void getFileInfo(@NonNull FileInfoParams params, ITUNIChannelCallback<ThingPluginResult<FileInfoRes>> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback) {
        // Unlike access, getFileInfo does not check the external storage state.
        if (!allowFilePath("TUNIFileManager", "getFileInfo", params.filePath, errorCallback)) {
            return;
        }
        // TextUtils.isEmpty covers both null and "", so the existence check below never sees an
        // empty path.
        if (TextUtils.isEmpty(params.filePath)) {
            TUNIResultUtil.error(errorCallback, TUNIPluginError.INCORRECT_PARAM, "FilePath is empty");
            return;
        }
        boolean isFileExists = ThingFileUtils.isFileExists(params.filePath);
        if (!isFileExists) {
            TUNIResultUtil.error(errorCallback, TUNIPluginError.BASEKIT_FILE_NOT_EXIST);
            return;
        }
        File file = ThingFileUtils.getFileByPath(params.filePath);
        try {
            FileInfoRes fileInfo = new FileInfoRes();
            fileInfo.size = file.length();
            // An absent digestAlgorithm defaults to "md5". Names are matched exactly and in lower
            // case, so "MD5" or "sha-256" reach the default branch and fail with "digestAlgorithm
            // is incorrect".
            String digestAlgorithm = TextUtils.isEmpty(params.digestAlgorithm) ? "md5" : params.digestAlgorithm;
            switch (digestAlgorithm) {
                case "md5":
                    fileInfo.digest = FileUtils.calculateFileDigest(file, "MD5");
                    break;
                case "sha1":
                    fileInfo.digest = FileUtils.calculateFileDigest(file, "SHA-1");
                    break;
                case "sha256":
                    fileInfo.digest = FileUtils.calculateFileDigest(file, "SHA-256");
                    break;
                default:
                    TUNIResultUtil.error(errorCallback, TUNIPluginError.INCORRECT_PARAM, "digestAlgorithm is incorrect");
                    return;
            }
            // An empty digest from FileUtils is treated as a failure rather than returned to the
            // caller.
            if (TextUtils.isEmpty(fileInfo.digest)) {
                TUNIResultUtil.error(errorCallback, TUNIPluginError.BASEKIT_GET_FILE_INFO_ERROR, "get digest error");
                return;
            }
            TUNIResultUtil.success(successCallback, fileInfo);
        } catch (Exception e) {
            e.printStackTrace();
            TUNIResultUtil.error(errorCallback, TUNIPluginError.BASEKIT_GET_FILE_INFO_ERROR, e.getMessage());
        }

    }

    @Override
    public void getFileSystemManager(ITUNIChannelCallback<ThingPluginResult> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback) {
        // It has no file-system effect: it logs and reports success with no payload, and
        // errorCallback is never used.
        ThingLogUtil.e(TAG, "invoke getFileSystemManager");
        TUNIResultUtil.success(successCallback);
    }

    @Override
    public void getTempDirectory(ITUNIChannelCallback<ThingPluginResult<TempDirectoryResponse>> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback) {
        ThingLogUtil.e(TAG, "invoke getTempDirectory");
        Context context = null;
        // The context is read fresh from the plugin context on each call instead of using
        // mContext, so this works even when the constructor got a null context.
        if (getUniContext() != null) {
            context = getUniContext().getContext();
        }
        if (context != null) {
            TempDirectoryResponse response = new TempDirectoryResponse();
            // Overwriting mTempDirectory here means later relative saveFile targets resolve
            // against the path most recently returned to the caller.
            mTempDirectory = context.getCacheDir().getPath();
            response.tempDirectory = mTempDirectory;
            ThingLogUtil.e(TAG, "mTempDirectory:" + mTempDirectory);
            TUNIResultUtil.success(successCallback, response);
        } else {
            // Reported only when neither the plugin context nor its Android context is available.
            TUNIResultUtil.error(errorCallback, TUNIPluginError.CONTEXT_IS_INVALID);

        }
    }

    @Override
    public void mkdir(@NonNull MakeDirParams params, ITUNIChannelCallback<ThingPluginResult> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback) {
        // mkdir checks in a fixed order: path policy, empty path, storage mounted, then creation;
        // the first failing step decides the error code.
        if (!allowFilePath("TUNIFileManager", "mkdir", params.dirPath, errorCallback)) {
            return;
        }
        if (TextUtils.isEmpty(params.dirPath)) {
            TUNIResultUtil.error(errorCallback, TUNIPluginError.INCORRECT_PARAM, "DirPath is empty");
            return;
        }
        String extStorageState = Environment.getExternalStorageState();
        if (!Environment.MEDIA_MOUNTED.equals(extStorageState)) {
            TUNIResultUtil.error(errorCallback, TUNIPluginError.BASEKIT_SDCARD_NO_MOUNTED_ERROR);
            return;
        }
        try {
            boolean recursive = params.recursive;
            String path = params.dirPath;
            // With recursive set, the whole chain of missing parent directories is created in one
            // ThingFileUtils.createOrExistsDir call, and its boolean alone decides success.
            if (recursive) {
                boolean created = ThingFileUtils.createOrExistsDir(path);
                if (created) {
                    TUNIResultUtil.success(successCallback);
                } else {
                    TUNIResultUtil.error(errorCallback, TUNIPluginError.BASEKIT_MKDIR_ERROR);
                }
            } else {
                File file = ThingFileUtils.getFileByPath(path);
                // Without recursion, anything already at the path (file or directory) is an error,
                // so repeating the call on an existing directory fails.
                if (file.exists()) {
                    TUNIResultUtil.error(errorCallback, TUNIPluginError.BASEKIT_MKDIR_ERROR, "File already exists");
                    return;
                }
                // getParentFile is null for a single-segment path such as "logs" or for "/", and
                // that case is rejected up front. A missing parent, as in "/sdcard/x/y" when x
                // does not exist, passes this check; it then fails at file.mkdir with a plain
                // BASEKIT_MKDIR_ERROR.
                if (file.getParentFile() == null) {
                    TUNIResultUtil.error(errorCallback, TUNIPluginError.BASEKIT_MKDIR_ERROR, "The parent directory does not exist");
                    return;
                }
                boolean created = file.mkdir();
                if (created) {
                    TUNIResultUtil.success(successCallback);
                } else {
                    TUNIResultUtil.error(errorCallback, TUNIPluginError.BASEKIT_MKDIR_ERROR);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            TUNIResultUtil.error(errorCallback, TUNIPluginError.BASEKIT_MKDIR_ERROR, e.getMessage());
        }
    }

    /**
     * Mirrors mkdir step for step, but returns results instead of calling back. A blocked path
     * becomes FILE_PATH_IS_ILLEGAL here, because allowFilePath had no callback to report through.
     */
    @Override
    public ThingPluginResult mkdirSync(@NonNull MakeDirParams params) {
        if (!allowFilePath("TUNIFileManager", "mkdirSync", params.dirPath, null)) {
            return TUNIResultUtil.syncError(TUNIPluginError.FILE_PATH_IS_ILLEGAL);
        }
        if (TextUtils.isEmpty(params.dirPath)) {
            return TUNIResultUtil.syncError(TUNIPluginError.INCORRECT_PARAM, "DirPath is empty");
        }
        String extStorageState = Environment.getExternalStorageState();
        if (!Environment.MEDIA_MOUNTED.equals(extStorageState)) {
            return TUNIResultUtil.syncError(TUNIPluginError.BASEKIT_SDCARD_NO_MOUNTED_ERROR);
        }
        try {
            boolean recursive = params.recursive;
            String path = params.dirPath;
            if (recursive) {
                boolean created = ThingFileUtils.createOrExistsDir(path);
                if (created) {
                    return TUNIResultUtil.syncSuccess();
                } else {
                    return TUNIResultUtil.syncError(TUNIPluginError.BASEKIT_MKDIR_ERROR);
                }
            } else {
                File file = ThingFileUtils.getFileByPath(path);
                if (file.exists()) {
                    return TUNIResultUtil.syncError(TUNIPluginError.BASEKIT_MKDIR_ERROR, "File already exists");

                }
                if (file.getParentFile() == null) {
                    return TUNIResultUtil.syncError(TUNIPluginError.BASEKIT_MKDIR_ERROR, "The parent directory does not exist");
                }
                boolean created = file.mkdir();
                if (created) {
                    return TUNIResultUtil.syncSuccess();
                } else {
                    return TUNIResultUtil.syncError(TUNIPluginError.BASEKIT_MKDIR_ERROR);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return TUNIResultUtil.syncError(TUNIPluginError.BASEKIT_MKDIR_ERROR, e.getMessage());
        }
    }

    /**
     * Shared by readFile and readFileSync: it checks existence, reads bytes from params.position
     * for params.length via FileUtils.readFileBytes, then converts them according to
     * params.encoding. The result is wrapped in a ReadFileResult so each caller can choose
     * callback or sync reporting.
     */
    private ReadFileResult readFileCommon(@NonNull FileReadFileReqBean params) {
        String path = params.filePath;
        boolean isFileExists = ThingFileUtils.isFileExists(path);
        if (!isFileExists) {
            return ReadFileResult.error(TUNIPluginError.BASEKIT_FILE_NOT_EXIST);
        }
        try {
            // The file is read before the encoding is validated, so an unknown encoding still
            // costs a full read before BASEKIT_READ_FILE_ENCODING_INVALID is returned.
            byte[] data = FileUtils.readFileBytes(path, params.position, params.length);
            ReadFileBean res = new ReadFileBean();
            // A null encoding matches none of the branches, because equalsIgnoreCase(null) is
            // false, and ends in the encoding-invalid error.
            if (Encoding.BASE64.equalsIgnoreCase(params.encoding)) {
                res.data = ThingEncodeUtils.base64Encode2String(data);
                return ReadFileResult.success(res);
            } else if (Encoding.UTF8.equalsIgnoreCase(params.encoding) || Encoding.UTF_8.equalsIgnoreCase(params.encoding)) {
                // The Encoding constants are passed as charset names; an unsupported name would
                // throw UnsupportedEncodingException, which is an IOException and lands in the
                // catch below.
                res.data = new String(data, Encoding.UTF_8);
                return ReadFileResult.success(res);
            } else if (Encoding.ASCII.equalsIgnoreCase(params.encoding)) {
                res.data = new String(data, Encoding.ASCII);
                return ReadFileResult.success(res);
            } else {
                return ReadFileResult.error(TUNIPluginError.BASEKIT_READ_FILE_ENCODING_INVALID);
            }
        } catch (IOException e) {
            return ReadFileResult.error(TUNIPluginError.BASEKIT_READ_FILE_ERROR, e.getMessage());
        }
    }

    @Override
    public void readFile(@NonNull FileReadFileReqBean params, ITUNIChannelCallback<ThingPluginResult<ReadFileBean>> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback) {
        // readFile applies no empty-path or storage-mounted check of its own; a missing or empty
        // path is reported by readFileCommon as BASEKIT_FILE_NOT_EXIST.
        if (!allowFilePath("TUNIFileManager", "readFile", params.filePath, errorCallback)) {
            return;
        }
        ReadFileResult result = readFileCommon(params);
        if (result.isSuccess()) {
            TUNIResultUtil.success(successCallback, result.data);
        } else {
            TUNIResultUtil.error(errorCallback, result.error, result.errorDesc);
        }
    }

    @Override
    public ThingPluginResult readFileSync(@NonNull FileReadFileReqBean params) {
        // Same flow as readFile, with a blocked path mapped to FILE_PATH_IS_ILLEGAL and
        // readFileCommon's error code and description returned unchanged.
        if (!allowFilePath("TUNIFileManager", "readFileSync", params.filePath, null)) {
            return TUNIResultUtil.syncError(TUNIPluginError.FILE_PATH_IS_ILLEGAL);
        }
        ReadFileResult result = readFileCommon(params);
        if (result.isSuccess()) {
            return TUNIResultUtil.syncSuccess(result.data);
        } else {
            return TUNIResultUtil.syncError(result.error, result.errorDesc);
        }
    }

    @Override
    public void removeSavedFile(@NonNull RemoveFileParams params, ITUNIChannelCallback<ThingPluginResult> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback) {
        if (!allowFilePath("TUNIFileManager", "removeSavedFile", params.filePath, errorCallback)) {
            return;
        }
        if (TextUtils.isEmpty(params.filePath)) {
            TUNIResultUtil.error(errorCallback, TUNIPluginError.INCORRECT_PARAM, "FilePath is empty");
            return;
        }
        String extStorageState = Environment.getExternalStorageState();
        if (!Environment.MEDIA_MOUNTED.equals(extStorageState)) {
            TUNIResultUtil.error(errorCallback, TUNIPluginError.BASEKIT_SDCARD_NO_MOUNTED_ERROR);
            return;
        }
        try {
            // isDir is only evaluated when the path exists, so a missing path never reaches the
            // directory test.
            boolean isExit = ThingFileUtils.isFileExists(params.filePath);
            boolean isDir = isExit && ThingFileUtils.isDir(params.filePath);
            // Only regular files are deleted; a directory at filePath is reported as
            // BASEKIT_FILE_NOT_EXIST, just like a missing path.
            if (isExit && !isDir) {
                boolean delete = ThingFileUtils.delete(params.filePath);
                if (delete) {
                    TUNIResultUtil.success(successCallback);
                } else {
                    TUNIResultUtil.error(errorCallback, TUNIPluginError.BASEKIT_REMOVE_SAVED_FILE_ERROR);
                }
            } else {
                TUNIResultUtil.error(errorCallback, TUNIPluginError.BASEKIT_FILE_NOT_EXIST);
            }
        } catch (Exception e) {
            // Exceptions from the existence, type or delete calls become
            // BASEKIT_REMOVE_SAVED_FILE_ERROR with the exception message.
            e.printStackTrace();
            TUNIResultUtil.error(errorCallback, TUNIPluginError.BASEKIT_REMOVE_SAVED_FILE_ERROR, e.getMessage());
        }

    }

    @Override
    public void rmdir(@NonNull RemoveDirParams params, ITUNIChannelCallback<ThingPluginResult> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback) {
        if (!allowFilePath("TUNIFileManager", "rmdir", params.dirPath, errorCallback)) {
            return;
        }
        if (TextUtils.isEmpty(params.dirPath)) {
            TUNIResultUtil.error(errorCallback, TUNIPluginError.INCORRECT_PARAM, "DirPath is empty");
            return;
        }
        String extStorageState = Environment.getExternalStorageState();
        if (!Environment.MEDIA_MOUNTED.equals(extStorageState)) {
            TUNIResultUtil.error(errorCallback, TUNIPluginError.BASEKIT_SDCARD_NO_MOUNTED_ERROR);
            return;
        }
        try {
            boolean isExit = ThingFileUtils.isFileExists(params.dirPath);
            boolean isDir = isExit && ThingFileUtils.isDir(params.dirPath);
            // The path must exist and be a directory; a regular file here gets "No such
            // directory".
            if (!(isExit && isDir)) {
                TUNIResultUtil.error(errorCallback, TUNIPluginError.BASEKIT_RMDIR_ERROR, "No such directory");
                return;
            }
            boolean recursive = params.recursive;
            String path = params.dirPath;
            if (recursive) {
                // Recursive removal hands the whole tree to ThingFileUtils.delete and reports only
                // its overall boolean.
                boolean deleted = ThingFileUtils.delete(path);
                if (deleted) {
                    TUNIResultUtil.success(successCallback);
                } else {
                    TUNIResultUtil.error(errorCallback, TUNIPluginError.BASEKIT_RMDIR_ERROR);
                }
            } else {
                File file = ThingFileUtils.getFileByPath(path);
                // listFiles returns null when the directory cannot be listed; that is treated like
                // an empty directory, and the outcome is left to file.delete.
                File[] files = file.listFiles();
                if (files != null && files.length > 0) {
                    TUNIResultUtil.error(errorCallback, TUNIPluginError.BASEKIT_RMDIR_ERROR, "Directory not empty");
                    return;
                }
                // File.delete removes only an empty directory, so a false result here also covers
                // entries that appeared after the listing.
                boolean deleted = file.delete();
                if (deleted) {
                    TUNIResultUtil.success(successCallback);
                } else {
                    TUNIResultUtil.error(errorCallback, TUNIPluginError.BASEKIT_RMDIR_ERROR);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            TUNIResultUtil.error(errorCallback, TUNIPluginError.BASEKIT_RMDIR_ERROR, e.getMessage());
        }
    }

    @Override
    public ThingPluginResult rmdirSync(@NonNull RemoveDirParams params) {
        if (!allowFilePath("TUNIFileManager", "rmdirSync", params.dirPath, null)) {
            return TUNIResultUtil.syncError(TUNIPluginError.FILE_PATH_IS_ILLEGAL);
        }
        if (TextUtils.isEmpty(params.dirPath)) {
            return TUNIResultUtil.syncError(TUNIPluginError.INCORRECT_PARAM, "DirPath is empty");
        }
        String extStorageState = Environment.getExternalStorageState();
        if (!Environment.MEDIA_MOUNTED.equals(extStorageState)) {
            return TUNIResultUtil.syncError(TUNIPluginError.BASEKIT_SDCARD_NO_MOUNTED_ERROR);
        }
        try {
            // rmdirSync checks only that the path exists, not that it is a directory. A regular
            // file therefore passes: listFiles returns null for it, so file.delete removes it and
            // the call reports success.
            boolean isExit = ThingFileUtils.isFileExists(params.dirPath);
            if (!isExit) {
                return TUNIResultUtil.syncError(TUNIPluginError.BASEKIT_RMDIR_ERROR, "No such file or directory");
            }
            boolean recursive = params.recursive;
            String path = params.dirPath;
            if (recursive) {
                if (ThingFileUtils.delete(path)) {
                    return TUNIResultUtil.syncSuccess();
                }
                return TUNIResultUtil.syncError(TUNIPluginError.BASEKIT_RMDIR_ERROR);
            } else {
                File file = ThingFileUtils.getFileByPath(path);
                File[] files = file.listFiles();
                if (files != null && files.length > 0) {
                    return TUNIResultUtil.syncError(TUNIPluginError.BASEKIT_RMDIR_ERROR, "Directory not empty");
                }
                boolean deleted = file.delete();
                if (deleted) {
                    return TUNIResultUtil.syncSuccess();
                } else {
                    return TUNIResultUtil.syncError(TUNIPluginError.BASEKIT_RMDIR_ERROR);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return TUNIResultUtil.syncError(TUNIPluginError.BASEKIT_RMDIR_ERROR, e.getMessage());
        }
    }

    @Override
    public void saveFile(@NonNull SaveFileSyncParams params, ITUNIChannelCallback<ThingPluginResult<SaveFileSyncCallback>> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback) {
        // Both the destination and the source path must pass the policy check; the ||
        // short-circuits, so a blocked filePath reports once and tempFilePath is not checked.
        if (!allowFilePath("TUNIFileManager", "saveFile", params.filePath, errorCallback) || !allowFilePath("TUNIFileManager", "saveFile", params.tempFilePath, errorCallback)) {
            return;
        }
        // Here the empty-parameter checks run before the storage-mounted check; saveFileSync runs
        // them in the opposite order, which changes the error code when both problems occur.
        if(TextUtils.isEmpty(params.tempFilePath)){
            TUNIResultUtil.error(errorCallback, TUNIPluginError.INCORRECT_PARAM, "tempFilePath is invalid");
            return;
        }
        if (TextUtils.isEmpty(params.filePath)) {
            TUNIResultUtil.error(errorCallback, TUNIPluginError.INCORRECT_PARAM, "filePath is invalid");
            return;
        }
        String extStorageState = Environment.getExternalStorageState();
        if (!Environment.MEDIA_MOUNTED.equals(extStorageState)) {
            TUNIResultUtil.error(errorCallback, TUNIPluginError.BASEKIT_SDCARD_NO_MOUNTED_ERROR);
            return;
        }
        // A request is refused while another request with the same fileId is still in
        // mSaveFileTasks. The refusal reuses the INCORRECT_PARAM "filePath is invalid" error and
        // the only distinguishing sign is the log line.
        boolean taskExist = false;
        for (SaveFileSyncParams mTuniSaveFileSyncParam : mSaveFileTasks) {
            if (mTuniSaveFileSyncParam != null && TextUtils.equals(mTuniSaveFileSyncParam.fileId, params.fileId)) {
                taskExist = true;
                break;
            }
        }
        if (taskExist) {
            ThingLogUtil.e(TAG, "saveFileSync taskId already exit");
            TUNIResultUtil.error(errorCallback, TUNIPluginError.INCORRECT_PARAM, "filePath is invalid");
            return;
        }
        // The entry is registered before the copy and, in this method, removed by the loop at the
        // end on every path past this point, whether the copy succeeds, fails or the temp file is
        // missing.
        mSaveFileTasks.add(params);
        // mTempDirectory is refilled from the plugin context only when it is empty and no context
        // was captured in the constructor; otherwise the value from the constructor or the last
        // getTempDirectory call is used.
        if (TextUtils.isEmpty(mTempDirectory) && mContext == null) {
            mTempDirectory = getUniContext().getContext().getCacheDir().getPath();
        }
        ThingLogUtil.e(TAG, "saveFileSync tempPath : " + params.tempFilePath);
        ThingLogUtil.e(TAG, "saveFileSync filePath : " + params.filePath);
        boolean isFileExists = ThingFileUtils.isFileExists(params.tempFilePath);
        if (isFileExists) {
            File file = new File(params.filePath);
            String targetPath = params.filePath;
            // A relative destination is placed under mTempDirectory. For example, filePath
            // "img/a.png" with mTempDirectory "/data/user/0/app/cache" becomes
            // "/data/user/0/app/cache/img/a.png", with the "/" added between the two parts.
            if (!file.isAbsolute()) {
                ThingLogUtil.e(TAG, "is not absolute file");
                StringBuilder stringBuilder = new StringBuilder();
                if (params.filePath.startsWith("/")) {
                    stringBuilder.append(mTempDirectory);
                    stringBuilder.append(params.filePath);
                } else {
                    stringBuilder.append(mTempDirectory);
                    stringBuilder.append("/");
                    stringBuilder.append(params.filePath);
                }
                targetPath = stringBuilder.toString();
            }
            ThingLogUtil.e(TAG, "saveFileSync targetPath: " + targetPath);
            // FileUtils.copyFile reports only a boolean; a failed copy is mapped to
            // BASEKIT_FILE_NOT_EXIST with "save failure".
            boolean result = FileUtils.copyFile(params.tempFilePath, targetPath);

            if (result) {
                SaveFileSyncCallback callback = new SaveFileSyncCallback();
                // The reported savedFilePath is params.filePath as the caller gave it, such as
                // "img/a.png", not the resolved targetPath.
                callback.savedFilePath = params.filePath;
                ThingLogUtil.e(TAG, "saveFileSync success");
                TUNIResultUtil.success(successCallback, callback);
            } else {
                ThingLogUtil.e(TAG, "saveFileSync false");
                TUNIResultUtil.error(errorCallback, TUNIPluginError.BASEKIT_FILE_NOT_EXIST, "save failure");
            }
        } else {
            TUNIResultUtil.error(errorCallback, TUNIPluginError.BASEKIT_FILE_NOT_EXIST, "tempFilePath is not exit");
        }
        // The loop stops right after remove, which is needed because continuing a for-each over an
        // ArrayList after removing from it would throw ConcurrentModificationException.
        for (SaveFileSyncParams mTuniSaveFileSyncParam : mSaveFileTasks) {
            if (mTuniSaveFileSyncParam != null && TextUtils.equals(mTuniSaveFileSyncParam.fileId, params.fileId)) {
                mSaveFileTasks.remove(mTuniSaveFileSyncParam);
                break;
            }
        }
    }

    @Override
    public ThingPluginResult saveFileSync(@NonNull SaveFileSyncParams params) {
        // Same policy check as saveFile; a block on either path gives a single
        // FILE_PATH_IS_ILLEGAL result.
        if (!allowFilePath("TUNIFileManager", "saveFileSync", params.filePath, null) || !allowFilePath("TUNIFileManager", "saveFileSync", params.tempFilePath, null)) {
            return TUNIResultUtil.syncError(TUNIPluginError.FILE_PATH_IS_ILLEGAL);
        }
        String extStorageState = Environment.getExternalStorageState();
        if (!Environment.MEDIA_MOUNTED.equals(extStorageState)) {
            return TUNIResultUtil.syncError(TUNIPluginError.BASEKIT_SDCARD_NO_MOUNTED_ERROR);
        }
        if(TextUtils.isEmpty(params.tempFilePath)){
            return TUNIResultUtil.syncError(TUNIPluginError.INCORRECT_PARAM, "tempFilePath is invalid");
        }
        if (TextUtils.isEmpty(params.filePath)) {
            return TUNIResultUtil.syncError(TUNIPluginError.INCORRECT_PARAM, "filePath is invalid");
        }
        // The duplicate-fileId rule is shared with saveFile through the same list, so a sync and a
        // callback save with the same fileId also exclude each other while one is registered.
        boolean taskExist = false;
        for (SaveFileSyncParams mTuniSaveFileSyncParam : mSaveFileTasks) {
            if (mTuniSaveFileSyncParam != null && TextUtils.equals(mTuniSaveFileSyncParam.fileId, params.fileId)) {
                taskExist = true;
                break;
            }
        }
        if (taskExist) {
            ThingLogUtil.e(TAG, "saveFileSync taskId already exit");
            return TUNIResultUtil.syncError(TUNIPluginError.INCORRECT_PARAM, "filePath is invalid");
        }
        mSaveFileTasks.add(params);
        if (TextUtils.isEmpty(mTempDirectory) && mContext == null) {
            mTempDirectory = getUniContext().getContext().getCacheDir().getPath();
        }
        ThingLogUtil.e(TAG, "saveFileSync tempPath : " + params.tempFilePath);
        ThingLogUtil.e(TAG, "saveFileSync filePath : " + params.filePath);
        boolean isFileExists = ThingFileUtils.isFileExists(params.tempFilePath);
        if (isFileExists) {
            File file = new File(params.filePath);
            String targetPath = params.filePath;
            if (!file.isAbsolute()) {
                ThingLogUtil.e(TAG, "is not absolute file");
                StringBuilder stringBuilder = new StringBuilder();
                if (params.filePath.startsWith("/")) {
                    stringBuilder.append(mTempDirectory);
                    stringBuilder.append(params.filePath);
                } else {
                    stringBuilder.append(mTempDirectory);
                    stringBuilder.append("/");
                    stringBuilder.append(params.filePath);
                }
                targetPath = stringBuilder.toString();
            }
            ThingLogUtil.e(TAG, "saveFileSync targetPath: " + targetPath);
            // In the sync form, the task entry is removed before the copy starts, so an exception
            // thrown by copyFile cannot leave the fileId blocked.
            for (SaveFileSyncParams mTuniSaveFileSyncParam : mSaveFileTasks) {
                if (mTuniSaveFileSyncParam != null && TextUtils.equals(mTuniSaveFileSyncParam.fileId, params.fileId)) {
                    mSaveFileTasks.remove(mTuniSaveFileSyncParam);
                    break;
                }
            }
            boolean result = FileUtils.copyFile(params.tempFilePath, targetPath);
            if (result) {
                SaveFileSyncCallback callback = new SaveFileSyncCallback();
                callback.savedFilePath = params.filePath;
                return TUNIResultUtil.syncSuccess(callback);
            } else {
                ThingLogUtil.e(TAG, "saveFileSync false");
                return TUNIResultUtil.syncError(TUNIPluginError.BASEKIT_FILE_NOT_EXIST, "save failure");
            }
        } else {
            // When the temp file is missing, the entry is removed by object identity with
            // remove(params), which drops the exact instance added above.
            mSaveFileTasks.remove(params);
            return TUNIResultUtil.syncError(TUNIPluginError.BASEKIT_FILE_NOT_EXIST, "tempFilePath is not exit");
        }
    }

    @Override
    public void stat(@NonNull FileStatsParams params, ITUNIChannelCallback<ThingPluginResult<FileStatsResponse>> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback) {
        if (!allowFilePath("TUNIFileManager", "stat", params.path, errorCallback)) {
            return;
        }
        if (TextUtils.isEmpty(params.path)) {
            TUNIResultUtil.error(errorCallback, TUNIPluginError.INCORRECT_PARAM, "Path is empty");
            return;
        }
        String extStorageState = Environment.getExternalStorageState();
        if (!Environment.MEDIA_MOUNTED.equals(extStorageState)) {
            TUNIResultUtil.error(errorCallback, TUNIPluginError.BASEKIT_SDCARD_NO_MOUNTED_ERROR);
            return;
        }
        // stat checks existence itself instead of through ThingFileUtils.isFileExists, and fails
        // with BASEKIT_FILE_NOT_EXIST before any stats are gathered.
        File file = ThingFileUtils.getFileByPath(params.path);
        if (!file.exists()) {
            TUNIResultUtil.error(errorCallback, TUNIPluginError.BASEKIT_FILE_NOT_EXIST);
            return;
        }
        // The response always carries a list. A non-recursive call yields exactly one FileStats
        // for the path; a recursive one yields whatever FileUtils.getStats returns for the file
        // and its contents.
        FileStatsResponse response = new FileStatsResponse();
        ArrayList<FileStats> list = new ArrayList<>();
        try {
            if (params.recursive) {
                list.addAll(FileUtils.getStats(file));
            } else {
                FileStats stats = FileUtils.getFileStats(file);
                list.add(stats);
            }
            response.fileStatsList = list;
            TUNIResultUtil.success(successCallback, response);
        } catch (Exception e) {
            // Any exception while collecting stats becomes BASEKIT_GET_FILE_STATS_ERROR, and the
            // partially filled list is discarded.
            e.printStackTrace();
            TUNIResultUtil.error(errorCallback, TUNIPluginError.BASEKIT_GET_FILE_STATS_ERROR, e.getMessage());
        }

    }

    /**
     * Mirrors stat, returning the same FileStatsResponse or error codes as a sync result.
     */
    @Override
    public ThingPluginResult statSync(@NonNull FileStatsParams params) {
        if (!allowFilePath("TUNIFileManager", "statSync", params.path, null)) {
            return TUNIResultUtil.syncError(TUNIPluginError.FILE_PATH_IS_ILLEGAL);
        }
        if (TextUtils.isEmpty(params.path)) {
            return TUNIResultUtil.syncError(TUNIPluginError.INCORRECT_PARAM, "Path is empty");
        }
        String extStorageState = Environment.getExternalStorageState();
        if (!Environment.MEDIA_MOUNTED.equals(extStorageState)) {
            return TUNIResultUtil.syncError(TUNIPluginError.BASEKIT_SDCARD_NO_MOUNTED_ERROR);
        }
        File file = ThingFileUtils.getFileByPath(params.path);
        if (!file.exists()) {
            return TUNIResultUtil.syncError(TUNIPluginError.BASEKIT_FILE_NOT_EXIST);
        }
        FileStatsResponse response = new FileStatsResponse();
        ArrayList<FileStats> list = new ArrayList<>();
        try {
            if (params.recursive) {
                list.addAll(FileUtils.getStats(file));
            } else {
                FileStats stats = FileUtils.getFileStats(file);
                list.add(stats);
            }
            response.fileStatsList = list;
            return TUNIResultUtil.syncSuccess(response);
        } catch (Exception e) {
            e.printStackTrace();
            return TUNIResultUtil.syncError(TUNIPluginError.BASEKIT_GET_FILE_STATS_ERROR, e.getMessage());
        }
    }

    @Override
    public void writeFile(@NonNull WriteFileParams params, ITUNIChannelCallback<ThingPluginResult> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback) {
        if (!allowFilePath("TUNIFileManager", "writeFile", params.filePath, errorCallback)) {
            return;
        }
        if (TextUtils.isEmpty(params.filePath)) {
            TUNIResultUtil.error(errorCallback, TUNIPluginError.INCORRECT_PARAM, "FilePath is empty");
            return;
        }
        String extStorageState = Environment.getExternalStorageState();
        if (!Environment.MEDIA_MOUNTED.equals(extStorageState)) {
            TUNIResultUtil.error(errorCallback, TUNIPluginError.BASEKIT_SDCARD_NO_MOUNTED_ERROR);
            return;
        }
        // A single-segment path such as "a.txt" has no parent File, and writeFile rejects it as
        // "No such Directory" before anything is created.
        File file = ThingFileUtils.getFileByPath(params.filePath);
        if (file.getParentFile() == null) {
            TUNIResultUtil.error(errorCallback, TUNIPluginError.BASEKIT_WRITE_FILE_ERROR, "No such Directory");
            return;
        }
        // The target file is created (or confirmed to exist) before writing. If it cannot be
        // created, the write is never attempted and the error says "create file error".
        boolean created = ThingFileUtils.createOrExistsFile(file);
        if (!created) {
            TUNIResultUtil.error(errorCallback, TUNIPluginError.BASEKIT_WRITE_FILE_ERROR, "create file error");
            return;
        }
        // data and encoding are passed straight to FileUtils; encoding is not validated here, and
        // only the boolean result decides the reported outcome.
        boolean wirte = FileUtils.writeFileFromStringWithEncoding(params.filePath, params.data, params.encoding);
        if (wirte) {
            TUNIResultUtil.success(successCallback);
        } else {
            TUNIResultUtil.error(errorCallback, TUNIPluginError.BASEKIT_WRITE_FILE_ERROR);
        }
    }

    /**
     * Mirrors writeFile, with the creation failure described as "Create file error".
     */
    @Override
    public ThingPluginResult writeFileSync(@NonNull WriteFileParams params) {
        if (!allowFilePath("TUNIFileManager", "writeFileSync", params.filePath, null)) {
            return TUNIResultUtil.syncError(TUNIPluginError.FILE_PATH_IS_ILLEGAL);
        }
        if (TextUtils.isEmpty(params.filePath)) {
            return TUNIResultUtil.syncError(TUNIPluginError.INCORRECT_PARAM, "FilePath is empty");
        }
        String extStorageState = Environment.getExternalStorageState();
        if (!Environment.MEDIA_MOUNTED.equals(extStorageState)) {
            return TUNIResultUtil.syncError(TUNIPluginError.BASEKIT_SDCARD_NO_MOUNTED_ERROR);
        }
        File file = ThingFileUtils.getFileByPath(params.filePath);
        if (file.getParentFile() == null) {
            return TUNIResultUtil.syncError(TUNIPluginError.BASEKIT_WRITE_FILE_ERROR, "No such Directory");
        }
        boolean created = ThingFileUtils.createOrExistsFile(file);
        if (!created) {
            return TUNIResultUtil.syncError(TUNIPluginError.BASEKIT_WRITE_FILE_ERROR, "Create file error");
        }
        boolean wirte = FileUtils.writeFileFromStringWithEncoding(params.filePath, params.data, params.encoding);
        if (wirte) {
            return TUNIResultUtil.syncSuccess();
        } else {
            return TUNIResultUtil.syncError(TUNIPluginError.BASEKIT_WRITE_FILE_ERROR);
        }
    }

    @Override
    public void writeLogFile(@NonNull LogFileParams params, ITUNIChannelCallback<ThingPluginResult<LogFileRes>> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback) {
        // writeLogFile is the only operation here that validates a parameter before any policy
        // check, and the default log location is never passed to allowFilePath.
        if (TextUtils.isEmpty(params.resId)) {
            TUNIResultUtil.error(errorCallback, TUNIPluginError.INCORRECT_PARAM, "resId is empty");
            return;
        }
        // resId must be a bare file name. File.getName keeps only the last segment, so "a/b"
        // becomes "b", no longer equals resId, and is rejected; "." and ".." are rejected
        // explicitly.
        String resIdName = new File(params.resId).getName();
        if (!params.resId.equals(resIdName) || ".".equals(resIdName) || "..".equals(resIdName)) {
            TUNIResultUtil.error(errorCallback, TUNIPluginError.INCORRECT_PARAM, "resId is invalid");
            return;
        }
        String extStorageState = Environment.getExternalStorageState();
        if (!Environment.MEDIA_MOUNTED.equals(extStorageState)) {
            TUNIResultUtil.error(errorCallback, TUNIPluginError.BASEKIT_SDCARD_NO_MOUNTED_ERROR);
            return;
        }
        String logPath;
        String path = params.logDir;
        boolean isEmpty = TextUtils.isEmpty(path);
        // Without logDir, the file goes to "Log/RN/<resId>_panel.log" appended to
        // StorageUtil.getThingDeletableCacheDirectory(). For example, resId "p1" ends in
        // "Log/RN/p1_panel.log".
        if (isEmpty) {
            StringBuilder builder = new StringBuilder();
            builder.append(StorageUtil.getThingDeletableCacheDirectory())
                    .append("Log")
                    .append(File.separator)
                    .append("RN")
                    .append(File.separator)
                    .append(params.resId)
                    .append("_panel.log");
            logPath = builder.toString();
        } else {
            // A separator is added only when missing. Both logDir "/sdcard/logs" and
            // "/sdcard/logs/" give "/sdcard/logs/p1_panel.log" for resId "p1".
            if (!path.endsWith(File.separator)) {
                path = path + File.separator;
            }
            logPath = path + params.resId + "_panel.log";
            // The policy check is made on the full log path after the file name is appended, not
            // on logDir alone.
            if (!allowFilePath("TUNIFileManager", "writeLogFile", logPath, errorCallback)) {
                return;
            }
        }
        File file = ThingFileUtils.getFileByPath(logPath);
        if (file.getParentFile() == null) {
            TUNIResultUtil.error(errorCallback, TUNIPluginError.BASEKIT_WRITE_FILE_ERROR, "No such Directory");
            return;
        }
        // Creating the file first means the size check below always finds a file; a new log starts
        // at length 0.
        boolean created = ThingFileUtils.createOrExistsFile(file);
        if (!created) {
            TUNIResultUtil.error(errorCallback, TUNIPluginError.BASEKIT_WRITE_FILE_ERROR, "create file error");
            return;
        }
        // log files are capped at 5 MB
        if (ThingFileUtils.isFileExists(logPath)) {
            // Integer division by 1048576 rounds down. A file of 5,242,879 bytes gives 4 and is
            // still written; a file of 5,242,880 bytes gives 5 and is refused. The check happens
            // before writing, so one write may carry the file past 5 MB, and the next call is then
            // refused.
            long fileLength = ThingFileUtils.getFileLength(logPath);
            if (fileLength / 1048576L >= 5L) {
                TUNIResultUtil.error(errorCallback, TUNIPluginError.BASEKIT_WRITE_FILE_ERROR, "The file size exceeds 5M");
                return;
            }
        }
        // Log data is always written as UTF-8. params.append selects between appending to the
        // existing log and replacing its contents.
        boolean wirte = FileUtils.writeFileFromStringWithEncoding(logPath, params.data, Encoding.UTF_8, params.append);
        if (wirte) {
            LogFileRes logFileRes = new LogFileRes();
            // filePath is filled in only for a caller-supplied logDir; with the default location,
            // the result object is returned with filePath unset.
            if (!isEmpty) {
                logFileRes.filePath = logPath;
            }
            TUNIResultUtil.success(successCallback, logFileRes);
        } else {
            TUNIResultUtil.error(errorCallback, TUNIPluginError.BASEKIT_WRITE_FILE_ERROR);
        }
    }

}
