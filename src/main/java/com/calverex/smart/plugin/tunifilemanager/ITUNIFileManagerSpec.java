/*
 * Declares the file calls a mini app can make: access checks, info and stats, directories,
 * reading, writing, saving, removal and a log file. Six operations (mkdir, readFile, rmdir,
 * saveFile, stat and writeFile) come twice. One form answers through successCallback or
 * errorCallback; the Sync form returns its ThingPluginResult directly and takes the same parameter
 * bean.
 */
package com.calverex.smart.plugin.tunifilemanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tunifilemanager.bean.AccessFileParams;
import com.calverex.smart.plugin.tunifilemanager.bean.FileInfoParams;
import com.calverex.smart.plugin.tunifilemanager.bean.FileInfoRes;
import com.calverex.smart.plugin.tunifilemanager.bean.FileReadFileReqBean;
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

/**
 * The file system a mini app reaches (module TUNIFileManager).
 */
public interface ITUNIFileManagerSpec {
    /**
     * Success carries no typed data, and this call has no Sync form.
     */
    void access(AccessFileParams params, ITUNIChannelCallback<ThingPluginResult> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback);

    void getFileInfo(FileInfoParams params, ITUNIChannelCallback<ThingPluginResult<FileInfoRes>> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback);

    /**
     * Takes no parameter bean, like getTempDirectory, and its success carries an untyped result.
     */
    void getFileSystemManager(ITUNIChannelCallback<ThingPluginResult> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback);

    /**
     * Answers with TempDirectoryResponse and has no Sync form.
     */
    void getTempDirectory(ITUNIChannelCallback<ThingPluginResult<TempDirectoryResponse>> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback);

    void mkdir(MakeDirParams params, ITUNIChannelCallback<ThingPluginResult> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback);

    /**
     * The direct counterpart of mkdir, using the same MakeDirParams; the outcome comes back as the
     * return value rather than through a callback.
     */
    ThingPluginResult mkdirSync(MakeDirParams params);

    /**
     * Success carries the content in ReadFileBean, while readFileSync returns an untyped
     * ThingPluginResult built from the same FileReadFileReqBean.
     */
    void readFile(FileReadFileReqBean params, ITUNIChannelCallback<ThingPluginResult<ReadFileBean>> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback);

    ThingPluginResult readFileSync(FileReadFileReqBean params);

    /**
     * Takes RemoveFileParams and, unlike rmdir, has no Sync form.
     */
    void removeSavedFile(RemoveFileParams params, ITUNIChannelCallback<ThingPluginResult> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback);

    void rmdir(RemoveDirParams params, ITUNIChannelCallback<ThingPluginResult> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback);

    ThingPluginResult rmdirSync(RemoveDirParams params);

    /**
     * Reuses SaveFileSyncParams, the bean named after its Sync form, and answers with
     * SaveFileSyncCallback.
     */
    void saveFile(SaveFileSyncParams params, ITUNIChannelCallback<ThingPluginResult<SaveFileSyncCallback>> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback);

    ThingPluginResult saveFileSync(SaveFileSyncParams params);

    /**
     * Answers with FileStatsResponse; statSync takes the same FileStatsParams.
     */
    void stat(FileStatsParams params, ITUNIChannelCallback<ThingPluginResult<FileStatsResponse>> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback);

    ThingPluginResult statSync(FileStatsParams params);

    /**
     * Success carries no data, while writeFileSync returns its result directly.
     */
    void writeFile(WriteFileParams params, ITUNIChannelCallback<ThingPluginResult> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback);

    ThingPluginResult writeFileSync(WriteFileParams params);

    /**
     * Takes LogFileParams, answers with LogFileRes, and has no Sync form.
     */
    void writeLogFile(LogFileParams params, ITUNIChannelCallback<ThingPluginResult<LogFileRes>> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback);
}
