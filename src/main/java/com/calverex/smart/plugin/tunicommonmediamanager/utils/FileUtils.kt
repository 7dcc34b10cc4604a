/*
 * Small filesystem helpers. They delete a file or a whole directory tree, strip a path down to a
 * bare name, create folders and files, and save a Bitmap as JPEG. delete checks what the path is
 * and hands it to deleteFile or deleteDirectory. deleteDirectory walks the tree depth first,
 * calling itself for folders and deleteFile for files. makeFilePath calls makeRootDirectory first,
 * so the folder exists before the file is created.
 */
package com.calverex.smart.plugin.tunicommonmediamanager.utils

import android.graphics.Bitmap
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * A missing path returns false. Otherwise the path is sent by kind, so a directory is removed
 * together with everything under it.
 */
internal fun delete(fileName: String): Boolean {
    val file: File = File(fileName)
    if (!file.exists()) {
        return false
    }
    return if (file.isFile) deleteFile(fileName) else deleteDirectory(fileName)
}

/**
 * Delete files
 */
internal  fun deleteFile(fileName: String): Boolean {
    val file: File = File(fileName)
    // A directory path returns false here rather than being deleted; folders go through
    // deleteDirectory.
    return if (file.exists() && file.isFile) {
        file.delete()
    } else false
}

/**
 * Delete folder
 */
internal fun deleteDirectory(dir: String): Boolean {
    var dir = dir
    if (!dir.endsWith(File.separator)) {
        dir = dir + File.separator
    }
    val dirFile: File = File(dir)
    if (!dirFile.exists() || !dirFile.isDirectory) {
        return false
    }
    var flag = true
    // listFiles gives null when the folder can't be listed. That case is handled like an empty
    // folder, so only the final delete decides the result.
    val files: Array<File>? = dirFile.listFiles()
    files?.let {
        // The first child that fails to delete stops the walk and the folder is kept. Children
        // already removed stay gone.
        for (i in files.indices) {
            if (files[i].isFile) {
                flag = deleteFile(files[i].absolutePath)
                if (!flag) {
                    break
                }
            } else if (files[i].isDirectory) {
                flag = deleteDirectory(files[i].absolutePath)
                if (!flag) {
                    break
                }
            }
        }
    }

    if (!flag) {
        return false
    }
    return dirFile.delete()

}


/**
 * @param filePath file path
 */
fun getFileName(filePath: String): String {
    var filePath = filePath
    // Example: "/a/b/clip.v1.mp4" becomes "clip.v1.mp4", then is cut at the first dot to "clip".
    var flag = filePath.lastIndexOf('/')
    if (flag != -1) {
        filePath = filePath.substring(flag + 1)
    }
    flag = filePath.indexOf('.')
    if (flag != -1) {
        filePath = filePath.substring(0, flag)
    }
    return filePath
}

fun makeRootDirectory(filePath: String) {
    var file: File?
    try {
        file = File(filePath)
        if (!file.exists()) {
            file.mkdirs()
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

fun makeFilePath(filePath: String, fileName: String): File? {
    var file: File? = null
    makeRootDirectory(filePath)
    try {
        // The two strings are joined directly, so filePath needs its own trailing separator.
        // Failures are only printed, and the File object is still returned.
        file = File(filePath + fileName)
        if (!file.exists()) {
            file.createNewFile()
        }
    } catch (e: java.lang.Exception) {
        e.printStackTrace()
    }
    return file
}


fun writeToFile(bitmap: Bitmap, outBitmap: String, quality: Int = 50): Boolean {
    val file = File(outBitmap)
    // An existing file at outBitmap is left untouched and counts as success, so nothing is
    // overwritten.
    if(file.isFile && file.exists()){
        return true
    }
    var jpeg: FileOutputStream? = null
    var flag = false
    try {
        jpeg = FileOutputStream(outBitmap)
        // Bitmap.CompressFormat.JPEG：以JPEG的压缩标准.
        flag = bitmap.compress(Bitmap.CompressFormat.JPEG, quality, jpeg)
        jpeg.close()
    } catch (e: IOException) {
        // the stream is closed in finally
    } finally {
        try {
            if (jpeg != null) jpeg.close()
        } catch (e2: IOException) {
            e2.printStackTrace()
        }
    }
    return flag
}
