/*
 * Deletes the app's cached files: a fixed set of cache directories, plus any keys from the
 * mini-app service, is walked and each file deleted, except files whose path contains a panel pid
 * or uiid. After that, the mini-app and RN container services clear their own caches. getCacheDir
 * builds the directory list once and keeps it in mCacheDirList, so later calls, getCacheSize
 * included, reuse that list. clearCache runs the work on the io executor, while clearCacheSync
 * runs it on the calling thread.
 */
package com.calverex.smart.personal.clearcache

import android.content.Context
import android.os.Build
import android.os.Environment
import com.zenlanex.smart.gzlminiapp.open.api.AbsMiniAppClearCacheService
import com.calverex.smart.android.common.utils.FileUtil
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.MicroContext
import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.asynclib.schedulers.ThreadEnv
import com.calverex.smart.clearcache.api.ClearCacheService
import com.calverex.smart.panelapi.AbsRNContainerClearCacheService
import com.calverex.smart.rntab.api.AbsPanelTabService
import com.calverex.smart.thingmodule_annotation.ThingService
import com.calverex.stencil.utils.StorageUtil
import java.io.File

@ThingService("com.calverex.smart.clearcache.api.ClearCacheService")
class ClearCacheServiceImpl : ClearCacheService() {

    /**
     * Null until getCacheDir first runs with a non-null context; after that it holds the list
     * every later call returns.
     */
    private var mCacheDirList: MutableList<String>? = null

    companion object {
        const val TAG = "ClearCacheServiceImpl"
    }

    /**
     * Deletes depth first: a directory is removed only when it lists no children, otherwise only
     * its contents are visited, so a directory emptied here is left in place until a later run; a
     * null or missing file is ignored.
     */
    private fun deleteFile(file: File?, shouldNotDeleteDirList: MutableList<String>) {
        file ?: return
        if (file.exists()) {
            if (file.isDirectory) {
                val files = file.listFiles()
                if (files.isNullOrEmpty()) {
                    FileUtil.deleteFileSafely(file)
                } else {
                    for (listFile in files) {
                        deleteFile(listFile, shouldNotDeleteDirList)
                    }
                }
            } else {
                // The return inside forEach leaves deleteFile itself, so a file whose absolute
                // path contains any protected string is kept; with pid abc, a file at
                // .../h5/abc/index.js survives.
                run {
                    shouldNotDeleteDirList.forEach {
                        if (file.absolutePath.contains(it)) {
                            return
                        }
                    }
                }
                FileUtil.deleteFileSafely(file)
            }
        }
    }

    /**
     * Protected strings are gathered before any deletion; when the panel tab service isn't
     * registered the list stays empty and nothing is protected.
     */
    private fun doClearCache(context: Context) {
        val shouldNotDelDirList = mutableListOf<String>()

        // from pids
        val panelTabService =
            MicroServiceManager.getInstance().findServiceByInterface(AbsPanelTabService::class.java.name) as AbsPanelTabService?
        panelTabService?.let {
            shouldNotDelDirList.addAll(it.panelPids)
            shouldNotDelDirList.addAll(it.panelUiids)
        }
        // clear data
        try {
            for (dir in getCacheDir(context)) {
                deleteFile(File(dir), shouldNotDelDirList)
            }
        } catch (e: Exception) {
            L.e(TAG, e.message)
        }
        val miniAppClearCacheService =
            MicroContext.findServiceByInterface(AbsMiniAppClearCacheService::class.java.name) as AbsMiniAppClearCacheService?
        miniAppClearCacheService?.let {
            it.clearCache()
        }
        val rnContainerClearCacheService =
            MicroContext.findServiceByInterface(AbsRNContainerClearCacheService::class.java.name) as AbsRNContainerClearCacheService?
        rnContainerClearCacheService?.let {
            it.clearCache()
        }
    }

    /**
     * A null context gives an empty list and leaves the cache unset; otherwise the first call
     * builds the list, and mini-app cached keys are read only at that point and appended as extra
     * paths.
     */
    private fun getCacheDir(context: Context?): List<String> {
        context ?: return emptyList()
        mCacheDirList?.let { return it }
        mCacheDirList = mutableListOf<String>().let {
            it.add(StorageUtil.getThingCacheDirectory() + "/h5")
            it.add(StorageUtil.getThingCacheDirectory() + "/i18n")
            it.add(StorageUtil.getThingDeletableCacheDirectory())
            it.add(StorageUtil.getInternalCacheDirectory(context, null).absolutePath + "/splash")
            // On Android Q and later without legacy external storage, the camera cache path sits
            // under the app's own Downloads directory; otherwise it sits under the shared external
            // storage root.
            it.add(
                (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !Environment.isExternalStorageLegacy()) {
                    val mediaDir = MicroContext.getApplication()
                        .getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
                    mediaDir?.path ?: ""
                } else Environment.getExternalStorageDirectory().absolutePath) + "/Camera/Cache/"
            )
            val miniAppClearCacheService =
                MicroContext.findServiceByInterface(AbsMiniAppClearCacheService::class.java.name) as AbsMiniAppClearCacheService?
            miniAppClearCacheService?.let { service ->
                val cachedKeys = service.cachedKeys
                if (cachedKeys != null) {
                    it.addAll(cachedKeys)
                }
            }
            it
        }
        return mCacheDirList as MutableList<String>
    }

    override fun clearCache(context: Context?) {
        context ?: return
        // The context is held by the background task until it runs.
        ThreadEnv.io().execute { doClearCache(context) }
    }

    override fun clearCacheSync(context: Context?) {
        context ?: return
        doClearCache(context)
    }

    override fun getCacheSize(context: Context?): String {
        // Measures the same directory list that clearing walks, so both use the list cached on
        // first use.
        return StorageUtil.getStorageSizeForM(getCacheDir(context))
    }
}
